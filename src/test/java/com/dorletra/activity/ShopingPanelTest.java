/*
 * Tests the shopping panel fragment, its coupon screen and a reload race. Setup creates the
 * account, stores its id and marks the challenge as completed in CashPrefs. The panel's list is
 * expected to hold four offers: row 0 opens ShopingDetails and row 3 opens
 * Optimise_Coupn_Activity. Sales recorded with status "10" are shown as approved and those with
 * "9" as pending. The race test holds the Store class lock so backend replies wait while the
 * fragment reloads.
 */
package com.dorletra.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cash.champ.R;
import com.dorletra.FragmentHost;
import com.dorletra.TestSupport;
import com.dorletra.activity.incomejunction.Optimise_Coupn_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import stubs.backend.ShopMethods;
import stubs.backend.Store;
import unnamed.CashPrefs;
import unnamed.Offer2;

@RunWith(RobolectricTestRunner.class)
public class ShopingPanelTest {
    Store.Account user;

    @Before
    public void seed() throws Exception {
        TestSupport.freshBackend();
        user = Store.create();
        CashPrefs prefs = new CashPrefs(RuntimeEnvironment.getApplication());
        prefs.setUserId(user.userId);
        prefs.setChallengeCompleted(true);
    }

    /**
     * Reads a TextView in the hosted fragment as a String.
     */
    static String text(FragmentHost host, int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    @Test
    public void panelShowsTheShoppingBalanceAndItsOffersOpenTheirScreens() throws Exception {
        ShopMethods.recordSale(user, "SP303", "Shoe Mart", 3.0, "10");
        ShopMethods.recordSale(user, "SP301", "Book World", 1.5, "9");
        FragmentHost host = FragmentHost.show(new ShopingPanel());
        ListView grid = host.findViewById(R.id.earnmore_list);
        // The wait covers both the four rows and the approved total, which may arrive separately;
        // C$ 3.000 is the SP303 sale recorded with status "10".
        TestSupport.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4
                && text(host, R.id.shopping_total_approved).equals("C$ 3.000"));
        // The 1.5 sale recorded with status "9" is shown as pending.
        assertEquals("C$ 1.500", text(host, R.id.shopping_pending));

        // Row 0 is SP301, although it was recorded second; details receive its id and its URL on
        // the rewards shop host.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent details = shadowOf(host).getNextStartedActivity();
        assertEquals(ShopingDetails.class.getName(), details.getComponent().getClassName());
        assertEquals("SP301", details.getStringExtra("ofer_id"));
        assertEquals("http://shop.rewards.example/go/SP301", details.getStringExtra("url_link"));

        // Row 3 is a coupon, CP304, and opens the coupon screen instead of the details screen.
        grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 0);
        Intent coupon = shadowOf(host).getNextStartedActivity();
        assertEquals(Optimise_Coupn_Activity.class.getName(), coupon.getComponent().getClassName());
        assertEquals("CP304", coupon.getStringExtra("ofer_id"));
    }

    @Test
    public void aRowTappedWhileTheOffersReloadOpensItsOffer() throws Exception {
        // The host is built by hand so that its controller can later drive pause, stop, restart
        // and resume.
        ActivityController<FragmentHost> controller = Robolectric.buildActivity(FragmentHost.class).setup();
        FragmentHost host = controller.get();
        ShopingPanel panel = new ShopingPanel();
        // commitNow attaches the panel at once, so its list can be looked up on the next line.
        host.getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, panel).commitNow();
        ListView grid = host.findViewById(R.id.earnmore_list);
        TestSupport.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);
        TestSupport.settle();
        // The row view is taken before the reload and is the one clicked later.
        View firstRow = grid.getAdapter().getView(0, null, grid);

        // The user leaves and comes back, which reloads the offers, and taps a row while the
        // backend has not answered yet (once the reload has begun, or after two seconds).
        List<Offer2> shown = panel.offers;
        synchronized (Store.class) {  // the backend holds its replies meanwhile
            // Cycling the lifecycle while holding the lock starts the reload but keeps the backend
            // from answering it.
            controller.pause().stop().restart().start().resume().postResume();
        }
        // The wait is bounded to two seconds, so the click still happens if the reload never
        // replaces the field.
        long end = System.currentTimeMillis() + 2000;
        boolean reloading = false;
        while (!reloading && System.currentTimeMillis() < end) {
            synchronized (panel) {  // reads the field afresh each time
                reloading = panel.offers != shown;
            }
        }
        synchronized (Store.class) {
            // The click runs while the backend is still held, so the new offers cannot have
            // arrived yet.
            grid.performItemClick(firstRow, 0, 0);
        }
        // The tapped row must still open SP301, the offer it showed, and not an entry from a
        // half-finished list.
        assertEquals("SP301", shadowOf(host).getNextStartedActivity().getStringExtra("ofer_id"));
        TestSupport.settle();
    }

    @Test
    public void couponScreenShowsItsOfferAndReportsTheClick() throws Exception {
        // The coupon screen gets only the offer id and loads the rest itself, hence the wait for
        // the title.
        Optimise_Coupn_Activity screen = Robolectric.buildActivity(Optimise_Coupn_Activity.class,
                new Intent().putExtra("ofer_id", "CP304")).setup().get();
        TextView title = screen.findViewById(R.id.coupon_title);
        TestSupport.waitFor(() -> title.getText().toString().equals("Pizza Coupon"));
        assertEquals("20% off your next pizza", ((TextView) screen.findViewById(R.id.coupon_desc)).getText().toString());
        screen.findViewById(R.id.btn_coupon).performClick();
        TestSupport.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // Tapping the coupon records status "1" for CP304, the same as a shop offer.
        assertEquals("1", ShopMethods.status(user, "sp.status.", "CP304"));
        assertEquals("http://shop.rewards.example/go/CP304", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void anAccountTheServerDoesNotKnowGetsItsRefusalAndZeros() throws Exception {
        // Id 9999 replaces the account created in setup, so the backend has no such user.
        new CashPrefs(RuntimeEnvironment.getApplication()).setUserId("9999");
        FragmentHost host = FragmentHost.show(new ShopingPanel());
        TestSupport.waitFor(() -> text(host, R.id.shopping_total_approved).equals("C$ 0.000"));
        // The refusal is shown as an alert carrying the server's message, while the totals fall
        // back to zero.
        assertEquals("Invalid user", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
