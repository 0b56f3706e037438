/*
 * Tests for the SlideView activity that hosts the menu and swaps screens in frame_container. logIn
 * resets the backend, logs in a new account and stores a balance in CashPrefs before building the
 * activity, so the header can show it. Tests cover the home grid, each drawer entry opening its
 * screen, results reaching the shown fragment and an in-app alert raised by a local broadcast.
 */
package com.dorletra.slideview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cash.champ.R;
import com.dorletra.NetworkTree;
import com.dorletra.TestSupport;
import com.dorletra.activity.CountryWiseInfo;
import com.dorletra.activity.Main_Dashboard;
import com.dorletra.activity.MyAchiveMents_Reports;
import com.dorletra.activity.kyc.Kyc_Upload_Activity;
import com.dorletra.activity.OfferSearch;
import com.dorletra.fragments.Change_Account;
import com.dorletra.fragments.Country_wise_search;
import com.dorletra.fragments.Earning_type;
import com.dorletra.fragments.ID_Activation;
import com.dorletra.slidemenu.About_Us;
import com.dorletra.slidemenu.FAQ;
import com.dorletra.slidemenu.FeedBack;
import com.dorletra.slidemenu.GCMNotifications;
import com.dorletra.slidemenu.Network;
import com.dorletra.slidemenu.Notification;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.backend.Store;
import unnamed.AppUtils;
import unnamed.CashPrefs;

@RunWith(RobolectricTestRunner.class)
public class SlideViewTest {
    SlideView host;

    @Before
    public void logIn() throws Exception {
        TestSupport.freshBackend();
        NetworkTree.logIn(Store.create());
        new CashPrefs(RuntimeEnvironment.getApplication()).setBalance("12.50");
        host = Robolectric.buildActivity(SlideView.class).setup().get();
    }

    @Test
    public void opensOnTheHomeGrid() {
        assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof Main_Dashboard);
        RecyclerView grid = (RecyclerView) host.findViewById(R.id.menu_grid);
        // The home dashboard grid holds 14 entries, and the header shows the stored balance.
        assertEquals(14, grid.getAdapter().getItemCount());
        assertEquals("Balance C$12.50", SlideView.balanceView.getText().toString());
    }

    @Test
    public void theMenuIconOpensTheMenuWhoseEntriesOpenTheirScreens() throws Exception {
        // Order follows the menu list positions, so entry i must open screens[i]; some entries are
        // activities and the rest fragments.
        Class<?>[] screens = {About_Us.class, FAQ.class, FeedBack.class, Notification.class, GCMNotifications.class,
                Network.class, CountryWiseInfo.class, Country_wise_search.class, Earning_type.class, ID_Activation.class,
                Change_Account.class, OfferSearch.class, Kyc_Upload_Activity.class, MyAchiveMents_Reports.class};
        assertEquals(screens.length, host.menuLabels.size());
        for (int i = 0; i < screens.length; i++) {
            // A fresh activity per entry keeps a screen opened by the previous entry from being
            // mistaken for this one's.
            host = Robolectric.buildActivity(SlideView.class).setup().get();
            ArrayList<View> icon = new ArrayList<View>();
            ((Toolbar) host.findViewById(R.id.toolbar)).findViewsWithText(icon, "Menu", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
            icon.get(0).performClick();
            DrawerLayout drawer = (DrawerLayout) host.findViewById(R.id.drawer_layout);
            // Advancing the clock one second lets the drawer's open animation run.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            drawer.computeScroll(); // nothing is drawn here: the step a frame would take once the slide has run
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(drawer.isDrawerOpen(host.findViewById(R.id.slide_menu)));

            ((ListView) host.findViewById(R.id.slide_menu_list)).performItemClick(null, i, 0);
            shadowOf(Looper.getMainLooper()).idle();
            // Activity entries are checked through the next started intent, fragment entries
            // through what frame_container holds.
            if (android.app.Activity.class.isAssignableFrom(screens[i])) {
                assertEquals(screens[i].getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
            } else {
                assertTrue(screens[i].isInstance(host.getSupportFragmentManager().findFragmentById(R.id.frame_container)));
            }
            TestSupport.settle();
        }
    }

    /** A fragment that asks through the activity, as MyProfile does. */
    public static class AskingFragment extends Fragment {
        /**
         * -1 means nothing arrived yet; both callbacks store their request code, so the test tells
         * which one was delivered from the value.
         */
        int answered = -1;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            answered = requestCode;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            answered = requestCode;
        }
    }

    @Test
    public void permissionAndActivityResultsReachTheShownFragment() {
        AskingFragment asking = new AskingFragment();
        // Idling the looper commits the fragment transaction before results are sent.
        AppUtils.showFragment(host, asking, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Results go to the activity, which must pass each one on to the fragment it shows: 62 for
        // the permission, then 203 for the activity result.
        host.onRequestPermissionsResult(62, new String[] {"android.permission.CAMERA"}, new int[] {0});
        assertEquals(62, asking.answered);
        host.onActivityResult(203, -1, new Intent());
        assertEquals(203, asking.answered);
    }

    @Test
    public void inAppNotificationIsShown() {
        // A local broadcast with action "notification" and these extras makes the activity show an
        // alert holding the message text.
        Intent push = new Intent("notification").putExtra("from", "noti").putExtra("title", "Bonus")
                .putExtra("message", "You earned C$1").putExtra("type", "T").putExtra("url", "");
        LocalBroadcastManager.getInstance(host).sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You earned C$1", ((TextView) shown.findViewById(android.R.id.message)).getText().toString());
    }
}
