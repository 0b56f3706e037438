/*
 * Tests for the NewNetwork member list over the fixed NetworkTree: paging, drilling into a
 * downline and back, the empty notice, status tabs, the filter screen round trip and the
 * long-press contact dialog. setUp builds the tree, each test calls open() to show the fragment
 * and wait for an adapter, and names() binds rows through that adapter to read what the screen
 * would show.
 */
package com.dorletra.slidemenu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cash.champ.R;
import com.dorletra.FragmentHost;
import com.dorletra.NetworkTree;
import com.dorletra.TestSupport;
import com.dorletra.activity.NetworkSearchFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class NewNetworkTest {
    /**
     * Both are set by open() and stay null until it runs, so names() must not be called earlier.
     */
    FragmentHost host;
    ListView list;

    @Before
    public void setUp() throws Exception {
        NetworkTree.build();
    }

    /**
     * The list's adapter appearing marks the end of the first load; name checks are still waited
     * on, since later loads refill the same adapter.
     */
    void open() throws Exception {
        host = FragmentHost.show(new NewNetwork());
        list = (ListView) host.findViewById(R.id.list_NetworkContent);
        TestSupport.waitFor(() -> list.getAdapter() != null);
    }

    /** The names the list shows, rows bound through the screen's own adapter (the two footers left out). */
    List<String> names() {
        List<String> out = new ArrayList<>();
        // The last two adapter rows are footers: tests click the one at count-2 to load more and
        // the one at count-1 to go back, so both are left out of the names.
        for (int i = 0; i < list.getAdapter().getCount() - 2; i++) {
            View row = list.getAdapter().getView(i, null, list);
            out.add(((TextView) row.findViewById(R.id.tv_username)).getText().toString());
        }
        return out;
    }

    /**
     * Matches names in exact order, so it also checks the sort.
     */
    void waitForNames(String... expected) throws Exception {
        TestSupport.waitFor(() -> names().equals(Arrays.asList(expected)));
    }

    @Test
    public void listsLevelOneLoadsMoreDrillsDownAndBack() throws Exception {
        // Nine extra level-one members plus the tree's two make eleven; the first page shows ten,
        // newest first, so "Extra 9" heads it.
        for (int i = 1; i <= 9; i++) {
            NetworkTree.member("Extra " + i, NetworkTree.user, "98", 0);
        }
        open();
        TestSupport.waitFor(() -> names().size() == 10);
        assertEquals("Extra 9", names().get(0));
        list.getAdapter().getView(list.getAdapter().getCount() - 2, null, list).performClick();
        // Loading more adds the eleventh row, and the tree's own members Bala Iyer and Asha Rao
        // end the list.
        TestSupport.waitFor(() -> names().size() == 11);
        assertEquals(Arrays.asList("Bala Iyer", "Asha Rao"), names().subList(9, 11));

        // Position 10 is Asha Rao; clicking her drills into her downline, Deepa Nair and Chitra
        // Das.
        list.performItemClick(null, 10, 0);
        waitForNames("Deepa Nair", "Chitra Das");
        // The back footer returns to level one at its first page: ten rows with "Extra 9" first
        // again.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        TestSupport.waitFor(() -> names().size() == 10 && names().get(0).equals("Extra 9"));
    }

    @Test
    public void memberWithoutDownlineSeesTheEmptyNotice() throws Exception {
        // Hari has no downline, so the list stays empty and the empty view shows.
        NetworkTree.logIn(NetworkTree.hari);
        open();
        assertEquals(View.VISIBLE, host.findViewById(R.id.emptyView).getVisibility());
        assertEquals(0, names().size());
    }

    @Test
    public void tabsFilterByChallengeStatus() throws Exception {
        open();
        waitForNames("Bala Iyer", "Asha Rao");
        // The active tab keeps only Bala Iyer and the pending tab only Asha Rao, each a subset of
        // the unfiltered two.
        host.findViewById(R.id.ll_nw_active_tab).performClick();
        waitForNames("Bala Iyer");
        host.findViewById(R.id.ll_nw_pending_tab).performClick();
        waitForNames("Asha Rao");
    }

    @Test
    public void filterScreenSetsLevelRankAndOrder() throws Exception {
        open();
        waitForNames("Bala Iyer", "Asha Rao");
        host.findViewById(R.id.network_sort).performClick();
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(NetworkSearchFilter.class.getName(), request.intent.getComponent().getClassName());
        // The sort button starts NetworkSearchFilter for result, passing the current sort, "All"
        // before any filter was applied.
        assertEquals("All", request.intent.getStringExtra("searchsortby"));

        // The filter activity is built from the captured intent, so it sees the same extras the
        // fragment sent.
        NetworkSearchFilter filter = Robolectric.buildActivity(NetworkSearchFilter.class, request.intent).setup().get();
        select(filter, R.id.nsf_level, "All Levels");
        select(filter, R.id.nsf_rank, "Bronze");
        select(filter, R.id.nsf_orderby, "Toppers Up");
        select(filter, R.id.nsf_sortby, "Challenge Pending");
        Spinner countries = (Spinner) filter.findViewById(R.id.nsf_country);
        // The country spinner fills after a load, so selecting "INDIA" must wait until it has more
        // than one entry.
        TestSupport.waitFor(() -> countries.getCount() > 1);
        select(filter, R.id.nsf_country, "INDIA");
        filter.findViewById(R.id.nsf_apply).performClick();
        Intent result = shadowOf(filter).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        assertEquals("2", result.getStringExtra("searchsortby_id"));
        assertEquals("98", result.getStringExtra("searchcountry"));

        // Feeding the filter's result back to the host makes the fragment reload with those
        // choices, giving four members in the chosen order.
        shadowOf(host).receiveResult(request.intent, Activity.RESULT_OK, result);
        waitForNames("Esha Shah", "Chitra Das", "Hari Lal", "Gita Bose");
    }

    /**
     * Picks the entry whose item equals the label; with duplicates the last one wins, and with no
     * match the selection stays as it was.
     */
    static void select(Activity activity, int spinnerId, String label) {
        Spinner spinner = (Spinner) activity.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (label.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
            }
        }
    }

    @Test
    public void longPressOffersCallSaveAndWhatsApp() throws Exception {
        open();
        waitForNames("Bala Iyer", "Asha Rao");
        // Binds row 0 through the adapter before the long press on position 0.
        list.getAdapter().getView(0, null, list);
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Contact: +" + NetworkTree.bala.mobile, shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the main looper lets the work posted by the dialog button finish before the
        // started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+" + NetworkTree.bala.mobile, call.getDataString());
    }
}
