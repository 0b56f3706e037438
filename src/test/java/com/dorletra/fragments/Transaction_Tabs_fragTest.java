/*
 * Robolectric tests of the transaction tabs fragment: clicking an entry starts a report activity,
 * passing a sort_type extra that selects the report's contents. The table test walks fifteen
 * entries in order and reads each started intent right after its click, so each check sees only
 * that click's intent.
 */
package com.dorletra.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cash.champ.R;
import com.dorletra.FragmentHost;
import com.dorletra.activity.JoiningReport;
import com.dorletra.activity.TransactionActivity;
import com.dorletra.activity.incomejunction.IJ_tranaction_history;
import com.dorletra.champcoin.Activity.ChampcoinTransaction;
import com.dorletra.myshop.activity.MyShopTransaction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.CashPrefs;

@RunWith(RobolectricTestRunner.class)
public class Transaction_Tabs_fragTest {

    @Test
    public void eachEntryOpensItsReportWithItsSortType() {
        // Country id 98 is stored before the fragment is shown because the bank entry's sort type
        // depends on it; the second test uses 12.
        new CashPrefs(RuntimeEnvironment.getApplication()).setUserCountryId("98");
        FragmentHost host = FragmentHost.show(Transaction_Tabs_frag.newInstance());
        // Each row holds a view id, the expected activity class and the expected sort_type; null
        // means the intent carries no sort_type extra.
        Object[][] entries = {
                {R.id.tv_credit_trans, TransactionActivity.class, "2"},
                {R.id.tv_bonus_trans, TransactionActivity.class, "7"},
                {R.id.tv_shopearn_trans, com.dorletra.activity.Shop_EarnReport.class, null},
                {R.id.tv_earnmore_trans, TransactionActivity.class, "8"},
                {R.id.tv_joining_trans, JoiningReport.class, "6"},
                {R.id.tv_bank_trans, TransactionActivity.class, "3"},
                {R.id.tv_recharge_trans, TransactionActivity.class, "4"},
                {R.id.tv_debit_trans, TransactionActivity.class, "1"},
                {R.id.tv_income_junction_trans, IJ_tranaction_history.class, null},
                {R.id.tv_offerwall_trans, TransactionActivity.class, "16"},
                {R.id.tv_survey_trans, TransactionActivity.class, "17"},
                {R.id.tv_videowall_trans, TransactionActivity.class, "18"},
                {R.id.tv_couponswall_trans, TransactionActivity.class, "19"},
                {R.id.tv_myshop_trans, MyShopTransaction.class, null},
                {R.id.tv_champcoin_trans, ChampcoinTransaction.class, null},
        };
        for (Object[] entry : entries) {
            host.findViewById((Integer) entry[0]).performClick();
            Intent next = shadowOf(host).getNextStartedActivity();
            assertEquals(((Class<?>) entry[1]).getName(), next.getComponent().getClassName());
            // A null expected value passes only when getStringExtra returns null, as it does for a
            // missing extra.
            assertEquals(entry[2], next.getStringExtra("sort_type"));
        }
    }

    @Test
    public void bankOutsideIndiaIsTheEVoucherReport() {
        new CashPrefs(RuntimeEnvironment.getApplication()).setUserCountryId("12");
        FragmentHost host = FragmentHost.show(Transaction_Tabs_frag.newInstance());
        host.findViewById(R.id.tv_bank_trans).performClick();
        // With country id 12, the bank entry sends sort type 9 instead of the 3 it sends for 98.
        assertEquals("9", shadowOf(host).getNextStartedActivity().getStringExtra("sort_type"));
    }
}
