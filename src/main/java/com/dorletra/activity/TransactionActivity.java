/*
 * Shows the signed-in user's transactions as a list that can be filtered, paged and refreshed.
 * onCreate reads the starting filter from the launching intent, builds the filter spinner and a
 * Load More footer, and starts a LoadTransactionsTask. That task posts an encoded query built from
 * the shared fields sortType and limit, parses the decoded XML reply into FormData rows, and hands
 * them to displayTransactions. displayTransactions either appends them to the current adapter
 * (when loadingMore is set) or replaces the adapter. limit is a row offset: a filter change or a
 * swipe refresh sets it to 0, and Load More sets it to the number of rows already shown.
 */
package com.dorletra.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cash.champ.R;
import com.dorletra.ChampApplication;

import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import unnamed.ApiConfig;
import unnamed.ApiPayload;
import unnamed.AdManager2;
import unnamed.AppUtils;
import unnamed.CashPrefs;
import unnamed.FormData;
import unnamed.HttpClient;
import unnamed.LoadingDialog;
import unnamed.NetworkChecker;
import unnamed.ReversibleCodec;

/**
 * Implements OnRefreshListener so that the pull-down gesture on swipeView calls onRefresh.
 */
public class TransactionActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout swipeView;

    ArrayList<HashMap<String, String>> transactionRows;
    ListView listView;
    CashPrefs session;
    NetworkChecker connectionChecker;
    /**
     * Set on each long press and read later by the Call and Save button handlers, so it always
     * holds the most recently long-pressed row's number.
     */
    String contactNumber;
    Spinner typeSpinner;
    String selectedType;
    TransactionAdapter adapter;
    TextView emptyView;

    /**
     * Load More sets this before it starts a task, and displayTransactions reads it to choose
     * between append and replace, then clears it.
     */
    boolean loadingMore = false;
    /**
     * Stays false until the spinner's first selection callback has been swallowed.
     */
    boolean spinnerReady = false;
    int pageState = 0;
    /**
     * Server filter code sent as sortby. It starts from the intent's sort_type and is then changed
     * by the spinner.
     */
    String sortType = "0";
    List<String> typeFilters = new ArrayList<String>();
    /**
     * Row offset sent as the limit parameter, where 0 means the first page.
     */
    int limit = 0;
    /**
     * After a full load this is the same list object the adapter holds, so rows appended by
     * addTransactions can also be reached by the item click handler.
     */
    List<FormData> transactions = new ArrayList<FormData>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transaction_new_activity);

        AppUtils.trackScreen(((ChampApplication) getApplication()).getTracker(), this.getClass().getName());

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        session = new CashPrefs(this);
        AdManager2.showRewardVideo(this, session);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setTitle("Report");
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TransactionActivity.this.onBackPressed();
                }
            });
        }

        Bundle b = getIntent().getExtras();
        // The launching intent must carry extras with sort_type, because this value decides the
        // first page that is fetched.
        sortType = b.getString("sort_type");

        swipeView = (SwipeRefreshLayout) findViewById(R.id.swipe_view_trans);
        swipeView.setOnRefreshListener(this);

        swipeView.setSize(SwipeRefreshLayout.DEFAULT);

        listView = (ListView) findViewById(R.id.list_TransactionContent);

        typeSpinner = (Spinner) findViewById(R.id.trans_spinner);
        typeFilters.add("ALL");
        typeFilters.add("Debit");
        typeFilters.add("Credit");
        typeFilters.add("Earn More");
        typeFilters.add("Bank");
        typeFilters.add("Recharge");
        typeFilters.add("E-Voucher(Shopping)");
        typeFilters.add("Joining");
        typeFilters.add("Bonus");
        typeSpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, typeFilters));

        selectedType = typeSpinner.getSelectedItem().toString();
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner's own first selection keeps the caller's sort_type.
                if (!spinnerReady) {
                    spinnerReady = true;
                    return;
                }
                // Each label maps to a server code and resets the offset, so a new filter starts
                // at the first page. For example, choosing "Bank" sends sortby=3&limit=0.
                if(typeSpinner.getSelectedItem().toString().contains("ALL")) {
                    sortType = "0";
                    limit = 0;
                } else if(typeSpinner.getSelectedItem().toString().contains("Debit")) {
                    sortType = "1";
                    limit = 0;
                } else if(typeSpinner.getSelectedItem().toString().contains("Earn More")) {
                    sortType = "8";
                    limit = 0;
                } else if(typeSpinner.getSelectedItem().toString().contains("Credit")){
                    sortType = "2";
                    limit = 0;
                } else if(typeSpinner.getSelectedItem().toString().contains("Bank")) {
                    sortType = "3";
                    limit = 0;
                } else if(typeSpinner.getSelectedItem().toString().contains("Recharge")) {
                    sortType = "4";
                    limit = 0;
                } else if(typeSpinner.getSelectedItem().toString().contains("E-Voucher(Shopping)")) {
                    sortType = "5";
                    limit = 0;
                } else if(typeSpinner.getSelectedItem().toString().contains("Joining")) {
                    sortType = "6";
                    limit = 0;
                } else if(typeSpinner.getSelectedItem().toString().contains("Bonus")) {
                    sortType = "7";
                    limit = 0;
                }

                // loadingMore is false here, so the result replaces the list instead of being
                // appended to it.
                new LoadTransactionsTask().execute(sortType);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        Button loadMore = new Button(this);
        loadMore.setText("Load More");
        // The footer counts as one extra row in the adapter the ListView reports, which the Load
        // More handler relies on.
        listView.addFooterView(loadMore);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // There is no header view, so a row's position equals its index in transactions.
                FormData selectedTransaction = transactions.get(position);

                // Shows the recipient field, which comes from the reply's desc tag.
                showDescriptionDialog(selectedTransaction.getRecipient());
            }
        });

        loadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offset is the number of rows shown, without the footer
                limit = listView.getAdapter().getCount() - 1;
                // This must be set before execute so that the result is appended to the adapter
                // and does not replace it.
                loadingMore = true;
                new LoadTransactionsTask().execute(sortType);
            }
        });


        // Initialize the detector for internet connections
        connectionChecker = new NetworkChecker(getApplicationContext());
        transactionRows = new ArrayList<HashMap<String, String>>();

        // Load transactions if this activity was just created
        if (this.pageState == 0) {
            // Check for active internet connection
            if (connectionChecker.isConnected()) {
                // On first creation sortType still holds the caller's sort_type.
                new LoadTransactionsTask().execute(sortType);
            } else {
                AppUtils.showNoConnectionDialog(TransactionActivity.this);
            }
        }

        // Color for spinning wheel, Sets the color of the spinning wheel
        swipeView.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        emptyView = (TextView) findViewById(android.R.id.empty);
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }

    //when user swipes the list down, it will refresh
    @Override
    public void onRefresh() {
        // The swipe stays disabled until displayTransactions enables it again, so a second pull
        // cannot start an overlapping refresh.
        swipeView.setRefreshing(true);
        // Disable the swipe
        swipeView.setEnabled(false);
        // A refresh reloads from the first page.
        limit = 0;
        // Posting defers the connection check and the task start until the current gesture has
        // been handled on the UI thread.
        swipeView.post(new Runnable() {
            @Override
            public void run() {

                if (AppUtils.isNetworkConnected(TransactionActivity.this)) {
                    new LoadTransactionsTask().execute(sortType);
                } else {
                    // No task runs on this path, so the spinner and swipe state are restored here;
                    // otherwise the list would stay locked.
                    swipeView.setRefreshing(false);
                    swipeView.setEnabled(true);
                    AppUtils.showNoConnectionDialog(TransactionActivity.this);
                }

            }
        });
    }

    private void showDescriptionDialog(String message) {
        new AlertDialog.Builder(this)
                .setTitle("Description Details")
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }

    /**
     * Holds a row's child views and is stored as the row view's tag.
     */
    static class ViewHolder {
        TextView dateView;
        TextView timeView;
        TextView amountView;
        TextView typeView;
        TextView mobileView;
        TextView descView;
        LinearLayout parentLayout;
    }



    /**
     * Keeps a reference to the list it is given, not a copy, so appends change the list the
     * activity's transactions field points to.
     */
    class TransactionAdapter extends BaseAdapter {

        List<FormData> items = new ArrayList<FormData>();

        private final LayoutInflater inflater;

        public TransactionAdapter(List<FormData> items) {
            this.items = items;
            inflater = LayoutInflater.from(TransactionActivity.this);


        }

        @Override
        public int getCount() {
            return items.size();
        }

        public Object getItem(int i) {
            return getTransaction(i);
        }

        public long getItemId(int i) {
            // Every row reports id 0.
            return 0;
        }

        public FormData getTransaction(int i) {
            return items.get(i);
        }

        /**
         * Skips any incoming row whose title (the id tag) already appears, ignoring case. If
         * existing ids are "12","13" and a page brings "13","14", only "14" is added. Repeats
         * within one batch are also dropped, because each accepted row joins items before the next
         * one is checked.
         */
        public void addTransactions(List<FormData> transactions) {
            for (FormData newTransaction : transactions) {
                boolean exist = false;
                for (FormData t : items) {
                    if (t.getTitle().equalsIgnoreCase(newTransaction.getTitle())) {
                        exist = true;
                        break;
                    }
                }
                if (!exist) {
                    items.add(newTransaction);
                }
            }

            // Notifies once after the whole batch so the list redraws a single time.
            notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            // A recycled row already carries its holder as its tag; a new row gets a fresh holder
            // attached.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {

                convertView = inflater.inflate(R.layout.trans_content_new, viewGroup, false);

                holder = new ViewHolder();
                convertView.setTag(holder);
            }
            // The child views are looked up on every bind, whether the row is new or recycled.
            holder.dateView = (TextView) convertView
                    .findViewById(R.id.trans_date);
            holder.timeView = (TextView) convertView
                    .findViewById(R.id.trans_time);
            holder.amountView = (TextView) convertView
                    .findViewById(R.id.trans_amount);
            holder.typeView = (TextView) convertView
                    .findViewById(R.id.trans_type);
            holder.mobileView = (TextView) convertView
                    .findViewById(R.id.trans_mobile);
            holder.descView = (TextView) convertView
                    .findViewById(R.id.trans_desc);
            holder.parentLayout = (LinearLayout) convertView.findViewById(R.id.parent_layout);
            // The listener is set again on every bind, so it captures this call's position.
            holder.parentLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    v.getId();
                    // Puts a "+" in front of the raw recipient value and keeps the result in the
                    // field the dialog buttons read when tapped.
                    contactNumber = "+" + items.get(position).getRecipient();

                    AlertDialog.Builder builder = new AlertDialog.Builder(TransactionActivity.this);
                    builder.setTitle("Contact Info").setMessage("Contact: " + contactNumber).setPositiveButton("Call", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int id) {
                            // ACTION_CALL starts the call directly instead of opening the dialer,
                            // which Android allows only with the CALL_PHONE permission.
                            Intent callIntent = new Intent(Intent.ACTION_CALL);
                            callIntent.setData(Uri.parse("tel:" + contactNumber));
                            startActivity(callIntent);

                        }
                    }).setNegativeButton("Save", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens the contact editor with the number filled in as a new raw
                            // contact's phone.
                            Intent intent = new Intent(Intent.ACTION_INSERT);
                            intent.putExtra(ContactsContract.Intents.Insert.PHONE, contactNumber);
                            intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
                            startActivity(intent);
                        }
                    }).setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                    // Returns false, so the long press is reported as not consumed.
                    return false;
                }
            });
            // body must hold a date and a time separated by a space; a body without a space makes
            // index 1 throw.
            String mDate = items.get(position).body.split(" ")[0];
            String mTime = items.get(position).body.split(" ")[1];
            String inputPattern = "dd-MM-yyyy";
            String outputPattern = "dd MMM,yy";
            // Reformats a day-month-year value with dashes into day, abbreviated month name, comma
            // and two-digit year. A date that fails to parse leaves str empty, so the date cell is
            // blank.
            SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
            SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);
            Date date = null;
            String str = "";
            try {
                try {
                    date = inputFormat.parse(mDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                System.out.println(mDate);
                if (date != null) {
                    str = outputFormat.format(date);
                    System.out.println(str);
                }
            } catch (android.net.ParseException e) {
                e.printStackTrace();
            }
            {
                if (str != null && str.length() > 0) {
                    holder.dateView.setText(str);
                } else {
                    holder.dateView.setText("");
                }
                if (mTime != null && mTime.length() > 0) {
                    holder.timeView.setText(mTime);
                } else {
                    holder.timeView.setText("");
                }

                // subject carries the amount (amount tag) and priority carries the type (type
                // tag).
                holder.amountView.setText(items.get(position).subject);
                holder.typeView.setText(items.get(position).priority);
                // A "credit" type in any letter case gets one color, and every other type gets the
                // other.
                if(items.get(position).priority.equalsIgnoreCase("credit")) {
                    holder.typeView.setTextColor(Color.parseColor("#4E9258"));
                }else{
                    holder.typeView.setTextColor(Color.parseColor("#E55451"));
                }
                // The recipient is shown before the sender unless it is null, empty or a lone
                // newline; in that case only the sender is shown.
                if (items.get(position).recipient != null && items.get(position).recipient.length() > 0 && !items.get(position).recipient.equals("\n")) {
                    holder.mobileView.setText(items.get(position).recipient + " " + items.get(position).sender);
                } else {
                    holder.mobileView.setText(items.get(position).sender);
                }

                /////Scroll listener////
                listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        // Do nothing
                    }

                    public void onScroll(AbsListView view, int firstVisibleItem,
                                         int visibleItemCount, int totalItemCount) {
                        // Enable the refresh layout when the list is at absolute top
                        int topRowVerticalPosition =
                                (listView == null || listView.getChildCount() == 0) ? 0 : listView.getChildAt(0).getTop();

                        swipeView.setEnabled((firstVisibleItem == 0 && topRowVerticalPosition >= 0));
                    }
                });
            }


            return convertView;
        }
    }

    /**
     * Runs one fetch in the background and updates the list on the UI thread.
     */
    public class LoadTransactionsTask extends AsyncTask<String, Void, List<FormData>> {

        /**
         * Each task creates its own dialog, so it can only dismiss the dialog it showed.
         */
        LoadingDialog progressDialog = new LoadingDialog(TransactionActivity.this);

        protected LoadTransactionsTask() {
        }

        protected List<FormData> doInBackground(String... params) {

            // params is passed along but not used; fetchTransactions reads the fields limit and
            // sortType when the background thread runs.
            return fetchTransactions(params);

        }

        @Override
        protected void onPostExecute(List<FormData> formdata) {

            displayTransactions(formdata);
        }

        protected List<FormData> fetchTransactions(String... params) {
            List<FormData> mList = new ArrayList<FormData>();
            try {
                // With limit 20 and sortType "3" the query ends with "&limit=20&sortby=3".
                String query = "method=sorting_transaction&uniqueid=" + session.getUserId() + "&limit=" + String.valueOf(limit) + "&sortby=" + sortType;
                String encodedString = ReversibleCodec.encode(query);
                // ApiPayload keeps static key state. The request key is set before the payload is
                // stored, and the response key is swapped in before the reply is stored and
                // decoded, so these steps must stay in this order.
                ApiPayload.setKey(ApiConfig.getKey());
                ApiPayload.setPayload(encodedString.trim());
                String responseMessage = HttpClient.post(ApiConfig.getBaseUrl(), ApiPayload.getPayload());
                ApiPayload.setKey(ApiConfig.getResponseKey());
                ApiPayload.setResponse(responseMessage.trim());
                String decodedResponse = ReversibleCodec.decode(ApiPayload.getResponse());
                // Each mynetwork element becomes one FormData. Its child tags map as follows:
                // amount to subject, id to title, date to body, type to priority, description to
                // sender, and desc to recipient.
                XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
                pullParserFactory.setNamespaceAware(true);
                XmlPullParser parser = pullParserFactory.newPullParser();
                parser.setInput(new StringReader(decodedResponse));
                int eventType = parser.getEventType();
                String text = "";
                FormData xmlData = null;
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    // getName returns null for text events, so name is used only in the tag cases.
                    String name = parser.getName();
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            text = "";
                            if (name.equalsIgnoreCase("mynetwork")) {
                                xmlData = new FormData();
                            }
                            break;
                        case XmlPullParser.TEXT:
                            // Text is cleared at each start tag, so an empty child element reads
                            // as empty.
                            text = parser.getText();
                            break;
                        case XmlPullParser.END_TAG:
                            if (name.equalsIgnoreCase("mynetwork")) {
                                // The row is added when its closing tag is reached, after all of
                                // its fields have been filled in.
                                mList.add(xmlData);
                            } else if (parser.getName().equalsIgnoreCase("amount")) {
                                xmlData.setSubject(text);
                            } else if (parser.getName().equalsIgnoreCase("id")) {
                                xmlData.setTitle(text);
                            } else if (parser.getName().equalsIgnoreCase("date")) {
                                xmlData.setBody(text);
                            } else if (parser.getName().equalsIgnoreCase("type")) {
                                xmlData.setPriority(text);
                            } else if (parser.getName().equalsIgnoreCase("description")) {
                                xmlData.setSender(text);
                            } else if (parser.getName().equalsIgnoreCase("desc")) {
                                xmlData.setRecipient(text);
                            }
                            break;
                        default:
                            break;
                    }
                    eventType = parser.next();
                }
            } catch (Exception e) {
                // Any failure, including a child tag seen before the first mynetwork, stops
                // parsing and returns the rows collected so far, which may be none.
                e.printStackTrace();
            }

            return mList;
        }

        // Before the tasks execution
        protected void onPreExecute() {
            try {
                // Display a progress dialog
                if (!swipeView.isRefreshing()) {
                    progressDialog.setMessage("Getting Data...\nPlease wait");
                    progressDialog.show();
                    progressDialog.setCancelable(false);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Update UI after background thread completes it's execution
        protected void displayTransactions(List<FormData> result) {
            try {
                // Dismiss the progress dialog
                if ((progressDialog != null) && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // Activate the swipe
                swipeView.setEnabled(true);
                swipeView.setRefreshing(false);

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Load More results are merged with duplicates removed; any other load replaces the
            // adapter and restarts the list from the fetched rows.
            if (loadingMore) {
                adapter.addTransactions(result);
                loadingMore = false;
            } else {
                // transactions and the new adapter share the result list, so later appends reach
                // both.
                transactions = new ArrayList<FormData>();
                transactions = result;

                adapter = new TransactionAdapter(result);

                listView.setAdapter(adapter);
            }

            // The empty view is shown only when the adapter holds no rows; a Load More that brings
            // nothing new leaves the count, and this view, unchanged.
            if (adapter.getCount() == 0) {
                listView.setEmptyView(emptyView);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }

        }
    }


}
