/*
 * Robolectric test that seeds a fresh backend account with one recorded sale, stores its user id
 * in the prefs the screen reads, opens the shopping panel and waits until its offer list and
 * approved-total label are filled from the backend.
 */
package com.dorletra.activity.incomejunction;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.cash.champ.R;
import com.dorletra.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.ShopMethods;
import stubs.backend.Store;
import unnamed.CashPrefs;

@RunWith(RobolectricTestRunner.class)
public class ShopingPanelActivityTest {
    @Test
    public void olderPanelShowsTheBalanceAndTheIncomeJunctionShopOffers() throws Exception {
        TestSupport.freshBackend();
        Store.Account user = Store.create();
        ShopMethods.recordSale(user, "IJ201", "Fashion Hub", 4.0, "10");
        new CashPrefs(RuntimeEnvironment.getApplication()).setUserId(user.userId);
        ShopingPanel_Activity screen = Robolectric.buildActivity(ShopingPanel_Activity.class).setup().get();
        ListView grid = screen.findViewById(R.id.earnmore_list);
        TextView approved = screen.findViewById(R.id.shopping_total_approved);
        // The wait passes once the list adapter holds three rows and the approved label ends in
        // 4.000, which matches the 4.0 sale recorded above shown with three decimals.
        TestSupport.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3
                && approved.getText().toString().endsWith("4.000"));
    }
}
