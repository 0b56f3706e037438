/*
 * Shows a signed-in user's referral network as a paged list that can be drilled into member by
 * member, filtered and refreshed. Each load runs a NetworkLoader task. It builds a query from the
 * fragment's filter, sort, paging and current-user fields, posts it encoded to the API, and parses
 * the decoded XML reply into PlayerProfile rows. showMembers then either replaces the
 * NetworkAdapter or appends to it, depending on the loadingMore flag. Tab taps, the filter screen
 * result, row clicks, the Back footer and pull-to-refresh all change those shared fields first and
 * then start a new loader, so the fields must be set before execute is called.
 */
package com.dorletra.slidemenu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cash.champ.R;
import com.dorletra.activity.EarnMore;
import com.dorletra.activity.Main_Dashboard;
import com.dorletra.activity.NetworkSearchFilter;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import unnamed.AppUtils;
import unnamed.ApiPayload;
import unnamed.CashPrefs;
import unnamed.AdManager2;
import unnamed.HttpClient;
import unnamed.LoadingDialog;
import unnamed.NetworkChecker;
import unnamed.PlayerProfile;
import unnamed.ReversibleCodec;

public class NewNetwork extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Replaced on every full load in showMembers and only appended to when loadingMore is set, so
     * Load More assumes a full load has already created it.
     */
    NetworkAdapter networkAdapter;
    /**
     * Copied from currentUserId at the start of each fetch and sent as the uniqueid parameter.
     */
    String requestUserId;
    String previousUserId;
    NetworkChecker connectivity;
    /**
     * Count of drill-down levels below the signed-in user; it stays in step with navigationStack,
     * which holds one entry per level.
     */
    int navigationDepth = 0;
    List<String> navigationStack;
    String mobileNumber;
    String contactNumber;
    /**
     * Set by the Load More footer and cleared by showMembers after appending, so only the next
     * completed load is treated as a continuation page.
     */
    boolean loadingMore = false;
    CashPrefs session;
    /**
     * Display labels that orderByCode and levelCode turn into request codes when a query is built.
     */
    String orderByLabel = "New Up";
    String rankFilter = "All Rank";
    String sortBy = "All";
    /**
     * Numeric sort code sent as sortby; each tab sets it together with its label, and the filter
     * screen result falls back to "0" when it returns nothing.
     */
    String sortById = "0";
    String levelFilter = "";
    TextView joiningText;
    TextView headerText;
    TextView emptyText;
    ListView networkList;
    Button backButton;
    LinearLayout earnMoreLayout;
    LinearLayout dashboardLayout;
    LinearLayout homeLayout;
    LinearLayout topHeaderLayout;
    TextView earningText;

    public static Fragment newInstance() {
        return new NewNetwork();
    }

    List<PlayerProfile> networkMembers;

    private SwipeRefreshLayout swipeRefresh;
    ImageView activeIcon;
    ImageView pendingIcon;
    ImageView sortIcon;
    ImageView helpIcon;
    TextView pendingText;
    TextView countryWiseText;
    TextView sortText;
    LinearLayout searchFrame;
    LinearLayout orderByLayout;
    LinearLayout activeTabLayout;
    LinearLayout pendingTabLayout;
    LinearLayout incomeJunctionTab;
    LinearLayout webTabLayout;
    /**
     * Filled by no shown code.
     */
    ArrayList<HashMap<String, String>> rowMaps, extraRowMaps;
    String nameFilter = "";
    String phoneFilter = "";
    String referIdFilter = "";
    String countryFilter = "";
    /**
     * User whose network is requested; row clicks move it down a level and the Back footer moves
     * it back up.
     */
    String currentUserId;
    String loginId;
    String storedUserId;
    String currentRank = "";
    String appType = "";
    String versionType = "";
    String selectedUserId = "";
    String selectedName = "";
    /**
     * Only checked at 0 in onCreateView, which lets the first load start there.
     */
    int loadCount = 0;
    List<String> breadcrumbs = new ArrayList<String>();
    /**
     * Sent as the limit parameter; every fresh query resets it to 0, and Load More sets it to the
     * number of rows already shown so the server returns the following page.
     */
    int rowLimit = 0;
    int pageOffset = 0;
    private int selectedPosition = 0;
    /**
     * Not read by any shown code.
     */
    private String sortColumn = "id";

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Locks portrait and hides the soft keyboard before inflating, so the list is never laid
        // out in landscape.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        View inflatedView = layoutInflater.inflate(R.layout.newnetwork, viewGroup, false);
        connectivity = new NetworkChecker(getActivity().getApplicationContext());
        session = new CashPrefs(getActivity());
        AdManager2.loadInterstitialAd(getActivity(), session);
        // All four user-id fields start as the signed-in user; only currentUserId and
        // selectedUserId change while navigating.
        selectedUserId = session.getUserId();
        currentUserId = session.getUserId();
        loginId = session.getUserId();
        storedUserId = session.getUserId();

        activeIcon = (ImageView) inflatedView.findViewById(R.id.img_network_active);
        pendingIcon = (ImageView) inflatedView.findViewById(R.id.img_network_pending);
        sortIcon = (ImageView) inflatedView.findViewById(R.id.img_network_sort);
        helpIcon = (ImageView) inflatedView.findViewById(R.id.img_help_network);
        pendingText = (TextView) inflatedView.findViewById(R.id.txt_network_pending);
        countryWiseText = (TextView) inflatedView.findViewById(R.id.txt_network_countrywise);
        sortText = (TextView) inflatedView.findViewById(R.id.txt_network_sort);
        searchFrame = (LinearLayout) inflatedView.findViewById(R.id.ll_search_frame);
        orderByLayout = (LinearLayout) inflatedView.findViewById(R.id.network_orderby);
        orderByLayout.setOnClickListener((new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ParentView.class));
            }
        }));
        topHeaderLayout = (LinearLayout) inflatedView.findViewById(R.id.mynetwork_top_header);

        // The earnings/joins header is shown only once the session reports the challenge as
        // completed.
        if (session.isChallengeCompleted())
            topHeaderLayout.setVisibility(View.VISIBLE);
        else
            topHeaderLayout.setVisibility(View.GONE);

        LinearLayout sortLayout = (LinearLayout) inflatedView.findViewById(R.id.network_sort);
        // Sends every current filter to the search screen under request code 123, so
        // onActivityResult can restore them with the same keys.
        sortLayout.setOnClickListener((new View.OnClickListener() {
            public void onClick(View v) {
                Intent passInfo = new Intent(getActivity(), NetworkSearchFilter.class);
                passInfo.putExtra("searchname", nameFilter);
                passInfo.putExtra("searchid", referIdFilter);
                passInfo.putExtra("searchphone", phoneFilter);
                passInfo.putExtra("searchlevel", levelFilter);
                passInfo.putExtra("searchrank", rankFilter);
                passInfo.putExtra("searchorderby", orderByLabel);
                passInfo.putExtra("searchsortby", sortBy);
                passInfo.putExtra("searchcountry", countryFilter);
                passInfo.putExtra("app_type", appType);
                passInfo.putExtra("version_type", versionType);
                startActivityForResult(passInfo, 123);
            }
        }));

        earnMoreLayout = (LinearLayout) inflatedView.findViewById(R.id.nwrk_earnmore_click);
        earnMoreLayout.setOnClickListener((new View.OnClickListener() {
            public void onClick(View v) {
                AppUtils.showFragment((AppCompatActivity) getActivity(), new EarnMore(), 0);
            }
        }));
        dashboardLayout = (LinearLayout) inflatedView.findViewById(R.id.nwrk_dashboard_click);
        dashboardLayout.setOnClickListener((new View.OnClickListener() {
            public void onClick(View v) {
                AppUtils.showFragment((AppCompatActivity) getActivity(), new DashBoard(), 0);
            }
        }));
        homeLayout = (LinearLayout) inflatedView.findViewById(R.id.nwrk_home_click);
        homeLayout.setOnClickListener((new View.OnClickListener() {
            public void onClick(View v) {
                AppUtils.showFragment((AppCompatActivity) getActivity(), new Main_Dashboard(), 0);
            }
        }));
        navigationStack = new ArrayList<>();
        helpIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                builder.setMessage("You can Check the Following under My Network List. \n\n 1. You can see All your Active, Pending and ByPass Joinings. " +
                        "\n 2. Use SortBy Dropdown list to see New joinings, Old Joinings, Toppers and Other data under your Network.\n3. You can see all the Persons in this list who have joined with you.")
                        .setCancelable(false)
                        .setPositiveButton("Ok",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        dialog.cancel();
                                    }
                                });

                AlertDialog alert = builder.create();
                alert.setTitle("My Network");
                alert.show();
            }
        });

        swipeRefresh = (SwipeRefreshLayout) inflatedView.findViewById(R.id.swipe_view);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setSize(SwipeRefreshLayout.DEFAULT);

        // Starts the first page as soon as the view exists; the loader builds its query from the
        // fields, so the sortBy argument passed here is not read.
        if (loadCount == 0) {
            if (connectivity.isConnected())
                new NetworkLoader().execute(sortBy);
            else
                AppUtils.showNoConnectionDialog(getActivity());
        }

        networkList = (ListView) inflatedView.findViewById(R.id.list_NetworkContent);

        // Both buttons are list footers, so they scroll with the rows and make the wrapping
        // adapter two items longer than the data.
        Button loadMoreButton = new Button(getActivity());
        loadMoreButton.setText("Load More");
        backButton = new Button(getActivity());
        backButton.setText("Back");
        networkList.addFooterView(loadMoreButton);
        networkList.addFooterView(backButton);

        loadMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wrapping adapter also counts the two footer buttons
                rowLimit = networkList.getAdapter().getCount() - 2;

                loadingMore = true;
                if (AppUtils.isNetworkConnected(getActivity())) {
                    new NetworkLoader().execute(sortBy);
                } else {
                    AppUtils.showNoConnectionDialog(getActivity());
                }

            }

        });
        rowMaps = new ArrayList<HashMap<String, String>>();
        extraRowMaps = new ArrayList<HashMap<String, String>>();
        headerText = (TextView) inflatedView.findViewById(R.id.four);

        earningText = (TextView) inflatedView.findViewById(R.id.newnetwork_earning_value);
        earningText.setText(" C$" + session.getTotalEarn());
        joiningText = (TextView) inflatedView.findViewById(R.id.newnetwork_joining_value);
        joiningText.setText(session.getTotalJoin());
        emptyText = (TextView) inflatedView.findViewById(R.id.emptyView);

        networkList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The referId must contain an underscore, because the part after the first one
                // becomes the new user id; for example "AB_123" gives "123".
                selectedUserId = (networkMembers.get(position)).referId.split("_")[1];
                selectedPosition = 0;
                rowLimit = 0;
                // Drilling down pushes the clicked member's sponsorId onto navigationStack and
                // increments the depth in the same step; the Back footer relies on the two staying
                // paired.
                navigationDepth++;
                currentUserId = selectedUserId;
                navigationStack.add(networkMembers.get(position).sponsorId);
                selectedName = (networkMembers.get(position)).sponsorId;
                // Clears the text, rank, country and level filters so the child's network is not
                // narrowed by the parent's search. sortBy and sortById are kept.
                nameFilter = "";
                phoneFilter = "";
                referIdFilter = "";
                rankFilter = "";
                countryFilter = "";
                levelFilter = "";
                new NetworkLoader().execute();
            }
        });

        webTabLayout = (LinearLayout) inflatedView.findViewById(R.id.ll_nw_web_tab);
        incomeJunctionTab = (LinearLayout) inflatedView.findViewById(R.id.ll_nw_ij_tab);
        pendingTabLayout = (LinearLayout) inflatedView.findViewById(R.id.ll_nw_pending_tab);
        activeTabLayout = (LinearLayout) inflatedView.findViewById(R.id.ll_nw_active_tab);

        // Each of the four tabs sets a sort label and code pair (1 active, 2 pending, 3 web, 4
        // income junction) and resets paging to the first page before reloading.
        activeTabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortBy = "Challenge Active";
                sortById = "1";
                rowLimit = 0;
                try {
                    new NetworkLoader().execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        webTabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortBy = "Web User";
                sortById = "3";
                rowLimit = 0;
                try {
                    new NetworkLoader().execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        pendingTabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortBy = "Challenge Pending";
                sortById = "2";
                rowLimit = 0;
                try {
                    new NetworkLoader().execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        incomeJunctionTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortBy = "Income Junction";
                sortById = "4";
                rowLimit = 0;
                try {
                    new NetworkLoader().execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        return inflatedView;

    }


    @Override
    public void onRefresh() {
        // The swipe control is disabled while the request runs and re-enabled in showMembers, so a
        // second pull cannot start an overlapping load.
        swipeRefresh.setRefreshing(true);
        swipeRefresh.setEnabled(false);
        // Posting defers the network check and loader start until after the refresh indicator is
        // drawn; if there is no connection, the indicator is undone here instead.
        swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                if (AppUtils.isNetworkConnected(getActivity())) {
                    new NetworkLoader().execute();
                } else {
                    swipeRefresh.setRefreshing(false);
                    swipeRefresh.setEnabled(true);
                    AppUtils.showNoConnectionDialog(getActivity());
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 123:
                // Only a confirmed result with data replaces the filters; a cancelled search
                // leaves the previous values untouched.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    referIdFilter = data.getStringExtra("searchid");
                    nameFilter = data.getStringExtra("searchname");
                    phoneFilter = data.getStringExtra("searchphone");
                    levelFilter = data.getStringExtra("searchlevel");
                    countryFilter = data.getStringExtra("searchcountry");
                    sortBy = data.getStringExtra("searchsortby");
                    sortById = data.getStringExtra("searchsortby_id");
                    orderByLabel = data.getStringExtra("searchorderby");
                    rankFilter = data.getStringExtra("searchrank");
                    appType = data.getStringExtra("app_type");
                    versionType = data.getStringExtra("version_type");
                    rowLimit = 0;
                    // An empty or missing sort id falls back to "0", the same code used for "All".
                    if (TextUtils.isEmpty(sortById)) {
                        sortById = "0";
                    }
                    if (AppUtils.isNetworkConnected(getActivity())) {
                        (new NetworkLoader()).execute();
                    } else
                        AppUtils.showNoConnectionDialog(getActivity());
                }
                break;
        }
    }


    /**
     * Maps the order-by label to its request code: "New Up" gives "1", "Old Up" gives "2",
     * "Toppers Up" gives "3", and any other label, including null-free unknown text, gives "".
     */
    public String orderByCode(String orderBy) {
        switch (orderBy) {
            case "New Up":
                return "1";
            case "Old Up":
                return "2";
            case "Toppers Up":
                return "3";
        }
        return "";
    }

    /**
     * Maps level labels to codes: "Level 0" through "Level 7" give their digit and "All Levels"
     * gives "". Any other text, including the initial empty levelFilter, falls through to "1", so
     * a first load requests level 1.
     */
    public String levelCode(String level) {
        switch (level) {
            case "Level 1":
                return "1";
            case "Level 2":
                return "2";
            case "Level 3":
                return "3";
            case "Level 4":
                return "4";
            case "Level 5":
                return "5";
            case "Level 6":
                return "6";
            case "Level 7":
                return "7";
            case "Level 0":
                return "0";
            case "All Levels":
                return "";
        }
        return "1";
    }

    /**
     * Runs one fetch off the UI thread and hands the parsed list to showMembers on the UI thread.
     * A new instance is created per load because an AsyncTask can run only once.
     */
    public class NetworkLoader extends AsyncTask<String, Integer, List<PlayerProfile>> {
        private LoadingDialog progressDialog;

        protected NetworkLoader() {
        }

        @Override
        protected List<PlayerProfile> doInBackground(String... strings) {
            return (fetchMembers(strings));
        }

        @Override
        protected void onPostExecute(List<PlayerProfile> friendsList) {

            showMembers(friendsList);

        }

        /**
         * Builds the query from the fragment's current fields, not from params. For example,
         * "Level 2", rowLimit 0, sortById "1" and "New Up" give
         * level=2&limit=0&sortby=1&orderby=1. Any exception during request or parsing is caught,
         * and the members parsed so far, possibly none, are returned.
         */
        protected List<PlayerProfile> fetchMembers(String... params) {
            List<PlayerProfile> members = new ArrayList<PlayerProfile>();
            requestUserId = currentUserId;

            try {

                String tempString = "method=mynetwork&uniqueid=" + requestUserId + "&level=" + levelCode(levelFilter)
                        + "&limit=" + String.valueOf(rowLimit) + "&sortby=" + sortById + "&orderby=" +
                        orderByCode(orderByLabel)
                        + "&name=" +
                        nameFilter +
                        "&referid=" + referIdFilter +
                        "&phone=" + phoneFilter +
                        "&country=" + countryFilter
                        + "&rank=" + AppUtils.getRankLevel(rankFilter);

                // The query is encoded and wrapped with ApiPayload under one key, and the reply is
                // unwrapped under a second key and decoded. The two prepare calls must precede
                // their set/get calls.
                String UCode = ReversibleCodec.encode(tempString);
                ReversibleCodec.decode(UCode);
                ApiPayload.prepare("HigYnkDbV09p5Qz6f");
                ApiPayload.setRequestData(UCode.trim());

                String URL = "http://apps.example/api/proapi.aspx";

                String response = HttpClient.post(URL, ApiPayload.getRequestBody());
                ApiPayload.prepare("AnkYpfAwo09b5Pl5d");
                ApiPayload.setResponseData(response.trim());
                String stringResponse = ReversibleCodec.decode(ApiPayload.getResponseData());
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser xpp = factory.newPullParser();
                xpp.setInput(new StringReader(stringResponse));
                int eventType = xpp.getEventType();
                PlayerProfile member = null;
                String text = "";

                // Each "mynetwork" start tag begins a new PlayerProfile and its end tag appends
                // it. Other end tags copy the text collected since the last start tag into that
                // profile, and a tag with no text gets "".
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    String tagname = xpp.getName();

                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            text = "";
                            if (tagname.equalsIgnoreCase("mynetwork")) {
                                member = new PlayerProfile();
                            }
                            break;

                        case XmlPullParser.TEXT:
                            text = xpp.getText();
                            break;

                        case XmlPullParser.END_TAG:
                            if (tagname.equalsIgnoreCase("mynetwork")) {
                                members.add(member);
                            } else if (xpp.getName().equalsIgnoreCase("username")) {
                                member.setUserName(text);
                            } else if (xpp.getName().equalsIgnoreCase("referid")) {
                                member.setReferId(text);
                            } else if (xpp.getName().equalsIgnoreCase("sponserid")) {
                                member.setSponsorId(text);
                            } else if (xpp.getName().equalsIgnoreCase("description")) {
                                member.setJoinsAndEarnings(text);
                            } else if (xpp.getName().equalsIgnoreCase("status")) {
                                member.setChallengeStatus(text);
                            } else if (xpp.getName().equalsIgnoreCase("mobile")) {
                                member.setMobile(text);
                            } else if (xpp.getName().equalsIgnoreCase("app_status")) {
                                member.setAppStatus(text);
                            } else if (xpp.getName().equalsIgnoreCase("pro_status")) {
                                member.setProStatus(text);
                            } else if (xpp.getName().equalsIgnoreCase("cust_joining_date")) {
                                member.setJoiningDate(text);
                            } else if (xpp.getName().equalsIgnoreCase("rank")) {
                                member.setRank(text);
                            } else if (!xpp.getName().equalsIgnoreCase("country")
                                    && xpp.getName().equalsIgnoreCase("newcountry")) {
                                member.setCountryName(text);
                            }
                            break;

                        default:
                            break;
                    }
                    eventType = xpp.next();
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
            return members;
        }

        /**
         * Clears the text filters after every load, so a search applies to one request only. Rank,
         * level and country filters stay until changed elsewhere.
         */
        protected void showMembers(List<PlayerProfile> data) {
            nameFilter = "";
            phoneFilter = "";
            referIdFilter = "";

            try {
                // The dialog exists only when onPreExecute created it, which it skips for
                // pull-to-refresh loads.
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                swipeRefresh.setEnabled(true);
                swipeRefresh.setRefreshing(false);

            } catch (Exception e) {
                e.printStackTrace();
            }
            // The adapter's item list is the list from the first page, while networkMembers is a
            // separate copy, so an appended page is added to both to keep click positions in line
            // with the rows.
            if (loadingMore) {
                networkAdapter.addItems(data);

                networkMembers.addAll(data);
                loadingMore = false;
            } else {
                try {
                    networkMembers = new ArrayList<>();
                    networkMembers.addAll(data);
                    networkAdapter = new NetworkAdapter(data);
                    networkList.setAdapter(networkAdapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // The empty-state label follows the adapter count after both paths, so an appended
            // empty page leaves it hidden if earlier rows exist.
            if (networkAdapter.getCount() == 0)
                emptyText.setVisibility(View.VISIBLE);
            else
                emptyText.setVisibility(View.GONE);

        }

        @Override
        protected void onPreExecute() {
            try {
                // A pull-to-refresh already shows its own spinner, so the blocking dialog is shown
                // only for loads started in other ways.
                if (!swipeRefresh.isRefreshing()) {
                    progressDialog = new LoadingDialog(getActivity());
                    progressDialog.setMessage("Getting Data...\nPlease wait");
                    progressDialog.show();
                    progressDialog.setCancelable(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Renders PlayerProfile rows and, on every getView call, also reattaches the list's scroll,
     * long-press and Back-footer listeners, which read this adapter's items.
     */
    class NetworkAdapter extends BaseAdapter {
        List<PlayerProfile> items = new ArrayList<PlayerProfile>();
        private final LayoutInflater inflater;

        public NetworkAdapter(List<PlayerProfile> items) {
            // Keeps the passed list itself rather than a copy, so addItems grows the same list
            // that showMembers passed in.
            this.items = items;
            inflater = LayoutInflater.from(getActivity());
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return getMemberAt(position);
        }

        public PlayerProfile getMemberAt(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        public void addItems(List<PlayerProfile> newItems) {
            items.addAll(newItems);
            notifyDataSetChanged();
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {


            final ViewHolder holder;

            // A recycled row reuses the holder stored in its tag; the child views are still looked
            // up again below on every call.
            if (view != null) {
                holder = (ViewHolder) view.getTag();
            } else {
                view = inflater.inflate(R.layout.newnetwork_content, viewGroup, false);
                holder = new ViewHolder();
                holder.rowContainer = (RelativeLayout) view.findViewById(R.id.list_row_container);
                view.setTag(holder);
            }

            holder.mainLayout = (LinearLayout) view.findViewById(R.id.main_layout);
            holder.nameText = (TextView) view.findViewById(R.id.tv_username);
            holder.referText = (TextView) view.findViewById(R.id.tv_refer_id);
            holder.sponsorText = (TextView) view.findViewById(R.id.tv_sponser_id);
            holder.dateText = (TextView) view.findViewById(R.id.tv_date);
            holder.joiningCountText = (TextView) view.findViewById(R.id.tv_joiningcount);
            holder.earningText = (TextView) view.findViewById(R.id.tv_earning);
            holder.mobileText = (TextView) view.findViewById(R.id.tv_mobilenumber);
            holder.rankText = (TextView) view.findViewById(R.id.tv_nw_rank);
            holder.countryText = (TextView) view.findViewById(R.id.tv_nw_country);

            // Background precedence is PRO, then WEB app status, then pending, then active
            // challenge status; the first match decides the color.
            if (items.get(i).getProStatus().equalsIgnoreCase("PRO")) {
                holder.mainLayout.setBackgroundColor(getResources().getColor(R.color.color_ij));
            } else if (items.get(i).getAppStatus().equalsIgnoreCase("WEB")) {
                holder.mainLayout.setBackgroundColor(getResources().getColor(R.color.color_web));
            } else if (items.get(i).challengeStatus.equalsIgnoreCase("Challenge Pending")) {
                holder.mainLayout.setBackgroundColor(getResources().getColor(R.color.color_pending));
            } else if (items.get(i).challengeStatus.equalsIgnoreCase("Challenge Active")) {
                holder.mainLayout.setBackgroundColor(getResources().getColor(R.color.color_active));
            }


            holder.nameText.setText(items.get(i).userName);
            holder.referText.setText("Refer ID: " + items.get(i)
                    .referId);
            holder.sponsorText.setText("Sponsor ID: " + items.get(i).sponsorId);
            holder.dateText.setText("Date: " + items.get(i).joiningDate);
            // joinsAndEarnings must hold at least two newline-separated parts; for example
            // "12\n340" shows " 12" as the join count and " 340" as the earnings.
            String cashAmount = items.get(i).joinsAndEarnings.split("\n")[0];
            String counterAmount = items.get(i).joinsAndEarnings.split("\n")[1];

            if (cashAmount != null && cashAmount.length() > 0) {

                holder.joiningCountText.setText(" " + cashAmount);
            }

            if (counterAmount != null && counterAmount.length() > 0) {
                holder.earningText.setText(" " + counterAmount);
            }

            holder.batchIcon = (ImageView) view.findViewById(R.id.nwrk_img_batches);
            holder.rankValueText = (TextView) view.findViewById(R.id.tv_rankValue);
            currentRank = items.get(i).getRank();
            holder.rankText.setText("Rank: " + items.get(i).getRank());
            holder.countryText.setText("(" + items.get(i).getCountryName() + ")");
            mobileNumber = items.get(i).mobile;
            // A mobile value of "N" hides the number field.
            if (mobileNumber.equalsIgnoreCase("N")) {
                holder.mobileText.setVisibility(View.GONE);
                holder.mobileText.setText(mobileNumber);

            } else {
                holder.mobileText.setVisibility(View.VISIBLE);
                holder.mobileText.setText(mobileNumber);
            }
            networkList.setOnScrollListener(new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem,
                                     int visibleItemCount, int totalItemCount) {
                    // The top offset of the first visible child is 0 when the list is empty.
                    // Refresh is enabled only when the first row is fully at the top, so a pull in
                    // mid-list scrolls instead of refreshing.
                    int topRowVerticalPosition = (networkList == null || networkList.getChildCount() == 0) ?
                            0 : networkList.getChildAt(0).getTop();
                    swipeRefresh.setEnabled(firstVisibleItem == 0 && topRowVerticalPosition >= 0);
                }
            });

            networkList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int arg2,
                                               long arg3) {

                    Log.i("You clicked On ", "" + arg2);

                    // The stored mobile has no leading plus, so one is prepended before it is used
                    // for calling, saving or messaging.
                    contactNumber = "+" + items.get(arg2).mobile;
                    String username = items.get(arg2).userName;

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("Contact Info")
                            .setMessage("Contact: " + contactNumber)
                            .setPositiveButton("Call", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                    // ACTION_CALL dials directly, so the app needs the call-phone
                                    // permission for this button to work.
                                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                                    callIntent.setData(Uri.parse("tel:" + contactNumber));
                                    startActivity(callIntent);
                                }
                            }).setNegativeButton("Save", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                            Intent intent = new Intent(Intent.ACTION_INSERT);
                            intent.putExtra(ContactsContract.Intents.Insert.PHONE, contactNumber);
                            intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
                            startActivity(intent);
                        }
                    }).setNeutralButton("Send SMS", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The neutral button dismisses the dialog and then opens a messaging
                            // chat through openWhatsAppChat rather than the SMS app.
                            dialogInterface.dismiss();
                            // Whatsapp
                            openWhatsAppChat(contactNumber);
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();

                    return true;
                }
            });
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Pops one level: the entry at the new depth is the sponsorId recorded when
                    // that level was entered, and it becomes currentUserId before being removed.
                    // Pressing Back at the top clamps the depth to 0 and only reloads. Example:
                    // stack [A, B] at depth 2 goes to depth 1, loads B, and leaves [A].
                    navigationDepth--;
                    previousUserId = selectedName;
                    if (navigationDepth >= 0) {
                        try {
                            currentUserId = navigationStack.get(navigationDepth);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        navigationStack.remove(navigationDepth);
                    } else {
                        navigationDepth = 0;
                    }
                    // Going back also resets the sort to "All" and paging to the first page.
                    sortBy = "All";
                    sortById = "0";
                    selectedPosition = 0;
                    rowLimit = 0;
                    new NetworkLoader().execute();
                }
            });
            return view;
        }
    }

    private void openWhatsAppChat(String number) {
        String toNumber = number;

        try {
            toNumber = toNumber.replace("+", "");
            toNumber = PhoneNumberUtils.stripSeparators(toNumber);
            toNumber = toNumber + "@s.whatsapp.net";
            Cursor contactId = getActivity().getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                    new String[]{ContactsContract.Data._ID},
                    ContactsContract.Data.DATA1 + "=?",
                    new String[]{toNumber}, null);
            contactId.moveToFirst();
            Intent sendIntent = new Intent("android.intent.action.VIEW");
            sendIntent.setData(Uri.parse("content://com.android.contacts/data/" + contactId.getString(0)));
            startActivity(sendIntent);
            contactId.close();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                toNumber = number.replace("+", "");
                toNumber = PhoneNumberUtils.stripSeparators(toNumber);
                toNumber = toNumber + "@s.whatsapp.net";
                Intent sendIntent = new Intent("android.intent.action.MAIN");
                sendIntent.setComponent(new ComponentName("com.whatsapp", "com.whatsapp.Conversation"));
                sendIntent.putExtra("jid", toNumber);
                startActivity(sendIntent);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }


    /**
     * Holds a row's child views; only rowContainer is filled when the row is first inflated, and
     * getView refills the rest on every call.
     */
    static class ViewHolder {
        LinearLayout mainLayout;
        TextView nameText;
        TextView referText;
        TextView sponsorText;
        TextView dateText;
        TextView joiningCountText;
        TextView earningText;
        TextView mobileText;
        TextView rankText;
        TextView countryText;
        RelativeLayout rowContainer;
        ImageView batchIcon;
        TextView rankValueText;

    }

}
