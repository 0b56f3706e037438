/*
 * Checks the achievements report for a three-level downline: a user, a child sponsored by the user
 * and a grandchild sponsored by the child. Only the user and the child have postings, 50 and 20.
 * The test first waits for the current month's figures, then picks the previous month in the date
 * dialog and expects everything to drop to zero.
 */
package com.dorletra.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.cash.champ.R;
import com.dorletra.TestSupport;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.backend.Store;
import unnamed.CashPrefs;

@RunWith(RobolectricTestRunner.class)
public class MyAchiveMents_ReportsTest {

    /**
     * Reads a TextView's current text as a plain String. A ClassCastException is thrown if the id
     * belongs to another kind of view.
     */
    private static String text(MyAchiveMents_Reports screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheMonthsFiguresAndAnotherMonthsOnPicking() throws Exception {
        TestSupport.freshBackend();
        Store.Account user = Store.create();
        Store.Account child = Store.create();
        child.sponsorId = user.userId;
        Store.Account grandchild = Store.create();
        grandchild.sponsorId = child.userId;
        Store.post(user, "Joining", 50, "Joining income");
        Store.post(child, "Earn More", 20, "Offer installed");
        new CashPrefs(RuntimeEnvironment.getApplication()).setUserId(user.userId);
        MyAchiveMents_Reports screen = Robolectric.buildActivity(MyAchiveMents_Reports.class).setup().get();
        // Figures load asynchronously, so the test waits until the total reaches 70.00, the user's
        // 50 plus the child's 20.
        TestSupport.waitFor(() -> text(screen, R.id.total_earnings).equals("70.00"));
        // Six views are joined with '/'. total_join 2 equals self_joins 1 plus team_join 1, and
        // team earnings of 20.00 are the child's posting.
        assertEquals("50.00/1/20.00/1/2/Bronze", text(screen, R.id.self_earnings) + "/" + text(screen, R.id.self_joins) + "/"
                + text(screen, R.id.team_earnings) + "/" + text(screen, R.id.team_join) + "/"
                + text(screen, R.id.total_join) + "/" + text(screen, R.id.achive_rank));

        // Month and year come from the same Calendar, so a wrap is handled: stepping back from
        // January yields December of the previous year, not December of the current one.
        Calendar last = Calendar.getInstance();
        last.add(Calendar.MONTH, -1);
        screen.findViewById(R.id.fab_date).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup pickers = (ViewGroup) shadowOf(picker).getView();
        ((NumberPicker) pickers.getChildAt(0)).setValue(last.get(Calendar.MONTH));
        ((NumberPicker) pickers.getChildAt(1)).setValue(last.get(Calendar.YEAR));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs what the positive button posts before the wait for the new month's figures
        // begins.
        shadowOf(Looper.getMainLooper()).idle();
        TestSupport.waitFor(() -> text(screen, R.id.total_earnings).equals("0.00"));
        assertEquals("0", text(screen, R.id.total_join));
    }
}
