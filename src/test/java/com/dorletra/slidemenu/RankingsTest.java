/*
 * One test shows the Rankings fragment over the fixed NetworkTree and checks the top three names,
 * the row count, the heading and that each avatar is a CircleImageView.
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

import de.hdodenhof.circleimageview.CircleImageView;
import unnamed.LabeledValue;

@RunWith(RobolectricTestRunner.class)
public class RankingsTest {

    /** The names the hot list shows, top earner first; the first three. */
    public static List<String> topNames(ListView list) {
        List<String> out = new ArrayList<>();
        // Stops at three or at the adapter count, whichever is smaller; with no adapter yet it
        // returns an empty list.
        for (int i = 0; list.getAdapter() != null && i < Math.min(3, list.getAdapter().getCount()); i++) {
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.ranking_name)).getText().toString());
        }
        return out;
    }

    @Test
    public void hotListShowsTheWeeksTopEarnersWithAvatars() throws Exception {
        NetworkTree.build();
        FragmentHost host = FragmentHost.show(new Rankings());
        ListView list = (ListView) host.findViewById(R.id.list_rank);
        TestSupport.waitFor(() -> list.getAdapter() != null);
        // Asha Rao, Esha Shah and Bala Iyer lead in that order, out of six rows in all.
        assertEquals(Arrays.asList("Asha Rao", "Esha Shah", "Bala Iyer"), topNames(list));
        assertEquals(6, list.getAdapter().getCount());
        assertEquals("Top earners of the last 7 days", ((TextView) host.findViewById(R.id.rank_heading)).getText().toString());
        // The avatar view class is compared exactly, so a subclass would fail this check.
        assertEquals(CircleImageView.class, list.getAdapter().getView(0, null, list).findViewById(R.id.rank_img).getClass());
    }
}
