/*
 * Robolectric tests of the MyShopTransaction history list, run against the stub Store backend.
 * Each test resets the backend and seeds accounts and posts. It saves the user id in CashPrefs
 * before the activity is built, then waits for the screen's records to reach the expected size
 * before it acts. descriptions flattens column 2 of every row into one string, so tests can
 * compare the shown entries or count the distinct ones.
 */
package com.dorletra.myshop.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.cash.champ.R;
import com.dorletra.TestSupport;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.Store;
import unnamed.CashPrefs;

@RunWith(RobolectricTestRunner.class)
public class MyShopTransactionTest {

    /**
     * Appends row[2] plus ';' for each record, so rows described A and B give "A;B;" and no
     * records give an empty string.
     */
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
        // Two of the three posts are "My Shop" posts, so the wait ends at 2; the "Shopping" post
        // must not be listed.
        TestSupport.waitFor(() -> screen.records.size() == 2);

        MyShopTrans_Filter filter = TestSupport.filter(screen, MyShopTrans_Filter.class, R.id.card_view_offer_level, 2, R.id.shop_applyfilter);  // Level 1
        // With the filter applied, only the child's post should remain, and its description ends
        // with the child's refer id in brackets.
        TestSupport.waitFor(() -> descriptions(screen).equals("Team order (" + child.referId + ");"));
        assertEquals("Level 1", shadowOf(filter).getResultIntent().getStringExtra("level"));
    }

    @Test
    public void loadMoreContinuesAfterTheShownRows() throws Exception {
        TestSupport.freshBackend();
        Store.Account user = Store.create();
        for (int i = 1; i <= 12; i++) {
            Store.post(user, "My Shop", i, "Order " + i);
        }
        new CashPrefs(RuntimeEnvironment.getApplication()).setUserId(user.userId);
        MyShopTransaction screen = Robolectric.buildActivity(MyShopTransaction.class).setup().get();
        TestSupport.waitFor(() -> screen.records.size() == 10);

        ListView list = (ListView) screen.findViewById(R.id.shop_search_result);
        // The last adapter row is used as the Load More row; 12 posts against a first page of 10
        // leave 2 to fetch.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();  // Load More
        TestSupport.waitFor(() -> screen.records.size() > 10);
        TestSupport.settle();
        assertEquals(12, screen.records.size());
        // Splitting "…;" drops the trailing empty piece, so 12 distinct descriptions mean the
        // appended page repeated none of the first 10 rows.
        assertEquals(12, new HashSet<>(Arrays.asList(descriptions(screen).split(";"))).size());
    }
}
