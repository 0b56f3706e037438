/*
 * One test shows the Network fragment over the fixed NetworkTree, waits for the level summary,
 * checks its counts and earnings, then clicks level labels so the one shared list fills with that
 * level's members in order.
 */
package com.dorletra.slidemenu;

import static org.junit.Assert.assertEquals;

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

import unnamed.ImageTextListAdapter;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    /**
     * Reads titles through ImageTextListAdapter.getTitle; with no adapter yet it returns an empty
     * list, so waitFor can poll it before the load ends.
     */
    static List<String> titles(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            out.add(((ImageTextListAdapter) list.getAdapter()).getTitle(i));
        }
        return out;
    }

    @Test
    public void levelSummaryThenMembersOfEachLevelForTheUser() throws Exception {
        NetworkTree.build();
        FragmentHost host = FragmentHost.show(new Network());
        TextView level2 = (TextView) host.findViewById(R.id.txt_level2);
        // The level-two count reaching "Joining: 3" is the signal that the summary load finished.
        TestSupport.waitFor(() -> level2.getText().toString().equals("Joining: 3"));
        assertEquals("70.000", ((TextView) host.findViewById(R.id.earning_level2)).getText().toString());
        assertEquals("Joining: 8", ((TextView) host.findViewById(R.id.network_user)).getText().toString());

        ListView list = (ListView) host.findViewById(android.R.id.list);
        // Each level click refills the same ListView, so the list is read again after every click,
        // level two first and then level one.
        level2.performClick();
        TestSupport.waitFor(() -> titles(list).equals(Arrays.asList("Chitra", "Deepa", "Esha")));
        host.findViewById(R.id.txt_level1).performClick();
        TestSupport.waitFor(() -> titles(list).equals(Arrays.asList("Asha", "Bala")));
    }
}
