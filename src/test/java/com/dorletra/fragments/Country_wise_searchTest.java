/*
 * Robolectric test that renders every row of the country list fragment as name, joins and earnings
 * text. The rows are compared with the sample network after one more level-one member is added.
 */
package com.dorletra.fragments;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cash.champ.R;
import com.dorletra.FragmentHost;
import com.dorletra.NetworkTree;
import com.dorletra.TestSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Country_wise_searchTest {

    @Test
    public void showsTheUsersLevelOneJoinsAndEarningsPerCountry() throws Exception {
        NetworkTree.build();
        // Adds Ivan Roy under the user with country id 98 and 12 in earnings. The expected rows
        // are INDIA with 2 joins and 62.000, then AUSTRALIA with 1 and 30.000.
        NetworkTree.member("Ivan Roy", NetworkTree.user, "98", 12);
        FragmentHost host = FragmentHost.show(new Country_wise_search());
        ListView list = (ListView) host.findViewById(R.id.country_listView);
        TestSupport.waitFor(() -> list.getAdapter() != null);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(text(row, R.id.country_name) + " " + text(row, R.id.country_joining) + " " + text(row, R.id.country_earning));
        }
        assertEquals(Arrays.asList("INDIA 2 62.000", "AUSTRALIA 1 30.000"), rows);
    }

    /**
     * Reads a row view's text by id; the cast fails if that view is not a TextView.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
