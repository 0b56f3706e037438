/*
 * Pages the user's shop history from the service into a list of three-column rows. HistoryLoadTask
 * builds its request from historyQuery, which reads the shared offset and filter fields, and
 * onPostExecute either replaces records or appends to them depending on loadingMore. The Load More
 * footer sets loadingMore and the offset before starting a task; reload, used after the filter
 * screen returns, resets the offset to 0. The filter's chosen level, level id and dates persist in
 * fields and apply to every later page.
 */
package com.dorletra.myshop.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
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
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import unnamed.ApiConfig;
import unnamed.ApiPayload;
import unnamed.AppUtils;
import unnamed.CashPrefs;
import unnamed.HttpClient;
import unnamed.LoadingDialog;
import unnamed.ReversibleCodec;

/**
 * The user's My Shop history, paged with a Load More footer; the filter button opens
 * MyShopTrans_Filter (level and date range) and reloads from the first page with its choice.
 */
public class MyShopTransaction extends AppCompatActivity {

    TextView emptyView;
    ListView resultList;
    /**
     * Each entry is {amount, date, description}; the adapter displays this list directly, so
     * changes need notifyDataSetChanged.
     */
    public List<String[]> records = new ArrayList<>();
    ArrayAdapter<String[]> adapter;
    protected CashPrefs session;
    /**
     * Empty until the filter screen returns a result, so the first load sends empty filter values.
     */
    protected String fromDate = "", toDate = "", level = "", levelId = "";
    /**
     * True only while a Load More request is outstanding; tells onPostExecute to append instead of
     * clear.
     */
    boolean loadingMore = false;
    /**
     * Sent as the limit parameter; 0 for the first page.
     */
    protected int offset = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_search);
        // Reports this screen's class name to the application's tracker.
        AppUtils.sendApiRequest(((ChampApplication) getApplication()).getTracker(), getClass().getName());
        session = new CashPrefs(this);
        emptyView = (TextView) findViewById(android.R.id.empty);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        ((FloatingActionButton) findViewById(R.id.fab)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFilter();
            }
        });

        resultList = (ListView) findViewById(R.id.shop_search_result);
        Button loadMore = new Button(this);
        loadMore.setText("Load More");
        // Added before setAdapter, which older Android versions require for footers.
        resultList.addFooterView(loadMore);
        // Layout id 0 is passed because getView inflates its own row layout and never uses the
        // default one.
        adapter = new ArrayAdapter<String[]>(this, 0, records) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                if (view == null) {
                    view = getLayoutInflater().inflate(R.layout.shop_search_result_row, parent, false);
                }
                ((TextView) view.findViewById(R.id.row_total)).setText(getItem(position)[0]);
                ((TextView) view.findViewById(R.id.row_date)).setText(getItem(position)[1]);
                ((TextView) view.findViewById(R.id.row_desc)).setText(getItem(position)[2]);
                return view;
            }
        };
        resultList.setAdapter(adapter);
        resultList.setEmptyView(emptyView);
        loadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingMore = true;
                // The next page starts past the rows already shown, for example 10 loaded rows
                // give offset 11.
                offset = records.size() + 1;
                new HistoryLoadTask().execute();
            }
        });
        new HistoryLoadTask().execute();
    }

    protected void openFilter() {
        // The current filter is passed so the filter screen can show it.
        Intent i = new Intent(this, MyShopTrans_Filter.class);
        i.putExtra("level", level);
        i.putExtra("from_date", fromDate);
        i.putExtra("to_date", toDate);
        // The request code 1412 is matched again in onActivityResult.
        startActivityForResult(i, 1412);
    }

    /** The plain request for the page at offset, with the current filter. */
    protected String historyQuery() {
        return "method=myshop_history&user_id=" + session.getUserId() + "&limit=" + offset
                + "&fromdate=" + fromDate + "&todate=" + toDate + "&levelid=" + levelId;
    }

    /** Reloads from the first page. */
    protected void reload() {
        // loadingMore stays false here, so the result clears records and shows only the first
        // filtered page.
        offset = 0;
        new HistoryLoadTask().execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled or other results leave the filter and the list untouched.
        if (requestCode == 1412 && resultCode == RESULT_OK) {
            fromDate = data.getStringExtra("from_date");
            toDate = data.getStringExtra("to_date");
            level = data.getStringExtra("level");
            // level is only passed back to the filter screen; levelId is what historyQuery sends.
            levelId = data.getStringExtra("level_id");
            reload();
        }
    }

    /** One page of rows, each {amount, date, description}, read from the reply's shopping elements. */
    public class HistoryLoadTask extends AsyncTask<Void, Void, List<String[]>> {
        LoadingDialog progressDialog = new LoadingDialog(MyShopTransaction.this);

        @Override
        protected void onPreExecute() {
            progressDialog.setMessage("Loading...\nPlease wait");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        protected List<String[]> doInBackground(Void... params) {
            List<String[]> rows = new ArrayList<>();
            try {
                // historyQuery is read on the background thread, so it uses the offset and filter
                // as they are when the task runs.
                String request = ReversibleCodec.encode(historyQuery());
                ApiPayload.setKey(ApiConfig.getRequestKey());
                ApiPayload.setRequest(request.trim());
                String reply = HttpClient.post(ApiConfig.getServiceUrl(), ApiPayload.getRequest());
                ApiPayload.setKey(ApiConfig.getResponseKey());
                ApiPayload.setResponse(reply.trim());
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                XmlPullParser xpp = factory.newPullParser();
                xpp.setInput(new StringReader(ReversibleCodec.decode(ApiPayload.getResponse())));
                String text = "";
                String[] row = null;
                for (int event = xpp.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xpp.next()) {
                    // A shopping start tag opens a row of three empty strings; a missing child
                    // leaves its column empty.
                    if (event == XmlPullParser.START_TAG && xpp.getName().equalsIgnoreCase("shopping")) {
                        row = new String[]{"", "", ""};
                        text = "";
                    } else if (event == XmlPullParser.TEXT) {
                        text = xpp.getText();
                    } else if (event == XmlPullParser.END_TAG && row != null) {
                        String tag = xpp.getName();
                        if (tag.equalsIgnoreCase("shopping")) {
                            rows.add(row);
                            row = null;
                        } else if (tag.equalsIgnoreCase("amount")) {
                            row[0] = text;
                        } else if (tag.equalsIgnoreCase("date")) {
                            row[1] = text;
                        } else if (tag.equalsIgnoreCase("description")) {
                            row[2] = text;
                        }
                        // Cleared after every end tag inside a row so an empty element does not
                        // inherit the previous element's text.
                        text = "";
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // null marks failure for onPostExecute, distinct from an empty page.
                return null;
            }
            return rows;
        }

        @Override
        protected void onPostExecute(List<String[]> rows) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (rows == null) {
                // Reset on failure too, so a later reload replaces the list instead of appending.
                loadingMore = false;
                Toast.makeText(MyShopTransaction.this, "Could not load history, please try again", Toast.LENGTH_LONG).show();
                return;
            }
            // A first or filtered load replaces the list; a Load More result is appended after the
            // rows already shown.
            if (!loadingMore) {
                records.clear();
            }
            loadingMore = false;
            records.addAll(rows);
            adapter.notifyDataSetChanged();
        }
    }
}
