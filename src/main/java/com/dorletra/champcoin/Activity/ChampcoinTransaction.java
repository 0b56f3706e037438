/*
 * Shows a user's coin history as a paged list, loaded from a remote API and optionally narrowed by
 * values returned from a filter screen. onCreate wires the toolbar, the filter button and a "Load
 * More" footer, sets the user id to the session user and starts a HistoryLoadTask. The task builds
 * a request from the activity's filter fields and offset, encodes and posts it, decodes the reply
 * and parses each "shopping" XML element into a TransactionRecord. showResults then either appends
 * to the current list or replaces the list and adapter, depending on loadingMore. The filter
 * fields, offset and loadingMore are shared between the UI callbacks and the task.
 */
package com.dorletra.champcoin.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cash.champ.R;
import com.dorletra.ChampApplication;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import unnamed.ApiPayload;
import unnamed.CashPrefs;
import unnamed.AppUtils;
import unnamed.HttpClient;
import unnamed.AdManager2;
import unnamed.LoadingDialog;
import unnamed.ReversibleCodec;

/**
 * This Activity is used to show champcoin history.
 */

public class ChampcoinTransaction extends AppCompatActivity {

    /**
     * Attached to resultList as its empty view after each full (non-append) load.
     */
    TextView emptyView;
    FloatingActionButton filterButton;
    ListView resultList;
    TransactionAdapter adapter;
    /**
     * Backing list shared with the adapter; null until the first successful load, replaced on a
     * fresh load and appended to on "Load More".
     */
    public List<TransactionRecord> transactions;
    /**
     * Filled from the current date in onCreate; month follows Calendar and is zero-based, so March
     * is 2.
     */
    int year, month, dayOfMonth;
    String todayDate;
    CashPrefs sessionHelper;
    /**
     * Holds the last decoded server reply; it is written on the task's background thread.
     */
    String responseXml;

