/*
 * Robolectric test of the earnings-by-type fragment. It first shows the day's Earn More total,
 * then, after Joining is picked and searched, the Joining total, with the date label set to the
 * store's today.
 */
package com.dorletra.fragments;

import static org.junit.Assert.assertEquals;

import android.widget.Spinner;
import android.widget.TextView;

import com.cash.champ.R;
import com.dorletra.FragmentHost;
import com.dorletra.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.Store;
import unnamed.CashPrefs;

@RunWith(RobolectricTestRunner.class)
public class Earning_typeTest {

    @Test
    public void showsTodaysEarnMoreTotalThenThePickedType() throws Exception {
        TestSupport.freshBackend();
        Store.Account user = Store.create();
        Store.post(user, "Earn More", 25, "Offer installed");
        Store.post(user, "Joining", 40, "Joining income");
        Store.post(user, "Joining", -40, "Reversed");
        new CashPrefs(RuntimeEnvironment.getApplication()).setUserId(user.userId);
        FragmentHost host = FragmentHost.show(new Earning_type());
        TextView total = host.findViewById(R.id.earning_type_total_earning);
        // Totals are shown with two decimals, so the single 25 Earn More posting reads 25.00.
        TestSupport.waitFor(() -> total.getText().toString().equals("25.00"));

        ((Spinner) host.findViewById(R.id.earningtype_country_spnr)).setSelection(1);  // Joining
        TestSupport.waitFor(() -> true);
        host.findViewById(R.id.earning_type_btn_search).performClick();
        TestSupport.waitFor(() -> total.getText().toString().equals("40.00"));
        assertEquals(Store.today(), ((TextView) host.findViewById(R.id.earningtype_date)).getText().toString());
    }
}
