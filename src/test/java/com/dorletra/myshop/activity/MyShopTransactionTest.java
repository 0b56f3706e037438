package com.dorletra.myshop.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.cash.champ.R;
import com.dorletra.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.Store;
import unnamed.CashPrefs;

@RunWith(RobolectricTestRunner.class)
public class MyShopTransactionTest {

    static String descriptions(MyShopTransaction screen) {
        StringBuilder out = new StringBuilder();
        for (String[] row : screen.records) {
            out.append(row[2]).append(';');
        }
        return out.toString();
    }

    @Test
    public void levelFilterNarrowsTheHistory() throws Exception {
        TestSupport.freshBackend();
        Store.Account user = Store.create();
        Store.Account child = Store.create();
        child.sponsorId = user.userId;
        Store.post(user, "My Shop", 15, "Own order");
        Store.post(child, "My Shop", 6, "Team order");
        Store.post(user, "Shopping", 2, "Not My Shop");
        new CashPrefs(RuntimeEnvironment.getApplication()).setUserId(user.userId);
        MyShopTransaction screen = Robolectric.buildActivity(MyShopTransaction.class).setup().get();
        TestSupport.waitFor(() -> screen.records.size() == 2);

        MyShopTrans_Filter filter = TestSupport.filter(screen, MyShopTrans_Filter.class, R.id.card_view_offer_level, 2, R.id.shop_applyfilter);  // Level 1
        TestSupport.waitFor(() -> descriptions(screen).equals("Team order (" + child.referId + ");"));
        assertEquals("Level 1", shadowOf(filter).getResultIntent().getStringExtra("level"));
    }
}
