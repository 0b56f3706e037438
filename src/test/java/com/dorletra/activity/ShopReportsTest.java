/*
 * Exercises the shop earnings report, its filter screen and the approval report. Setup seeds two
 * accounts: Asha, with one 2.5 sale, and Ravi, sponsored by Asha, with one 1.0 sale. CashPrefs is
 * pointed at Asha. Filter results are read from the filter's result intent or fed back into the
 * report through TestSupport.filter. The approval tests pick a year by its spinner position.
 */
package com.dorletra.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.cash.champ.R;
import com.dorletra.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import stubs.backend.ShopMethods;
import stubs.backend.Store;
import unnamed.CashPrefs;

@RunWith(RobolectricTestRunner.class)
public class ShopReportsTest {
    Store.Account me;

    @Before
    public void seed() throws Exception {
        TestSupport.freshBackend();
        me = Store.create();
        me.name = "Asha";
        Store.Account child = Store.create();
        child.name = "Ravi";
        child.sponsorId = me.userId;
        // The last argument is a sale status; ShopingPanelTest shows "10" counted as approved and
        // "9" as pending.
        ShopMethods.recordSale(me, "SP1", "Shoe Mart", 2.5, "10");
        ShopMethods.recordSale(child, "SP2", "Book Hub", 1.0, "9");
        CashPrefs prefs = new CashPrefs(org.robolectric.RuntimeEnvironment.getApplication());
        prefs.setUserId(me.userId);
    }

    @Test
    public void earnReportListsTheDownlineSalesAndFiltersThemByLevel() throws Exception {
        Shop_EarnReport report = Robolectric.buildActivity(Shop_EarnReport.class).setup().get();
        // The report loads asynchronously, so the test waits for both seeded sales; index 1 is
        // Ravi's sale, described as a level 1 purchase.
        TestSupport.waitFor(() -> report.transactions != null && report.transactions.size() == 2);
        assertEquals("Shopping at Book Hub by Ravi (Level 1)", report.transactions.get(1).getDescription());

        // Opens ShopReport_Filter from the report, takes item 1 behind the level card and applies
        // it.
        TestSupport.filter(report, ShopReport_Filter.class, R.id.card_view_offer_level, 1, R.id.shop_applyfilter);
        TestSupport.waitFor(() -> report.transactions.size() == 1);
        // The row left is Asha's own 2.5 sale, shown with three decimals.
        assertEquals("2.500", report.transactions.get(0).getAmount());
    }

    @Test
    public void filterAppliesBeforeItsOfferListKeepsPrefilledValuesAndAllLevelsClearsTheLevel() {
        // A prefilled intent stands in for a reopened filter: Level 2, an empty status and a range
        // from the 10th to the 20th.
        Intent in = new Intent().putExtra("level", "Level 2").putExtra("status", "")
                .putExtra("from_date", "2026-01-10").putExtra("to_date", "2026-01-20");
        ShopReport_Filter filter = Robolectric.buildActivity(ShopReport_Filter.class, in).setup().get();
        filter.findViewById(R.id.card_view_offer_todate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so 0 is January; the 5th falls before the
        // prefilled from date.
        picker.updateDate(2026, 0, 5);  // before the prefilled from date
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The to date stays at the from date, 2026-01-10, rather than taking the earlier pick.
        assertEquals("2026-01-10", ((TextView) filter.findViewById(R.id.filter_to_date)).getText().toString());
        filter.findViewById(R.id.shop_applyfilter).performClick();
        // A level of "Level 2" is returned as level_id "2".
        assertEquals("2", shadowOf(filter).getResultIntent().getStringExtra("level_id"));

        filter.findViewById(R.id.card_view_offer_level).performClick();
        // Item 3 is picked first and item 0 afterwards, so the result shows that item 0 clears the
        // level a previous pick had set.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        filter.findViewById(R.id.card_view_offer_level).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        filter.findViewById(R.id.shop_applyfilter).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        Intent result = shadowOf(filter).getResultIntent();
        assertEquals("", result.getStringExtra("level"));
        assertEquals("", result.getStringExtra("level_id"));
        // Clearing the level also empties offer_type in the result.
        assertEquals("", result.getStringExtra("offer_type"));
    }

    @Test
    public void approvalReportShowsTheMonthTotals() throws Exception {
        ApprovalReport screen = Robolectric.buildActivity(ApprovalReport.class).setup().get();
        ((Spinner) screen.findViewById(R.id.arr_year_spnr)).setSelection(Calendar.getInstance().get(Calendar.YEAR) - 2015);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        screen.findViewById(R.id.arr_search_btn).performClick();
        TestSupport.waitFor(() -> screen.findViewById(R.id.ll_main_approval).getVisibility() == View.VISIBLE);
        assertEquals("C$ 2.500", ((TextView) screen.findViewById(R.id.arr_approved_earnings)).getText().toString());
        // Only Asha's sale counts here: Ravi's pending 1.0 sale does not appear, so pending shows
        // 0.000.
        assertEquals("C$ 0.000", ((TextView) screen.findViewById(R.id.arr_pending_earnings)).getText().toString());
    }

    @Test
    public void approvalReportSearchesThisMonthAndYearAsOpened() throws Exception {
        ApprovalReport screen = Robolectric.buildActivity(ApprovalReport.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.arr_search_btn).performClick();
        TestSupport.waitFor(() -> screen.findViewById(R.id.ll_main_approval).getVisibility() == View.VISIBLE);
        assertEquals("C$ 2.500", ((TextView) screen.findViewById(R.id.arr_approved_earnings)).getText().toString());
    }

    @Test
    public void reopenedFilterKeepsTheChosenOffer() throws Exception {
        Shop_EarnReport report = Robolectric.buildActivity(Shop_EarnReport.class).setup().get();
        TestSupport.waitFor(() -> report.offers != null && report.offers.size() > 1);
        TestSupport.filter(report, ShopReport_Filter.class, R.id.card_view_offer_type, 1, R.id.shop_applyfilter);
        // The id is read after the filter has been applied, for the offer at list position 1 that
        // was picked.
        String offer = report.offers.get(1).getOfferId();

        report.findViewById(R.id.fab).performClick();
        // The filter is rebuilt from the intent the fab started, so it sees only what the report
        // passed along.
        ShopReport_Filter filter = Robolectric.buildActivity(ShopReport_Filter.class, shadowOf(report).getNextStartedActivity()).setup().get();
        filter.findViewById(R.id.shop_applyfilter).performClick();
        // Applying with no changes returns the offer chosen earlier, so the report hands its
        // current offer to a reopened filter.
        assertEquals(offer, shadowOf(filter).getResultIntent().getStringExtra("offer_type"));
    }

    @Test
    public void loadMoreAppendsTheNextPageWithoutLosingARow() throws Exception {
        // Ten more sales for Asha, on top of the two seeded, make twelve rows in total.
        for (int i = 0; i < 10; i++) {
            ShopMethods.recordSale(me, "SP3" + i, "Shop " + i, 1, "9");
        }
        Shop_EarnReport report = Robolectric.buildActivity(Shop_EarnReport.class).setup().get();
        // Only ten of the twelve arrive on the first page.
        TestSupport.waitFor(() -> report.transactions != null && report.transactions.size() == 10);
        // Adapter position 10 is the row after the first page; clicking it must bring both
        // remaining rows, giving twelve.
        report.resultList.getAdapter().getView(10, null, report.resultList).performClick();
        TestSupport.waitFor(() -> report.transactions.size() == 12);
    }
}
