/*
 * Subclass of MyShopTransaction that supplies its own filter screen and request string. openFilter
 * sends the current filter fields as extras under request code 1413. onActivityResult copies the
 * returned extras back and calls the inherited reload(). fromDate, toDate, offset and session are
 * inherited from the parent.
 */
package com.dorletra.activity.incomejunction;

import android.content.Intent;

import com.dorletra.myshop.activity.MyShopTransaction;

/**
 * The Income Junction history: the same paged list as the My Shop history, filtered through
 * IncomeJ_SFilter (role, refer id, order, country, wallet, dates, credit or debit).
 */
public class IJ_tranaction_history extends MyShopTransaction {

    /**
     * Defaults for the first query: sort New, every other filter empty.
     */
    String searchId = "", sortBy = "New", searchLevel = "", country = "", walletType = "", activeType = "";

    @Override
    protected void openFilter() {
        Intent i = new Intent(this, IncomeJ_SFilter.class);
        i.putExtra("searchid", searchId);
        i.putExtra("searchsortby", sortBy);
        i.putExtra("searchfromdate", fromDate);
        i.putExtra("searchtodate", toDate);
        i.putExtra("searchlevel", searchLevel);
        i.putExtra("searchwallettype", walletType);
        i.putExtra("searchcountry", country);
        i.putExtra("active_type", activeType);
        startActivityForResult(i, 1413);
    }

    @Override
    protected String historyQuery() {
        // offset goes out as limit; the dates are the inherited fromDate and toDate.
        return "method=incomejunction_history&uniqueid=" + session.getUserId() + "&referid=" + searchId
                + "&level=" + searchLevel + "&sortby=" + sortBy + "&country=" + country + "&wallet=" + walletType
                + "&fromdate=" + fromDate + "&todate=" + toDate + "&activetype=" + activeType + "&limit=" + offset;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and canceled results leave the filter as it was, after super has
        // handled them.
        if (requestCode == 1413 && resultCode == RESULT_OK) {
            // A missing extra becomes null here and is concatenated into the query as the text
            // "null".
            searchId = data.getStringExtra("searchid");
            sortBy = data.getStringExtra("searchsortby");
            fromDate = data.getStringExtra("searchfromdate");
            toDate = data.getStringExtra("searchtodate");
            searchLevel = data.getStringExtra("searchlevel");
            walletType = data.getStringExtra("searchwallettype");
            country = data.getStringExtra("searchcountry");
            activeType = data.getStringExtra("active_type");
            reload();
        }
    }
}
