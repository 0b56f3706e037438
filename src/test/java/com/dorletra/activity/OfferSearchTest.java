/*
 * Checks the offer search fragment inside FragmentHost. The test waits for the country spinner to
 * fill, selects UNITED KINGDOM, presses search, and then checks the row count and the name,
 * description and rate shown on the first row.
 */
package com.dorletra.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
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
public class OfferSearchTest {
    @Test
    public void searchListsTheOffersOfTheChosenCountryWithTheirNameAboutAndRate() throws Exception {
        TestSupport.freshBackend();
        new CashPrefs(RuntimeEnvironment.getApplication()).setUserId(Store.create().userId);
        FragmentHost host = FragmentHost.show(new OfferSearch());
        Spinner countries = host.findViewById(R.id.offer_country_spnr);
        TestSupport.waitFor(() -> countries.getCount() > 1);  // the countries of getcountry
        // The whole list is scanned and the last match is selected; if no item equals UNITED
        // KINGDOM the selection is left as it was.
        for (int i = 0; i < countries.getCount(); i++) {
            if ("UNITED KINGDOM".equals(countries.getItemAtPosition(i))) {
                countries.setSelection(i);
            }
        }
        TestSupport.waitFor(() -> true);
        host.findViewById(R.id.offer_search_btn).performClick();
        ListView list = host.findViewById(R.id.list_offer_country);
        TestSupport.waitFor(() -> list.getAdapter() != null);
        // Five offers are expected for the chosen country.
        assertEquals(5, list.getAdapter().getCount());
        // Passing a null convertView makes the adapter build a fresh row, so the row can be read
        // without laying out the ListView.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Quiz Master", ((TextView) row.findViewById(R.id.offer_app_name)).getText().toString());
        assertEquals("Open Quiz Master after installing", ((TextView) row.findViewById(R.id.offer_about_app)).getText().toString());
        assertEquals("50", ((TextView) row.findViewById(R.id.offer_app_rate)).getText().toString());
    }
}
