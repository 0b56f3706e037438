/*
 * Checks that CountryWiseInfo first shows India's joining count and earnings from the network
 * tree, then shows Australia's figures once that country is picked in the spinner and searched.
 */
package com.dorletra.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import com.cash.champ.R;
import com.dorletra.NetworkTree;
import com.dorletra.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CountryWiseInfoTest {

    @Test
    public void showsIndiasFiguresFirstThenThoseOfThePickedCountry() throws Exception {
        NetworkTree.build();
        CountryWiseInfo screen = Robolectric.buildActivity(CountryWiseInfo.class).setup().get();
        TextView joining = (TextView) screen.findViewById(R.id.ns_country_joining);
        TextView earnings = (TextView) screen.findViewById(R.id.ns_country_earnings);
        // The wait covers the screen's asynchronous load, so the joining count is only checked
        // after the earnings have arrived.
        TestSupport.waitFor(() -> earnings.getText().toString().equals("C$ 50.000"));
        assertEquals("1", joining.getText().toString());

        Spinner countries = (Spinner) screen.findViewById(R.id.ns_country_spnr);
        assertEquals("INDIA", countries.getSelectedItem());
        // Selecting by label keeps the test independent of the country's position in the spinner.
        for (int i = 0; i < countries.getCount(); i++) {
            if ("AUSTRALIA".equals(countries.getItemAtPosition(i))) {
                countries.setSelection(i);
            }
        }
        // Idling the main looper lets the spinner's new selection be delivered before the search
        // button reads it.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.ns_search_btn).performClick();
        TestSupport.waitFor(() -> earnings.getText().toString().equals("C$ 30.000"));
        assertEquals("1", joining.getText().toString());
    }
}
