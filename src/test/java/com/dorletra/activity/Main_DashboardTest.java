/*
 * Drives the dashboard hosted by SlideView under Robolectric, against a freshly reset stub backend
 * with one new account. Setup stores that account's id and its offer response in CashPrefs, builds
 * the activity and keeps its menu grid. click finds a cell by offer id in the dashboard fragment's
 * menuItems and taps it. One test walks fourteen codes, each on a newly built host, and checks the
 * activity started or the fragment shown; the other follows the guru12 cell into its web screen.
 */
package com.dorletra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.support.v7.widget.RecyclerView;

import com.cash.champ.R;
import com.dorletra.TestSupport;
import com.dorletra.activity.incomejunction.ZippyRev_Sdk_Activity;
import com.dorletra.slideview.SlideView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendServer;
import stubs.backend.Store;
import unnamed.CashPrefs;

@RunWith(RobolectricTestRunner.class)
public class Main_DashboardTest {
    SlideView host;
    RecyclerView grid;
    Store.Account user;

    @Before
    public void logIn() throws Exception {
        TestSupport.freshBackend();
        user = Store.create();
        CashPrefs prefs = new CashPrefs(RuntimeEnvironment.getApplication());
        prefs.setUserId(user.userId);
        // The offer response is fetched from the stub backend and saved before buildActivity,
        // because setup() runs the activity's lifecycle at once.
        prefs.setOfferResponse(BackendServer.call("method=em_get_offers&uniqueid=" + user.userId + "&offertype=5&output=xml"));
        host = Robolectric.buildActivity(SlideView.class).setup().get();
        grid = (RecyclerView) host.findViewById(R.id.menu_grid);
    }

    /** Clicks the grid cell of a menu code, scrolled into view. */
    void click(String code) {
        Main_Dashboard home = (Main_Dashboard) host.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        for (int i = 0; i < home.menuItems.size(); i++) {
            if (home.menuItems.get(i).getOfferId().equals(code)) {
                grid.scrollToPosition(i);
                // Idling lets the scroll lay out the row; without it
                // findViewHolderForAdapterPosition can return null and the click throws a
                // NullPointerException.
                shadowOf(Looper.getMainLooper()).idle();
                grid.findViewHolderForAdapterPosition(i).itemView.performClick();
                // A second idle runs the work the click posts, such as a fragment transaction or
                // an activity start, before the caller asserts.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached only when no menu item carries the code, so a missing cell fails the test
        // instead of passing silently.
        throw new AssertionError("no cell " + code);
    }

    @Test
    public void eachGridCodeOpensTheScreenItsLabelNames() throws Exception {
        // Position i in this array is the screen expected for code guru followed by i in two
        // digits; for example i = 3 gives guru03 and i = 13 gives guru13.
        Class<?>[] screens = {com.dorletra.proversion.Pro_Activity.class, com.dorletra.slidemenu.InviteDetails.class,
                ShopingPanel.class, EarnMore.class, com.dorletra.slidemenu.NewNetwork.class,
                com.dorletra.fragments.Transaction_Tabs_frag.class, com.dorletra.slidemenu.MyProfile.class,
                com.dorletra.slidemenu.Help.class, com.dorletra.slidemenu.Rankings.class,
                com.dorletra.fragments.IncomePlan.class, com.dorletra.registration.TransactionPsswd.class,
                com.dorletra.activity.incomejunction.ShopingPanel_Activity.class,
                com.dorletra.activity.incomejunction.ZippyRev_Sdk_Activity.class,
                com.dorletra.myshop.activity.MyShopTransaction.class};
        for (int i = 0; i < screens.length; i++) {
            // Each code gets a new host, so its click starts from the dashboard and not from the
            // screen the previous code opened.
            host = Robolectric.buildActivity(SlideView.class).setup().get();
            grid = (RecyclerView) host.findViewById(R.id.menu_grid);
            click(String.format("guru%02d", i));
            // Activity subclasses are checked through the component of the next started intent;
            // any other class must be the fragment now in frame_container.
            if (android.app.Activity.class.isAssignableFrom(screens[i])) {
                assertEquals(screens[i].getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
            } else {
                assertTrue(screens[i].isInstance(host.getSupportFragmentManager().findFragmentById(R.id.frame_container)));
            }
            TestSupport.settle();
        }
    }

    @Test
    public void theSurveyCellLoadsItsRewardPageHiddenForTheMember() {
        click("guru12");
        // Building the screen from the started intent carries that intent's extras into it.
        ZippyRev_Sdk_Activity screen = Robolectric.buildActivity(ZippyRev_Sdk_Activity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        WebView web = screen.findViewById(R.id.webView_zippy);
        assertEquals(View.INVISIBLE, web.getVisibility());
        // The user id appears twice in the expected URL: once as affsub and once inside the
        // transaction id.
        assertEquals("http://apps.rewardsapp.example/prosuccess.aspx?affsub=" + user.userId + "&amount=0.08&transactionid=Zippyzp-"
                + user.userId + "-", shadowOf(web).getLastLoadedUrl());
    }
}