    /**
     * Filter values start empty, are passed to the filter screen so it can show the current
     * choice, and are replaced from its result.
     */
    String referId = "", fromDate = "", toDate = "";
    String level = "" , offerType = "", offerId = "", levelId="";
    /**
     * Tells showResults whether to append to the current list or replace it; reset to false after
     * every result, including a failed one.
     */
    boolean loadingMore = false;
    /**
     * Sent to the server as the "limit" parameter; set to 0 again whenever filters are applied.
     */
    int offset = 0;
    String status = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_search);
        // Reports this screen's class name through the application's tracker.
        AppUtils.sendApiRequest(((ChampApplication) getApplication()).getTracker(), getClass().getName());
        emptyView = (TextView) findViewById(android.R.id.empty);
        sessionHelper = new CashPrefs(this);
        filterButton = (FloatingActionButton) findViewById(R.id.fab);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        AdManager2.showRewardVideo(this,sessionHelper);

        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }


        // Request code 1411 is matched in onActivityResult, so the two values must stay equal.
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ChampcoinTransaction.this, ChampcoinTrans_Filter.class);
                i.putExtra("refer_id", referId);
                i.putExtra("level", level);
                i.putExtra("offer_type", offerType);
                i.putExtra("from_date", fromDate);
                i.putExtra("to_date", toDate);
                i.putExtra("status", status);
                startActivityForResult(i, 1411);
            }
        });

        resultList = (ListView) findViewById(R.id.shop_search_result);
        Button loadMore = new Button(this);
        loadMore.setText("Load More");
        // The footer is added before any adapter is set on the list.
        resultList.addFooterView(loadMore);

        Calendar cal = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        todayDate = df.format(cal.getTime());
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);

        // referId still holds its empty initial value at this point, so the first load always uses
        // the session user's id.
        if(TextUtils.isEmpty(referId)){
            referId = sessionHelper.getUserId();  // if no user id is passed set current user id instead
        }

        // Only user id and dates travel as task parameters; status, levelId and offset are read
        // from fields when the task runs.
        try {
            // loading initial History
            new HistoryLoadTask().execute(referId, fromDate, toDate, level, offerType);
        } catch (Exception e) {
            e.printStackTrace();
        }

        loadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With 20 records loaded, offset becomes 21; with no list yet it is 0.
                loadingMore = true;
                if(transactions != null){
                    int size = transactions.size();
                    offset = size + 1;
                }else{
                    offset = 0;
                }
                try {
                    new HistoryLoadTask().execute(referId, fromDate, toDate, level, offerType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled filter screen leaves every filter unchanged; on success offset goes back to
        // 0 and loadingMore stays as it was, so a normal result replaces the list.
        if (requestCode == 1411 && resultCode == RESULT_OK) {
            offset = 0;
            referId = data.getStringExtra("refer_id");
            fromDate = data.getStringExtra("from_date");
            toDate = data.getStringExtra("to_date");
            level = data.getStringExtra("level");
            offerType = data.getStringExtra("offer_type");
            offerId = data.getStringExtra("offer_id");
            levelId = data.getStringExtra("level_id");
            status = data.getStringExtra("status");
            // A missing refer_id extra gives null, which TextUtils.isEmpty treats as empty, so the
            // session user is used again.
            if(TextUtils.isEmpty(referId)){
                referId = sessionHelper.getUserId();  // if no user id is passed set current user id instead
            }
            try {
                // loading filtered History
                new HistoryLoadTask().execute(referId, fromDate, toDate, level, offerType);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * One record per "shopping" element; fields are set as the matching child end tags are met,
     * and only amount, date and description are shown in rows.
     */
    public class TransactionRecord {
        String amount;
        String date;
        String description;
        String desc;
        String recordId;

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setRecordId(String recordId) {
            this.recordId = recordId;
        }
    }

    /**
     * Row views cached on each row through its tag so recycled rows can be refilled.
     */
    static class RowViewHolder {
        TextView totalView;
        TextView dateView;
        TextView descView;
    }

    /**
     * items is the same list object as transactions, so appending there and calling
     * notifyDataSetChanged shows the new rows.
     */
    public class TransactionAdapter extends ArrayAdapter {

        Context context;
        LayoutInflater inflater;
        List<TransactionRecord> items;
        View rowView;

        @Override
        public Object getItem(int position) {
            return getTransaction(position);
        }

        public TransactionAdapter(Context context, int resource, List<TransactionRecord> values) {
            super(context, resource, values);
            items = values;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.shop_search_result_row, null);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        public TransactionRecord getTransaction(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * A recycled row keeps its holder, but the three TextViews are looked up again on every
         * call before being filled from the item at position.
         */
        @Override
        public View getView(int position, View coverter, ViewGroup parent) {
            View view = coverter;
            RowViewHolder holder;
            if (view == null) {
                context = parent.getContext();
                holder = new RowViewHolder();
                view = inflater.inflate(R.layout.shop_search_result_row, null);
                view.setTag(holder);
            } else {
                holder = (RowViewHolder) view.getTag();
            }

            holder.totalView = (TextView) view.findViewById(R.id.row_total);
            holder.dateView = (TextView) view.findViewById(R.id.row_date);
            holder.descView = (TextView) view.findViewById(R.id.row_desc);

            holder.totalView.setText(items.get(position).getAmount());
            holder.dateView.setText(items.get(position).getDate());
            holder.descView.setText(items.get(position).getDescription());


            return view;
        }
    }

    /**
     * AsyncTask instances run only once, so every load creates a new one; its progress dialog is
     * shown in onPreExecute and dismissed in showResults.
     */
    public class HistoryLoadTask extends AsyncTask<String, String, List<TransactionRecord>> {
        LoadingDialog progressDialog = new LoadingDialog(ChampcoinTransaction.this);

        protected HistoryLoadTask() {
        }

        @Override
        protected List<TransactionRecord> doInBackground(String... params) {
            // Runs off the UI thread and returns null on any failure.
            return getHistory(params);
        }

        @Override
        protected void onPostExecute(List<TransactionRecord> result) {
            // Runs on the UI thread, so views can be updated here.
            showResults(result);
        }

        @Override
        protected void onPreExecute() {
            try {
                progressDialog.setMessage("Loading Offers...\nPlease wait");
                progressDialog.show();
                progressDialog.setCanceledOnTouchOutside(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        protected List<TransactionRecord> getHistory(String... params) {
            List<TransactionRecord> allTransactions = new ArrayList<>();
            try {
                try {
                    String user_id = params[0];
                    String from_date = params[1];
                    String to_date = params[2];
                    // Example: user 42 with offset 0 and no other filters yields
                    // "method=champcoin_history&user_id=42&limit=0&fromdate=&todate=&status=&levelid=".
                    String request = "method=champcoin_history&user_id="+ user_id + "&limit="+String.valueOf(offset)+"&fromdate="
                            +from_date+"&todate="+to_date+"&status="+status+"&levelid="+levelId;

                    // Outgoing data is encoded with ReversibleCodec and then ApiPayload under one
                    // key; the reply is decoded in reverse order under the other key. ApiPayload
                    // results are read back through getEncoded and getDecoded, so setKey must come
                    // before each encode or decode and the getter right after it.
                    String json = ReversibleCodec.encode(request);
                    ReversibleCodec.decode(json);
                    ApiPayload.setKey("HigYnkDbV09p5Qz6f");
                    ApiPayload.encode(json.trim());
                    String str = HttpClient.post("http://apps.example/api/myshop.aspx", ApiPayload.getEncoded());
                    ApiPayload.setKey("AnkYpfAwo09b5Pl5d");
                    ApiPayload.decode(str.trim());
                    responseXml = ReversibleCodec.decode(ApiPayload.getDecoded());

                    XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                    factory.setNamespaceAware(true);
                    XmlPullParser xpp = factory.newPullParser();

                    xpp.setInput(new StringReader(responseXml.trim()));
                    int eventType = xpp.getEventType();
                    String text = "";
                    TransactionRecord transaction = null;
                    // text holds the latest text node and is cleared at each start tag, so an
                    // empty element gives "". Child end tags write into the current record, and
                    // the "shopping" end tag adds it to the list. For example, an amount element
                    // holding 5 sets amount to "5", and the record is added at the closing
                    // shopping tag; "type" values are ignored.
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        String tagName = xpp.getName();
                        switch (eventType) {
                            case XmlPullParser.START_TAG:
                                text = "";
                                if (tagName.equalsIgnoreCase("shopping")) {
                                    transaction = new TransactionRecord();
                                }
                                break;
                            case XmlPullParser.TEXT:
                                text = xpp.getText();
                                break;

                            case XmlPullParser.END_TAG:
                                if (xpp.getName().equalsIgnoreCase("shopping")) {
                                    allTransactions.add(transaction);
                                } else if (xpp.getName().equalsIgnoreCase("amount")) {
                                    transaction.setAmount(text);
                                } else if (xpp.getName().equalsIgnoreCase("date")) {
                                    transaction.setDate(text);
                                } else if (xpp.getName().equalsIgnoreCase("type")) {
                                } else if (xpp.getName().equalsIgnoreCase("description")) {
                                    transaction.setDescription(text);
                                } else if (xpp.getName().equalsIgnoreCase("desc")) {
                                    transaction.setDesc(text);
                                } else if (xpp.getName().equalsIgnoreCase("id")) {
                                    transaction.setRecordId(text);
                                }
                                break;
                        }
                        eventType = xpp.next();
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return allTransactions;
        }

        /**
         * Dismisses the dialog first. On null it shows a toast and keeps the current list;
         * otherwise it appends when loadingMore is set, or builds a new list and adapter.
         */
        protected void showResults(List<TransactionRecord> results) {
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (results == null) {
                    loadingMore = false;
                    Toast.makeText(ChampcoinTransaction.this, "Unable to load history", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (loadingMore) {
                    transactions.addAll(results);
                    adapter.notifyDataSetChanged();
                    loadingMore = false;
                } else {
                    transactions = new ArrayList<>();
                    transactions.addAll(results);
                    adapter = new TransactionAdapter(ChampcoinTransaction.this, 0, transactions);
                    resultList.setAdapter(adapter);
                    // After setEmptyView the ListView itself switches this view on or off
                    // according to the adapter's item count.
                    emptyView.setVisibility(View.VISIBLE);
                    resultList.setEmptyView(emptyView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
