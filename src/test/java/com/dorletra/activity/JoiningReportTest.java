/*
 * Tests JoiningReport over a two-level chain below the logged-in user: a direct member, a member
 * sponsored by that direct member, and a joining income of 10 posted to the user. The seed waits
 * until the report holds both records. The tests then narrow the report to level 2 through
 * JoiningReport_Filter and read the mobile number shown on a long press.
 */
package com.dorletra.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cash.champ.R;
import com.dorletra.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.backend.Store;
import unnamed.CashPrefs;

@RunWith(RobolectricTestRunner.class)
public class JoiningReportTest {
    Store.Account user, direct, second;
    JoiningReport screen;

    @Before
    public void seed() throws Exception {
        TestSupport.freshBackend();
        user = Store.create();
        direct = Store.create();
        direct.name = "Asha";
        direct.mobile = "15550001";
        direct.sponsorId = user.userId;
        second = Store.create();
        second.name = "Ravi";
        second.mobile = "15550002";
        second.sponsorId = direct.userId;
        Store.post(user, "Joining", 10, "Joining income from " + direct.referId);
        new CashPrefs(RuntimeEnvironment.getApplication()).setUserId(user.userId);
        screen = Robolectric.buildActivity(JoiningReport.class).setup().get();
        // The screen's loading sets both the adapter and the records, so this waits for the
        // adapter to be assigned and for the second record to arrive.
        TestSupport.waitFor(() -> screen.adapter != null && screen.records.size() == 2);
    }

    private String names() {
        StringBuilder out = new StringBuilder();
        for (Object r : screen.records) {
            out.append(((JoiningReport.JoinRecord) r).getName2()).append(';');
        }
        return out.toString();
    }

    @Test
    public void filterByLevelNarrowsTheJoins() throws Exception {
        // The newer join is listed first, and the posted income of 10 appears as 10.00 on the
        // direct member's row.
        assertEquals("Ravi;Asha;", names());
        assertEquals("10.00", screen.records.get(1).getAmount());

        screen.findViewById(R.id.fab).performClick();
        Intent toFilter = shadowOf(screen).getNextStartedActivity();
        assertEquals("New", toFilter.getStringExtra("order_by"));
        JoiningReport_Filter filter = Robolectric.buildActivity(JoiningReport_Filter.class, toFilter).setup().get();
        filter.findViewById(R.id.card_view_offer_level).performClick();
        // Item 3 of the level list gives level_id 2, as the next assertion checks.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);  // Level 2
        filter.findViewById(R.id.shop_applyfilter).performClick();
        assertEquals("2", shadowOf(filter).getResultIntent().getStringExtra("level_id"));

        // Handing the filter's result back makes the report reload, after which only the
        // second-level member remains.
        shadowOf(screen).receiveResult(toFilter, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        TestSupport.waitFor(() -> names().equals("Ravi;"));
    }

    @Test
    public void longPressOffersTheMembersMobile() {
        // Position 1 is the direct member, and the alert shows its stored mobile number prefixed
        // with a plus sign.
        screen.resultList.getOnItemLongClickListener().onItemLongClick(screen.resultList, null, 1, 0);
        assertEquals("Contact: +15550001", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
