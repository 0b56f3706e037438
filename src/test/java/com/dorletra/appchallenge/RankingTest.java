/*
 * Robolectric test that builds the sample member network, posts one extra earning for Gita, and
 * checks the order of names in the ranking fragment's list.
 */
package com.dorletra.appchallenge;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.cash.champ.R;
import com.dorletra.FragmentHost;
import com.dorletra.NetworkTree;
import com.dorletra.TestSupport;
import com.dorletra.slidemenu.RankingsTest;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.Store;

@RunWith(RobolectricTestRunner.class)
public class RankingTest {

    @Test
    public void challengeHotListRanksByTheWeeksEarnings() throws Exception {
        NetworkTree.build();
        // An EM posting of 100 for Gita is expected to put her first, ahead of Asha Rao and Esha
        // Shah.
        Store.post(NetworkTree.gita, "EM", 100, "offer");
        FragmentHost host = FragmentHost.show(new Ranking());
        ListView list = (ListView) host.findViewById(R.id.list_rank);
        TestSupport.waitFor(() -> list.getAdapter() != null);
        assertEquals(Arrays.asList("Gita Bose", "Asha Rao", "Esha Shah"), RankingsTest.topNames(list));
    }
}
