/*
 * Tests the transaction list screen against three seeded postings: a 5 bonus, a 12 shopping
 * cashback and a −3 recharge. The sort_type extra picks the first listing; the spinner then
 * changes the type. rows() reads the sender of every adapter item except the last, which is the
 * footer. The second test covers paging, refresh and a long-press that shows a member's contact.
 */
package com.dorletra.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.cash.champ.R;
import com.dorletra.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.backend.Store;
import unnamed.CashPrefs;

@RunWith(RobolectricTestRunner.class)
public class TransactionActivityTest {
    Store.Account user;

    @Before
    public void seed() throws Exception {
        TestSupport.freshBackend();
        user = Store.create();
        Store.post(user, "Bonus", 5, "Weekly bonus");
        Store.post(user, "Shopping", 12, "Voucher cashback");
        Store.post(user, "Recharge", -3, "Mobile recharge");
        new CashPrefs(RuntimeEnvironment.getApplication()).setUserId(user.userId);
    }

    private static String rows(ListView list) {
        StringBuilder out = new StringBuilder();
        // The loop stops one short of getCount() so the footer row is skipped; a count of 2 yields
        // a single row.
        for (int i = 0; i < list.getAdapter().getCount() - 1; i++) {
            out.append(((unnamed.FormData) list.getAdapter().getItem(i)).sender).append(';');
        }
        return out.toString();
    }

    @Test
    public void listsTheCallersTypeThenTheSpinnersType() throws Exception {
        TransactionActivity screen = Robolectric.buildActivity(TransactionActivity.class,
                new Intent().putExtra("sort_type", "7")).setup().get();
        ListView list = screen.findViewById(R.id.list_TransactionContent);
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        // With sort_type "7" only the bonus is listed.
        assertEquals("Weekly bonus;", rows(list));

        Spinner types = screen.findViewById(R.id.trans_spinner);
        types.setSelection(1);  // Debit
        TestSupport.waitFor(() -> rows(list).equals("Mobile recharge;"));
        types.setSelection(6);  // E-Voucher(Shopping)
        TestSupport.waitFor(() -> rows(list).equals("Voucher cashback;"));
        // The voucher posting of 12 is shown with the type Credit.
        TextView type = list.getAdapter().getView(0, null, list).findViewById(R.id.trans_type);
        assertEquals("Credit", type.getText().toString());
    }

    @Test
    public void loadMoreAppendsRefreshRestartsAndARowOffersItsMembersContact() throws Exception {
        Store.Account member = Store.create();
        member.mobile = "15550009";
        // Eleven offer credits plus the joining income make twelve new postings. The joining
        // description names the member's refer id, which the long-press resolves to that member.
        for (int i = 1; i <= 11; i++) {
            Store.post(user, "Earn More", i, "Offer " + i);
        }
        Store.post(user, "Joining", 10, "Joining income from " + member.referId);
        TransactionActivity screen = Robolectric.buildActivity(TransactionActivity.class,
                new Intent().putExtra("sort_type", "2")).setup().get();
        ListView list = screen.findViewById(R.id.list_TransactionContent);
        // The first page is ten rows plus the footer, so the count is 11.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 11);

        // populateItems lays out the list's children, so getChildAt(0) returns a real row.
        shadowOf(list).populateItems();
        list.getChildAt(0).findViewById(R.id.parent_layout).performLongClick();
        // The member's stored mobile, 15550009, is shown with a leading plus.
        assertEquals("Contact: +15550009", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        list.getAdapter().getView(10, null, list).performClick();  // Load More
        // The 14 credits are the eleven offers, the joining income, the bonus and the voucher; the
        // −3 recharge is left out.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 15);  // 14 credits and the footer
        // onRefresh is called directly, as a swipe would do, and the list must return to one page
        // of 11.
        screen.onRefresh();  // back to the first page
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 11);
    }
}
