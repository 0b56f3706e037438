/*
 * Robolectric tests for the champcoin transaction history and its filter screen. The first test
 * seeds a user with coin, pending-coin and non-coin postings, plus a coin posting by a sponsored
 * child, then opens the history and applies a status filter through the filter activity. The
 * second test drives the filter activity alone with prefilled extras and reads its result intent.
 */
package com.dorletra.champcoin.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.cash.champ.R;
import com.dorletra.TestSupport;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.Store;
import unnamed.CashPrefs;

@RunWith(RobolectricTestRunner.class)
public class ChampcoinTransactionTest {

    /**
     * Joins each loaded record's description with a trailing semicolon, giving one string that
     * fixes both contents and order; an empty list gives an empty string.
     */
    private static String descriptions(ChampcoinTransaction screen) {
        StringBuilder out = new StringBuilder();
        for (ChampcoinTransaction.TransactionRecord r : screen.transactions) {
            out.append(r.getDescription()).append(';');
        }
        return out.toString();
    }

    @Test
    public void statusFilterNarrowsTheHistory() throws Exception {
        TestSupport.freshBackend();
        Store.Account user = Store.create();
        Store.Account child = Store.create();
        // Making the user the child's sponsor lets the child's coin posting appear in the user's
        // history.
        child.sponsorId = user.userId;
        Store.post(user, "Champcoin", 20, "Coins approved");
        Store.post(user, "Champcoin Pending", 7, "Coins pending");
        Store.post(child, "Champcoin", 4, "Team coins");
        Store.post(user, "Bonus", 9, "Not a coin");
        new CashPrefs(RuntimeEnvironment.getApplication()).setUserId(user.userId);
        ChampcoinTransaction screen = Robolectric.buildActivity(ChampcoinTransaction.class).setup().get();
        // Four postings are made for the user and child, and the history is expected to load three
        // records.
        TestSupport.waitFor(() -> screen.transactions != null && screen.transactions.size() == 3);

        TestSupport.filter(screen, ChampcoinTrans_Filter.class, R.id.card_view_status_type, 1, R.id.shop_applyfilter);  // Pending
        // After the Pending filter, only the pending posting remains, its description followed by
        // the user's refer id in parentheses.
        TestSupport.waitFor(() -> descriptions(screen).equals("Coins pending (" + user.referId + ");"));
    }

    @Test
    public void filterClearsTheLevelIdAndChecksPrefilledDates() {
        // The from date is five days back and the to date is today, both in yyyy-MM-dd form as
        // passed in the extras.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -5);
        String from = f.format(day.getTime());
        Intent in = new Intent().putExtra("level", "Level 1").putExtra("from_date", from)
                .putExtra("to_date", f.format(Calendar.getInstance().getTime()));
        ChampcoinTrans_Filter filter = Robolectric.buildActivity(ChampcoinTrans_Filter.class, in).setup().get();

        filter.findViewById(R.id.card_view_offer_todate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        day.add(Calendar.DAY_OF_MONTH, -3);  // before the from date
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // day now stands eight days back (-5 then -3), earlier than the from date. The picked to
        // date is refused and the label is reset to the from date.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(from, ((TextView) filter.findViewById(R.id.filter_to_date)).getText().toString());

        filter.findViewById(R.id.card_view_offer_level).performClick();
        // Picking All Levels and applying returns empty strings for both level and level_id,
        // clearing the Level 1 given in the extras.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);  // All Levels
        filter.findViewById(R.id.shop_applyfilter).performClick();
        assertEquals("", shadowOf(filter).getResultIntent().getStringExtra("level"));
        assertEquals("", shadowOf(filter).getResultIntent().getStringExtra("level_id"));
    }
}
