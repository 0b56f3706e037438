package com.dorletra.myshop.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cash.champ.R;
import com.dorletra.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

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

        screen.findViewById(R.id.fab).performClick();
        Intent toFilter = shadowOf(screen).getNextStartedActivity();
        MyShopTrans_Filter filter = Robolectric.buildActivity(MyShopTrans_Filter.class, toFilter).setup().get();
        filter.findViewById(R.id.card_view_offer_level).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);  // Level 1
        filter.findViewById(R.id.shop_applyfilter).performClick();
        shadowOf(screen).receiveResult(toFilter, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        TestSupport.waitFor(() -> descriptions(screen).equals("Team order (" + child.referId + ");"));
        assertEquals("Level 1", shadowOf(filter).getResultIntent().getStringExtra("level"));
    }
}
