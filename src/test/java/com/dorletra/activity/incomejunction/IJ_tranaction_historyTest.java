/*
 * Checks the income history list and its filter. The account gets two postings of type Income
 * Junction and one of type Joining; only the first two are listed. The filter screen is opened
 * from the fab and built from that intent. After Debit and the first country are picked, its
 * result intent is handed back to the history screen with receiveResult, which must then list only
 * the fee.
 */
package com.dorletra.activity.incomejunction;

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
public class IJ_tranaction_historyTest {

    @Test
    public void debitAndCountryFilterNarrowTheHistory() throws Exception {
        TestSupport.freshBackend();
        Store.Account user = Store.create();
        user.countryId = "98";
        Store.post(user, "Income Junction", 30, "Referral income");
        Store.post(user, "Income Junction", -8, "Activation fee");
        // This posting is of a different type and must never appear in the rows.
        Store.post(user, "Joining", 5, "Not a junction wallet");
        new CashPrefs(RuntimeEnvironment.getApplication()).setUserId(user.userId);
        IJ_tranaction_history screen = Robolectric.buildActivity(IJ_tranaction_history.class).setup().get();
        // The two junction postings are expected with the fee first.
        TestSupport.waitFor(() -> rows(screen).equals("Activation fee;Referral income;"));

        screen.findViewById(R.id.fab).performClick();
        Intent toFilter = shadowOf(screen).getNextStartedActivity();
        IncomeJ_SFilter filter = Robolectric.buildActivity(IncomeJ_SFilter.class, toFilter).setup().get();
        // The country dialog is opened only after the names have loaded, so clickOnItem(0) hits a
        // real entry.
        TestSupport.waitFor(() -> !filter.countryNames.isEmpty());
        filter.findViewById(R.id.ij_card_activatedby).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);  // Debit
        filter.findViewById(R.id.ij_card_country_type).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);  // INDIA
        filter.findViewById(R.id.ij_applyfilter).performClick();
        // Robolectric does not return results by itself, so the filter's result intent is passed
        // back by hand with RESULT_OK.
        shadowOf(screen).receiveResult(toFilter, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        TestSupport.waitFor(() -> rows(screen).equals("Activation fee;"));
    }

    /** The descriptions shown, without the member's refer id. */
    static String rows(IJ_tranaction_history screen) {
        StringBuilder out = new StringBuilder();
        for (String[] row : screen.records) {
            // The pattern removes a final space and parenthesised group, so "Referral income (X1)"
            // becomes "Referral income"; a description without one is kept whole.
            out.append(row[2].replaceAll(" \\(.*\\)$", "")).append(';');
        }
        return out.toString();
    }
}
