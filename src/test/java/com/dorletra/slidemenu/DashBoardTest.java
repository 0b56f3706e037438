/*
 * Logs a user into the slide-menu host with a small seeded network: one direct child and one
 * grandchild, both joined last month, plus a 3.0 joining-bonus posting. The tests check the
 * dashboard's figures, its payout dialog, the logout of a blocked account, and that each dashboard
 * button opens its screen. The dashboard loads asynchronously, so tests poll with
 * TestSupport.waitFor before asserting.
 */
package com.dorletra.slidemenu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cash.champ.R;
import com.dorletra.TestSupport;
import com.dorletra.slideview.SlideView;
import com.dorletra.ui.SplashScreen;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.Store;
import unnamed.AppUtils;
import unnamed.CashPrefs;

@RunWith(RobolectricTestRunner.class)
public class DashBoardTest {
    Store.Account user;
    CashPrefs prefs;
    SlideView host;

    @Before
    public void logIn() throws Exception {
        TestSupport.freshBackend();
        user = Store.create();
        user.name = "Asha";
        user.countryId = "1";
        Store.Account child = Store.create();
        child.name = "Bala";
        child.sponsorId = user.userId;
        Store.Account grandChild = Store.create();
        grandChild.sponsorId = child.userId;
        // Moving to day 1 before going back a month keeps the day fixed. From any day in March,
        // the grandchild joins on 1 February and the child on 2 February, so both fall last month;
        // this is why "joined last" reads 2 and the marquee count reads 0.
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.set(Calendar.DAY_OF_MONTH, 1);
        lastMonth.add(Calendar.MONTH, -1);
        grandChild.joined = new SimpleDateFormat("yyyy-MM-dd").format(lastMonth.getTime());
        lastMonth.add(Calendar.DAY_OF_MONTH, 1);
        child.joined = new SimpleDateFormat("yyyy-MM-dd").format(lastMonth.getTime());
        // This 3.0 posting is the source of both the balance and this month's earnings shown
        // below.
        Store.post(user, "JN", 3.0, "Joining bonus");
        prefs = new CashPrefs(RuntimeEnvironment.getApplication());
        prefs.setUserId(user.userId);
        host = Robolectric.buildActivity(SlideView.class).setup().get();
    }

    /**
     * Reads a TextView's text from the host; it throws if the id is missing or the view is not a
     * TextView.
     */
    String text(int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheFiguresTheBackendComputes() throws Exception {
        AppUtils.showFragment(host, DashBoard.newInstance(), 0);
        // Polls until the level-1 figure has loaded, because the values arrive after the fragment
        // is shown.
        TestSupport.waitFor(() -> host.findViewById(R.id.txt_level1) != null && text(R.id.txt_level1).startsWith("Level 1\n1"));
        // Level 1 holds one member worth 1.00, and level 2 holds one member worth 0.50.
        assertEquals("Level 1\n1\n1.00", text(R.id.txt_level1));
        assertEquals("Level 2\n1\n0.50", text(R.id.txt_level2));
        assertEquals("Balance:\nC$3.00", text(R.id.txt_balance));
        // balanceView is static on SlideView, so the dashboard also updates the menu's balance.
        assertEquals("Balance C$3.00", SlideView.balanceView.getText().toString());
        assertEquals("Bronze", text(R.id.rank_description));
        assertEquals("0", text(R.id.value_join_week));
        assertEquals("2", text(R.id.value_join_last));
        assertEquals("3.00", text(R.id.value_earn_this));
        assertEquals("Welcome Asha! 0 members joined your network this month. Newest member: Bala.", text(R.id.dashboard_marquee_tool));
        // The dashboard also stores an offer response in prefs; the test waits for it so that no
        // load is still pending when the test ends.
        TestSupport.waitFor(() -> prefs.getOfferResponse().contains("guru13"));
    }

    @Test
    public void payoutDialogListsTheCountriesByAmount() throws Exception {
        AppUtils.showFragment(host, DashBoard.newInstance(), 0);
        TestSupport.waitFor(() -> host.findViewById(R.id.btn_payout) != null);
        host.findViewById(R.id.btn_payout).performClick();
        final Dialog dialog = ShadowDialog.getLatestDialog();
        final ListView rows = (ListView) dialog.findViewById(android.R.id.list);
        // The dialog's list loads asynchronously and must reach six rows before the first one is
        // inspected.
        TestSupport.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 6);
        View first = rows.getAdapter().getView(0, null, rows);
        // Rank and country are joined with no separator, so the expected "1. " carries the rank
        // text's own trailing space.
        assertEquals("1. United States C$5.00", ((TextView) first.findViewById(R.id.payout_rank)).getText() + ""
                + ((TextView) first.findViewById(R.id.payout_country)).getText() + " "
                + ((TextView) first.findViewById(R.id.payout_amount)).getText());
    }

    @Test
    public void aBlockedAccountIsLoggedOut() throws Exception {
        // With the blocked flag set, the dashboard clears the stored user id and starts
        // SplashScreen.
        user.fields.put("blocked", "Y");
        AppUtils.showFragment(host, DashBoard.newInstance(), 0);
        TestSupport.waitFor(() -> prefs.getUserId().isEmpty());
        assertEquals(SplashScreen.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachButtonOpensItsScreen() throws Exception {
        // buttons and screens are parallel arrays, and index i pairs each button with the screen
        // it should open.
        int[] buttons = {R.id.dashboard_network_click, R.id.dashboard_inviteearn_click, R.id.dashboard_redeem_click,
                R.id.btn_ranking, R.id.dashboard_home_click, R.id.earn_levels, R.id.how_earning, R.id.dashboard_custom_whatsapp};
        Class<?>[] screens = {NewNetwork.class, InviteDetails.class, com.dorletra.registration.TransactionPsswd.class,
                Rankings.class, com.dorletra.activity.Main_Dashboard.class, com.dorletra.UrlImages.Low_Payouts.class,
                com.dorletra.UrlImages.NewClass.class, com.dorletra.UrlImages.HelpLine_Image.class};
        for (int i = 0; i < buttons.length; i++) {
            // A fresh host per button (shadowing the field) means each click starts from an
            // untouched dashboard.
            SlideView host = Robolectric.buildActivity(SlideView.class).setup().get();
            AppUtils.showFragment(host, DashBoard.newInstance(), 0);
            TestSupport.settle();
            host.findViewById(buttons[i]).performClick();
            // Activities are checked through the started intent; fragments are found by polling
            // the frame container.
            if (android.app.Activity.class.isAssignableFrom(screens[i])) {
                assertEquals(screens[i].getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
            } else {
                // Copied into an effectively final local so the lambda can capture it.
                Class<?> screen = screens[i];
                TestSupport.waitFor(() -> screen.isInstance(host.getSupportFragmentManager().findFragmentById(R.id.frame_container)));
            }
            TestSupport.settle();
        }
    }
}
