/*
 * Shows the user's earnings dashboard as a support-library fragment. onCreateView wires the
 * navigation tiles, social links and ads, then starts AtcStatusTask and DashboardTask when the
 * device is online. Each task builds a key=value request, encodes it with ReversibleCodec, posts
 * it through the static ApiPayload and HttpClient helpers, decodes the reply and walks it with an
 * XmlPullParser, storing element text in fragment fields. DashboardTask fills those fields on the
 * background thread, copies them into the views on the UI thread, then chains OffersTask;
 * pull-to-refresh reruns DashboardTask. The payout dialog clears three parallel lists, PayoutTask
 * appends fresh rows to them, and messageHandler binds them to the dialog's list.
 */
package com.dorletra.slidemenu;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.cash.champ.R;
import com.dorletra.ChampApplication;
import com.dorletra.UrlImages.HelpLine_Image;
import com.dorletra.UrlImages.Low_Payouts;
import com.dorletra.UrlImages.NewClass;
import com.dorletra.activity.Main_Dashboard;
import com.dorletra.registration.TransactionPsswd;
import com.dorletra.slideview.SlideView;
import com.dorletra.ui.SplashScreen;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import unnamed.ApiConfig;
import unnamed.ApiPayload;
import unnamed.AdManager2;
import unnamed.AppUtils;
import unnamed.CashPrefs;
import unnamed.HttpClient;
import com.squareup.picasso.Picasso;
import unnamed.LoadingDialog;
import unnamed.NetworkChecker;
import unnamed.Offer2;
import unnamed.PayoutAdapter;
import unnamed.ReversibleCodec;

/**
 * Implements SwipeRefreshLayout.OnRefreshListener so the swipe layout found in onCreateView can
 * call onRefresh on this fragment directly.
 */
public class DashBoard extends Fragment implements SwipeRefreshLayout.OnRefreshListener
{
    ScrollView scrollView;
    TextView marqueeText;

    TextView level1Text;
    TextView level2Text;
    TextView level3Text;
    TextView level4Text;
    TextView level5Text;
    TextView level6Text;
    TextView level7Text;
    TextView balanceText;
    TextView amountText;
    Button referButton;

    TextView joiningText;
    TextView earningText;
    TextView joinsLastWeekText;
    TextView joinsLastMonthText;
    TextView earningLastWeekText;
    TextView earningLastMonthText;
    TextView joinsThisMonthText;
    TextView earningThisMonthText;
    ListView levelList;
    ListView payoutList;
    TextView rankText;
    ImageView rankBadgeImage;

    TextView earnLevelsText;
    Button payoutButton;

    ImageView howEarningImage;

    ImageView whatsappImage;
    ImageView facebookImage;
    ImageView googlePlusImage;
    ImageView bannerImage;

    LinearLayout inviteLayout;
    LinearLayout transactionLayout;
    LinearLayout redeemLayout;
    LinearLayout homeLayout;
    LinearLayout achieversLayout;
    LinearLayout networkLayout;

    private SwipeRefreshLayout swipeRefresh;

    /**
     * Bottom-section values split from pipe-separated pairs by DashboardTask on its background
     * thread and read on the UI thread in onDashboardLoaded; a missing element leaves the value
     * from an earlier load, or null on the first load.
     */
    String totalJoins;
    String thisMonthJoins;
    String lastMonthJoins;
    String lastWeekJoins;
    String totalEarning;
    String thisMonthEarning;
    String lastMonthEarning;
    String lastWeekEarning;
    String tickerText;

    /**
     * Rows for the level list's SimpleAdapter; onCreateView adds a single header row whose keys
     * one, two and three are mapped to R.id.one, R.id.two and R.id.three.
     */
    ArrayList<HashMap< String, String>> levelRows;
    ArrayList<HashMap< String, String>> extraLevelRows;
    HashMap <String, String> levelRow;
    ListAdapter listAdapter;

    NetworkChecker networkChecker;
    CashPrefs session;
    AdView adView;
    String pendingText = "";
    boolean dialogShownFlag = false;
    int selectedIndex = 0;

    /**
     * Count and amount for each level, taken from the lvl1 to lvl7 elements as the parts before
     * and after the pipe.
     */
    String level1Count;
    String level2Count;
    String level3Count;
    String level4Count;
    String level5Count;
    String level6Count;
    String level7Count;
    String level1Amount;
    String level2Amount;
    String level3Amount;
    String level4Amount;
    String level5Amount;
    String level6Amount;
    String level7Amount;
    String annualIncome;
    String waValue;
    String memberLevel;
    String accountStatus;
    String balance;
    String rank;

    /**
     * Parallel lists behind the payout dialog, read by createPayoutAdapter in rank, country,
     * amount order. The payout button clears all three before each dialog, and PayoutTask appends
     * to them on the UI thread.
     */
    List<String> payoutCountries = new ArrayList<String>();
    List<String> payoutAmounts = new ArrayList<String>();
    List<String> payoutRanks = new ArrayList<String>();
    boolean dialogShown = false;
    /**
     * Reassigned to a new list at the start of every OffersTask run and returned by it.
     */
    List<Offer2> offers;

    /**
     * Returns a new fragment with no arguments bundle; all of its state is built in onCreate and
     * onCreateView.
     */
    public static DashBoard newInstance()
    {
        return new DashBoard();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Keeps the soft keyboard hidden while the dashboard is open.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        final View view  = inflater.inflate(R.layout.layout_dashboard, container, false);

        // Both helpers are built on every view creation; networkChecker is used later by
        // showPayoutDialog and session by every task for the user id.
        networkChecker = new NetworkChecker(getActivity().getApplicationContext());
        session = new CashPrefs(getActivity());

        adView = (AdView) view.findViewById(R.id.ad_view);
        // The ad flag is checked twice: "Y" hides the banner and "N" loads an ad into it. Any
        // other value leaves the banner visible with no ad request made.
        if(session.getIjActive().equalsIgnoreCase("Y")) {
            adView.setVisibility(View.GONE);
        }

        // Runs on every view creation, before the banner decision below.
        AdManager2.showRewardVideo(getActivity(), session);

        AdRequest adRequest = new AdRequest.Builder().build();
        if (session.getIjActive().equalsIgnoreCase("N")) {
            adView.loadAd(adRequest);
        }

        // Pull-to-refresh calls onRefresh on this fragment; the scroll listener below keeps it
        // enabled only while the scroll view is at the top.
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_view_dash);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setSize(1);
        scrollView = (ScrollView)view.findViewById(R.id.dashboard_scroll);
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Pull-to-refresh is only allowed while scrolled to the top
                if (scrollView.getScrollY() == 0)
                    swipeRefresh.setEnabled(true);
                else
                    swipeRefresh.setEnabled(false);
                scrollView.getRootView();
            }
        });

        // A TextView only scrolls as a marquee while selected, so it is selected here; its text
        // comes from the ticker element once DashboardTask finishes.
        marqueeText = (TextView)view.findViewById(R.id.dashboard_marquee_tool);
        marqueeText.setSelected(true);

        rankText = (TextView)view.findViewById(R.id.rank_description);
        rankBadgeImage = (ImageView)view.findViewById(R.id.img_batches);

        // Each tile swaps in another fragment through AppUtils.showFragment with the hosting
        // activity, which is cast to AppCompatActivity.
        networkLayout = (LinearLayout)view.findViewById(R.id.dashboard_network_click);
        networkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.showFragment((AppCompatActivity)getActivity(), new NewNetwork(), 0);
            }
        });

        inviteLayout = (LinearLayout)view.findViewById(R.id.dashboard_inviteearn_click);
        inviteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                    AppUtils.showFragment((AppCompatActivity) getActivity(), InviteDetails.newInstance(), 0);
            }
        });

        transactionLayout = (LinearLayout)view.findViewById(R.id.dashboard_transaction_click);
        transactionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        redeemLayout = (LinearLayout)view.findViewById(R.id.dashboard_redeem_click);
        redeemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.showFragment((AppCompatActivity)getActivity(), new TransactionPsswd(), 0);
            }
        });

        homeLayout = (LinearLayout)view.findViewById(R.id.dashboard_home_click);
        homeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.showFragment((AppCompatActivity)getActivity(), new Main_Dashboard(), 0);
            }
        });

        achieversLayout = (LinearLayout)view.findViewById(R.id.dashboard_achievers_click);
        achieversLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // Picasso loads the banner image asynchronously into the view, so layout continues without
        // waiting for it.
        bannerImage = (ImageView)view.findViewById(R.id.img_dynamic_dashboard);
        Picasso.with(getActivity()).load("http://rewards.example/img/dashboard/dashboard_banner.png").into(bannerImage);

        try
        {
            // An empty stored user id ends the hosting activity. Any exception thrown by these id
            // checks is printed, and view setup continues below.
            if(!session.getUserId().equals("") && !session.getUserId().contains(null) && !session.getUserId().equals(null))
            {
                getActivity().getFragmentManager().beginTransaction()
                        .commit();
            }
            else
            {
                getActivity().finish();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Opens the social page in whatever app handles ACTION_VIEW for the link.
        facebookImage = (ImageView)view.findViewById(R.id.dash_fb_img);
        facebookImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent _Intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/pages/SampleRewards/000000000000000?fref=ts"));
                startActivity(_Intent);
            }
        });

        googlePlusImage = (ImageView)view.findViewById(R.id.dash_google_img);
        googlePlusImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent _Intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://plus.google.com/+SampleCompany"));
                startActivity(_Intent);
            }
        });

        howEarningImage = (ImageView)view.findViewById(R.id.how_earning);
        howEarningImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), NewClass.class);
                startActivity(intent);
            }
        });

        TextView webshineTxt = (TextView) view.findViewById(R.id.txt_poweredBy);
        webshineTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try
                {
                    Intent _Intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://developer.example"));
                    startActivity(_Intent);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });

        // The lists are cleared before each dialog so rows fetched for an earlier dialog are not
        // shown again once PayoutTask appends the new ones.
        payoutButton = (Button)view.findViewById(R.id.btn_payout);
        payoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payoutCountries.clear();
                payoutAmounts.clear();
                payoutRanks.clear();

                showPayoutDialog();
            }
        });

        earnLevelsText = (TextView)view.findViewById(R.id.earn_levels);
        earnLevelsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), Low_Payouts.class);
                startActivity(intent);
            }
        });

        Button rankButton = (Button) view.findViewById(R.id.btn_ranking);
        rankButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.showFragment((AppCompatActivity)getActivity(), new Rankings(), 0);
            }
        });

        whatsappImage = (ImageView) view.findViewById(R.id.dashboard_custom_whatsapp);
        whatsappImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), HelpLine_Image.class);
                startActivity(intent);
            }
        });

        // The stored user id doubles as the referral id shown on this button.
        referButton = (Button)view.findViewById(R.id.btn_sponserId);
        referButton.setText("Refer ID: " + session.getUserId());

        level1Text = (TextView)view.findViewById(R.id.txt_level1);
        level2Text = (TextView)view.findViewById(R.id.txt_level2);
        level3Text = (TextView)view.findViewById(R.id.txt_level3);
        level4Text = (TextView)view.findViewById(R.id.txt_level4);
        level5Text = (TextView)view.findViewById(R.id.txt_level5);
        level6Text = (TextView)view.findViewById(R.id.txt_level6);
        level7Text = (TextView)view.findViewById(R.id.txt_level7);

        balanceText = (TextView)view.findViewById(R.id.txt_balance);
        amountText = (TextView)view.findViewById(R.id.txt_amount);

        joiningText = (TextView)view.findViewById(R.id.value_joining);
        joinsLastWeekText = (TextView)view.findViewById(R.id.value_join_week);
        joinsLastMonthText = (TextView)view.findViewById(R.id.value_join_last);
        joinsThisMonthText = (TextView)view.findViewById(R.id.value_join_this);

        earningText = (TextView)view.findViewById(R.id.value_earning);
        earningLastMonthText = (TextView)view.findViewById(R.id.value_earn_last);
        earningLastWeekText = (TextView)view.findViewById(R.id.value_earn_month);
        earningThisMonthText = (TextView)view.findViewById(R.id.value_earn_this);

        // Builds the header row first so the level list has its column titles before any data
        // arrives.
        levelRows = new ArrayList<HashMap<String, String>>();
        extraLevelRows = new ArrayList<HashMap<String, String>>();
        levelRow = new HashMap<String, String>();

        levelRow.put("one", "Country");
        levelRow.put("two", " Member");
        levelRow.put("three", " Earning Amount");

        levelRows.add(levelRow);

        levelList = (ListView)view.findViewById(R.id.dashboard_level_list);
        // SimpleAdapter copies each map value into the view with the matching id; the exception is
        // printed and the list is left without an adapter if the adapter cannot be built.
        try
        {
            listAdapter = new SimpleAdapter(getActivity(), levelRows, R.layout.list_title, new String[] { "one", "two", "three" }, new int[] { R.id.one, R.id.two, R.id.three });
            levelList.setAdapter(listAdapter);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Both tasks start only when AppUtils reports a connection. Offline, a no-connection
        // dialog appears and the views keep their layout defaults until a refresh succeeds.
        if(AppUtils.isNetworkConnected((Context) getActivity()))
        {
            try
            {
                // AtcStatusTask and DashboardTask each show their own LoadingDialog; DashboardTask
                // skips its dialog only while the swipe spinner is active.
                new AtcStatusTask().execute(new String[0]);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            try
            {
                new DashboardTask().execute(new String[0]);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            AppUtils.showNoConnectionDialog(getActivity());
        }

        return view;
    }

    /**
     * Marks the spinner as refreshing and disables the swipe so a second pull cannot start another
     * load. DashboardTask re-enables it in onDashboardLoaded, and the offline branch below
     * re-enables it at once.
     */
    @Override
    public void onRefresh()
    {
        swipeRefresh.setRefreshing(true);
        swipeRefresh.setEnabled(false);

        // Posting defers the network check and task start to the view's message queue, after the
        // refreshing state set above has been applied.
        swipeRefresh.post(new Runnable()
        {
            @Override
            public void run()
            {
                // Only DashboardTask is rerun on refresh; the account status request runs just
                // once per view creation.
                if(AppUtils.isNetworkConnected((Context) getActivity()))
                {
                    try
                    {
                        new DashboardTask().execute(new String[0]);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    swipeRefresh.setRefreshing(false);
                    swipeRefresh.setEnabled(true);
                    AppUtils.showNoConnectionDialog(getActivity());
                }
            }
        });
    }

    /**
     * Builds a title-less dialog with a header list and a payout list. It starts PayoutTask when
     * connected and shows the dialog right away; rows arrive later through messageHandler.
     */
    protected void showPayoutDialog()
    {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.payout);

        // The payoutList field is repointed at each new dialog's list, so messageHandler always
        // fills the list of the most recently opened dialog.
        payoutList = (ListView)dialog.findViewById(android.R.id.list);
        ListView payoutListTitle = (ListView) dialog.findViewById(R.id.list_PayoutTitle);
        // Local header rows, separate from the level list's fields of the same names.
        ArrayList<HashMap<String, String>> levelRows = new ArrayList<HashMap<String, String>>();

        HashMap <String, String> levelRow = new HashMap<String, String>();
        levelRow.put("one", " Country");
        levelRow.put("two", " Amount Per Challenge");
        levelRows.add(levelRow);

        try
        {
            ListAdapter listAdapter = new SimpleAdapter(getActivity(), levelRows, R.layout.payout_listtitle, new String[] { "one", "two", "payout_img" }, new int[] { R.id.one, R.id.two, R.id.payout_img });
            payoutListTitle.setAdapter(listAdapter);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Offline, no task is started and the dialog still opens with only the header row.
        if(networkChecker.isConnected())
        {
            new PayoutTask().execute(new String[0]);
        }
        else
        {
            AppUtils.showNoConnectionDialog(getActivity());
        }
        dialog.show();
    }

    /**
     * A Handler built with no looper argument binds to the looper of the thread that constructs
     * the fragment. Only what == 1, sent by PayoutTask, rebuilds the payout adapter; other codes
     * are ignored.
     */
    public android.os.Handler messageHandler = new android.os.Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == 1){
                PayoutAdapter adapter = createPayoutAdapter();
                if (adapter != null){
                    payoutList.setAdapter(adapter);
                }
            }
        }
    };

    /**
     * Wraps the three payout lists in a PayoutAdapter using the payout_listview row layout. The
     * adapter is handed the live lists, so it reads whatever they hold when built.
     */
    public PayoutAdapter createPayoutAdapter()
    {
        PayoutAdapter adapter = null;

        if (payoutCountries != null)
        {
            adapter = new PayoutAdapter(getActivity(), R.layout.payout_listview, payoutRanks, payoutCountries, payoutAmounts);
        }
        return adapter;
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The cast needs the app's Application class to be ChampApplication; the screen view is
        // reported under the name "DashBoard" on every fragment creation.
        ChampApplication application = (ChampApplication) getActivity().getApplication();
        AppUtils.sendScreenView(application.getTracker(), "DashBoard");
    }

    /**
     * Asks the account service for the user's status. Its reply is the challenge status, which
     * MLM_Success acts on; it is not kept here (atcStatus stays ""), so the challenge is marked as
     * completed in the session. A blocked account is logged out by the dashboard reply's atcstatus.
     */
    public class AtcStatusTask extends AsyncTask
    {
        /**
         * Captures getActivity() when the task object is built, so the task must be created while
         * the fragment is attached.
         */
        LoadingDialog progressDialog = new LoadingDialog(getActivity());
        String message = "";
        String atcStatus = "";

        protected AtcStatusTask()
        {
        }

        protected void onPreExecute()
        {
            try
            {
                // The message is set before show so it is visible from the start, and the dialog
                // cannot be dismissed by the user until onAtcStatusLoaded closes it.
                progressDialog.setMessage("Loading...\nPlease wait");
                progressDialog.show();
                progressDialog.setCancelable(false);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // AsyncTask is used raw, so the params array is cast to String[]; every call site
            // passes new String[0].
            return fetchAtcStatus((String[])params);
        }

        protected void onPostExecute(Object result) {
            onAtcStatusLoaded((String)result);
        }

        protected String fetchAtcStatus(String... params)
        {
            try
            {
                // For a user id "U1" the plain request reads "method=atcstatus&uniqueid=U1" before
                // encoding.
                String xmlData = "method=atcstatus&uniqueid=" + session.getUserId() + "";

                // The account key is set on ApiPayload right before the payload it goes with,
                // since both pass through static calls shared by every task in this class.
                String encodedPayload = ReversibleCodec.encode(xmlData);
                ApiPayload.setCipherKey(ApiConfig.getAccountKey());
                ApiPayload.setPayload(encodedPayload.trim());
                String encodedResponse = HttpClient.post(ApiConfig.getAccountUrl(), ApiPayload.getPayload());

                // The reply is decoded under the account secret, a different value from the key
                // used for the request.
                ApiPayload.setCipherKey(ApiConfig.getAccountSecret());
                ApiPayload.setResponse(encodedResponse.trim());
                String response = ReversibleCodec.decode(ApiPayload.getResponse());

                XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
                parserFactory.setNamespaceAware(true);
                XmlPullParser xmlParser = parserFactory.newPullParser();
                xmlParser.setInput(new StringReader(response));

                int eventType = xmlParser.getEventType();
                // nextText returns an element's text and leaves the parser on its end tag, so the
                // following next() continues after that element. Any parse or network failure is
                // printed by the catch below.
                while (eventType != XmlPullParser.END_DOCUMENT)
                {
                    if (eventType == XmlPullParser.START_TAG)
                    {
                        String name = xmlParser.getName();
                        if (name.equalsIgnoreCase("id"))
                        {
                            xmlParser.nextText();
                        }
                    }
                    eventType = xmlParser.next();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Runs on the UI thread. The dialog is dismissed first so it never stays up, whichever
         * branch follows.
         */
        protected void onAtcStatusLoaded(String _Resp)
        {
            try
            {
                if(progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }

                // A status containing "N" anywhere clears the stored preferences, finishes the
                // activity and reopens SplashScreen; any other status records the challenge as
                // completed.
                if(atcStatus.contains("N"))
                {
                    session.clearPrefs();
                    getActivity().finish();
                    Intent intent = new Intent(getActivity(), SplashScreen.class);
                    startActivity(intent);
                }
                else
                {
                    session.setChallengeCompleted(true);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the payout table for the dialog. Countries and amounts are collected in the
     * background and appended to the fragment's lists on the UI thread, and each amount gets a
     * running rank label.
     */
    public class PayoutTask extends AsyncTask
    {
        LoadingDialog progressDialog = new LoadingDialog(getActivity());

        /**
         * Each execute uses a new task object, so rank numbering restarts at 1 for every dialog.
         */
        int rankCounter = 1;
        /**
         * Rows are collected in the task's own lists on the background thread and only copied into
         * the fragment's lists on the UI thread in onPayoutsLoaded.
         */
        List<String> loadedCountries = new ArrayList<String>();
        List<String> loadedAmounts = new ArrayList<String>();
        List<String> loadedRanks = new ArrayList<String>();

        protected PayoutTask()
        {
        }

        protected void onPreExecute()
        {
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchPayouts((String[])params);
        }

        protected void onPostExecute(Object result) {
            onPayoutsLoaded((String)result);
        }

        protected String fetchPayouts(String... params)
        {
            try
            {
                // The payout request goes to the same account endpoint, with the same key and
                // secret, as the status request.
                String xmlData = "method=getpayout&uniqueid=" + session.getUserId() + "";

                String encodedPayload = ReversibleCodec.encode(xmlData);
                ApiPayload.setCipherKey(ApiConfig.getAccountKey());
                ApiPayload.setPayload(encodedPayload.trim());
                String encodedResponse = HttpClient.post(ApiConfig.getAccountUrl(), ApiPayload.getPayload());

                ApiPayload.setCipherKey(ApiConfig.getAccountSecret());
                ApiPayload.setResponse(encodedResponse.trim());
                String response = ReversibleCodec.decode(ApiPayload.getResponse());

                XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
                parserFactory.setNamespaceAware(true);
                XmlPullParser xmlParser = parserFactory.newPullParser();
                xmlParser.setInput(new StringReader(response));

                int eventType = xmlParser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT)
                {
                    if (eventType == XmlPullParser.START_TAG)
                    {
                        String name = xmlParser.getName();
                        if (name.equalsIgnoreCase("country"))
                        {
                            // Each country element adds one country. The countries list can
                            // therefore differ in length from amounts and ranks when the reply has
                            // unequal numbers of country and amount elements.
                            String country = xmlParser.nextText();
                            loadedCountries.add(country);
                        }
                        else if (name.equalsIgnoreCase("amount"))
                        {
                            String payoutAmount = xmlParser.nextText();
                            loadedAmounts.add(payoutAmount);
                            // The label follows each amount, not each country: three amount
                            // elements give "1. ", "2. " and "3. ", so ranks and amounts always
                            // grow together.
                            loadedRanks.add((rankCounter++)+". ");
                        }
                    }
                    eventType = xmlParser.next();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Runs on the UI thread. This task never shows its dialog, so the isShowing check normally
         * finds nothing to dismiss.
         */
        protected void onPayoutsLoaded(String result)
        {
            try
            {
                if(progressDialog != null)
                {
                    if(progressDialog.isShowing())
                    {
                        progressDialog.dismiss();
                    }
                }
                // Appending on the UI thread keeps the lists the adapter reads from changing only
                // on that thread.
                payoutCountries.addAll(loadedCountries);
                payoutAmounts.addAll(loadedAmounts);
                payoutRanks.addAll(loadedRanks);
                // The adapter is set through messageHandler rather than here; the message is
                // queued and handled after this method returns.
                messageHandler.sendEmptyMessage(1);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the dashboard with two requests to the data endpoint, the main figures first and then
     * the bottom-section totals and ticker. It binds every stored field to the views on the UI
     * thread and then starts OffersTask.
     */
    public class DashboardTask extends AsyncTask
    {
        LoadingDialog progressDialog = new LoadingDialog(getActivity());

        protected DashboardTask()
        {
        }

        protected void onPreExecute()
        {
            try
            {
                // During pull-to-refresh the swipe spinner already shows progress, so the blocking
                // dialog is skipped.
                if(!swipeRefresh.isRefreshing())
                {
                    progressDialog.setMessage("Loading...\nPlease wait");
                    progressDialog.show();
                    progressDialog.setCancelable(false);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchDashboard((String[])params);
        }

        protected void onPostExecute(Object result) {
            onDashboardLoaded((String)result);
        }

        protected String fetchDashboard(String... params)
        {
            try
            {
                // For a user id "U1" the plain request reads
                // "method=dashboardapi&uniqueid=U1&output=xml"; this pair uses the data key,
                // secret and URL rather than the account ones.
                String xmlData = "method=dashboardapi&uniqueid=" + session.getUserId() + "&output=xml";

                String encodedPayload = ReversibleCodec.encode(xmlData);
                ApiPayload.setCipherKey(ApiConfig.getDataKey());
                ApiPayload.setPayload(encodedPayload.trim());
                String encodedResponse = HttpClient.post(ApiConfig.getDataUrl(), ApiPayload.getPayload());

                ApiPayload.setCipherKey(ApiConfig.getDataSecret());
                ApiPayload.setResponse(encodedResponse.trim());
                String response = ReversibleCodec.decode(ApiPayload.getResponse());

                XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
                parserFactory.setNamespaceAware(true);
                XmlPullParser xmlParser = parserFactory.newPullParser();
                xmlParser.setInput(new StringReader(response));

                int eventType = xmlParser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT)
                {
                    if (eventType == XmlPullParser.START_TAG)
                    {
                        String name = xmlParser.getName();
                        // Element names are matched case-insensitively, so "LVL1" and "lvl1" both
                        // fill level 1; unknown elements are skipped.
                        if (name.equalsIgnoreCase("lvl1"))
                        {
                            String values = xmlParser.nextText();
                            // split takes a regex, so the pipe is escaped; a bare "|" would split
                            // between every character. For "25|1500" the count is "25" and the
                            // amount "1500". A value with no pipe has no Data[1], and the
                            // resulting exception ends parsing of this reply in the catch below.
                            String Data[] = values.split("\\|");
                            level1Count = Data[0];        //Level 1 count
                            level1Amount = Data[1];       //Level 1 value
                        }
                        else if (name.equalsIgnoreCase("lvl2"))
                        {
                            String values = xmlParser.nextText();
                            String Data[] = values.split("\\|");
                            level2Count = Data[0];
                            level2Amount = Data[1];
                        }
                        else if (name.equalsIgnoreCase("lvl3"))
                        {
                            String values = xmlParser.nextText();
                            String Data[] = values.split("\\|");
                            level3Count = Data[0];
                            level3Amount = Data[1];
                        }
                        else if (name.equalsIgnoreCase("lvl4"))
                        {
                            String values = xmlParser.nextText();
                            String Data[] = values.split("\\|");
                            level4Count = Data[0];
                            level4Amount = Data[1];
                        }
                        else if (name.equalsIgnoreCase("lvl5"))
                        {
                            String values = xmlParser.nextText();
                            String Data[] = values.split("\\|");
                            level5Count = Data[0];
                            level5Amount = Data[1];
                        }
                        else if (name.equalsIgnoreCase("lvl6"))
                        {
                            String values = xmlParser.nextText();
                            String Data[] = values.split("\\|");
                            level6Count = Data[0];
                            level6Amount = Data[1];
                        }
                        else if (name.equalsIgnoreCase("lvl7"))
                        {
                            String values = xmlParser.nextText();
                            String Data[] = values.split("\\|");
                            level7Count = Data[0];
                            level7Amount = Data[1];
                        }
                        else if (name.equalsIgnoreCase("annualincome"))
                        {
                            annualIncome = xmlParser.nextText();
                        }
                        else if (name.equalsIgnoreCase("LEVEL"))
                        {
                            memberLevel = xmlParser.nextText();
                        }
                        else if (name.equalsIgnoreCase("balance"))
                        {
                            balance = xmlParser.nextText();
                        }
                        else if (name.equalsIgnoreCase("wa"))
                        {
                            waValue = xmlParser.nextText();
                        }
                        else if (name.equalsIgnoreCase("Rank"))
                        {
                            rank = xmlParser.nextText();
                        }
                        else if (name.equalsIgnoreCase("atcstatus"))
                        {
                            // A status containing "N" logs the user out in onDashboardLoaded.
                            accountStatus = xmlParser.nextText();
                        }
                    }
                    eventType = xmlParser.next();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            // The second request has its own try, so a failure in the first reply still lets the
            // totals and ticker load.
            try
            {

                // The bottom-section request adds tickertype and asks for XML, just like the first
                // request.
                String xmlData = "method=dashboardapi_bottom&uniqueid=" + session.getUserId() + "&tickertype=1&output=xml";

                String encodedPayload = ReversibleCodec.encode(xmlData);
                ApiPayload.setCipherKey(ApiConfig.getDataKey());
                ApiPayload.setPayload(encodedPayload.trim());
                String encodedResponse = HttpClient.post(ApiConfig.getDataUrl(), ApiPayload.getPayload());

                ApiPayload.setCipherKey(ApiConfig.getDataSecret());
                ApiPayload.setResponse(encodedResponse.trim());
                String response = ReversibleCodec.decode(ApiPayload.getResponse());

                XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
                parserFactory.setNamespaceAware(true);
                XmlPullParser xmlParser = parserFactory.newPullParser();
                xmlParser.setInput(new StringReader(response));

                int eventType = xmlParser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT)
                {
                    if (eventType == XmlPullParser.START_TAG)
                    {
                        String name = xmlParser.getName();
                        // Each period element holds a joins|earning pair: for "40|9000",
                        // totalJoins becomes "40" and totalEarning "9000". The same missing-pipe
                        // rule as the level values applies.
                        if (name.equalsIgnoreCase("total"))
                        {
                            String joinEarn = xmlParser.nextText();
                            String[] Join_Earn =  joinEarn.split("\\|");
                            totalJoins = Join_Earn[0];
                            totalEarning = Join_Earn[1];
                        }

                        else if (name.equalsIgnoreCase("lastweek"))
                        {
                            String joinEarn = xmlParser.nextText();
                            String[] Join_Earn =  joinEarn.split("\\|");
                            lastWeekJoins = Join_Earn[0];
                            lastWeekEarning = Join_Earn[1];
                        }

                        else if (name.equalsIgnoreCase("lastmonth"))
                        {
                            String joinEarn = xmlParser.nextText();
                            String[] Join_Earn =  joinEarn.split("\\|");
                            lastMonthJoins = Join_Earn[0];
                            lastMonthEarning = Join_Earn[1];
                        }

                        else if (name.equalsIgnoreCase("thismonth"))
                        {
                            String joinEarn = xmlParser.nextText();
                            String[] Join_Earn =  joinEarn.split("\\|");
                            thisMonthJoins = Join_Earn[0];
                            thisMonthEarning = Join_Earn[1];
                        }

                        else if (name.equalsIgnoreCase("ticker"))
                        {
                            tickerText = xmlParser.nextText();
                        }
                    }
                    eventType = xmlParser.next();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Runs on the UI thread after both requests. It dismisses the dialog, re-enables the
         * swipe, binds each field, checks the account status and finally chains OffersTask.
         */
        protected void onDashboardLoaded(String _Resp)
        {
            try
            {
                if(progressDialog != null)
                {
                    if(progressDialog.isShowing())
                    {
                        progressDialog.dismiss();
                    }
                }
                // Re-enables the swipe that onRefresh disabled and stops its spinner, whether or
                // not the requests succeeded.
                swipeRefresh.setEnabled(true);
                swipeRefresh.setRefreshing(false);

                rankText.setText(rank);

                // Matching is case-insensitive, so a reply of "gold" selects the gold badge. A
                // rank outside the nine listed names keeps whatever background the badge already
                // had.
                if(rank.equals("Bronze") || rank.equalsIgnoreCase("Bronze") || rank == "Bronze")
                {
                    rankBadgeImage.setBackgroundResource(R.drawable.img_rank_bronze);
                }
                else if(rank.equals("Silver") || rank.equalsIgnoreCase("Silver") || rank == "Silver")
                {
                    rankBadgeImage.setBackgroundResource(R.drawable.img_silver_rank);
                }
                else if(rank.equals("Gold") || rank.equalsIgnoreCase("Gold") || rank == "Gold")
                {
                    rankBadgeImage.setBackgroundResource(R.drawable.img_gold_rank);
                }
                else if(rank.equals("Platinum") || rank.equalsIgnoreCase("Platinum") || rank == "Platinum")
                {
                    rankBadgeImage.setBackgroundResource(R.drawable.img_platinum_rank);
                }
                else if(rank.equals("Diamond") || rank.equalsIgnoreCase("Diamond") || rank == "Diamond")
                {
                    rankBadgeImage.setBackgroundResource(R.drawable.img_diamond_rank);
                }
                else if(rank.equals("Champion") || rank.equalsIgnoreCase("Champion") || rank == "Champion")
                {
                    rankBadgeImage.setBackgroundResource(R.drawable.img_champ_rank);
                }
                else if(rank.equals("CrownDiamond") || rank.equalsIgnoreCase("CrownDiamond") || rank == "CrownDiamond")
                {
                    rankBadgeImage.setBackgroundResource(R.drawable.img_rank_crown_diamond);
                }
                else if(rank.equals("Ambassador") || rank.equalsIgnoreCase("Ambassador") || rank == "Ambassador")
                {
                    rankBadgeImage.setBackgroundResource(R.drawable.img_rank_ambassador);
                }
                else if(rank.equals("RoyalAmbassador") || rank.equalsIgnoreCase("RoyalAmbassador") || rank == "RoyalAmbassador")
                {
                    rankBadgeImage.setBackgroundResource(R.drawable.img_rank_royal_ambassador);
                }

                // Each level box shows three lines: level 1 with count "25" and amount "1500"
                // reads "Level 1\n25\n1500". A level missing from every reply so far shows "null"
                // for its count and amount, because Java string concatenation renders null that
                // way.
                level1Text.setText("Level 1" + "\n" + level1Count + "\n" + level1Amount);
                level2Text.setText("Level 2" + "\n" + level2Count + "\n" + level2Amount);
                level3Text.setText("Level 3" + "\n" + level3Count + "\n" + level3Amount);
                level4Text.setText("Level 4" + "\n" + level4Count + "\n" + level4Amount);
                level5Text.setText("Level 5" + "\n" + level5Count + "\n" + level5Amount);
                level6Text.setText("Level 6" + "\n" + level6Count + "\n" + level6Amount);
                level7Text.setText("Level 7" + "\n" + level7Count + "\n" + level7Amount);

                // Amounts are shown with a "C$" prefix on the raw reply text; no number formatting
                // is applied.
                amountText.setText("C$" + annualIncome);

                balanceText.setText("Balance:\nC$" + balance);

                marqueeText.setText(tickerText);

                // The balance is also pushed into the static balanceView on SlideView, so the
                // slide menu shows the same figure.
                SlideView.balanceView.setText("Balance C$" + balance);

                // The totals are bound in their own try so a failure here still reaches the
                // account status check below.
                try
                {
                    joiningText.setText(totalJoins);
                    earningText.setText(totalEarning);

                    joinsThisMonthText.setText(thisMonthJoins);
                    earningThisMonthText.setText(thisMonthEarning);

                    joinsLastWeekText.setText(lastWeekJoins);
                    earningLastMonthText.setText(lastMonthEarning);

                    joinsLastMonthText.setText(lastMonthJoins);
                    earningLastWeekText.setText(lastWeekEarning);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                // The same logout as in AtcStatusTask: any "N" in the dashboard reply's status
                // clears the preferences, finishes the activity and opens SplashScreen.
                if(accountStatus.contains("N"))
                {
                    session.clearPrefs();
                    getActivity().finish();
                    Intent intent = new Intent(getActivity(), SplashScreen.class);
                    startActivity(intent);
                }

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            // OffersTask starts after every dashboard load, refreshes included, and in its own
            // try, so it runs even when binding above failed.
            try
            {
                new OffersTask().execute(new String[0]);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the offers reply from the data endpoint and stores the decoded text in the session;
     * the list it returns is the offers field created at the start of the run.
     */
    public class OffersTask extends AsyncTask
    {
        /**
         * Holds the most recent decoded reply for this task object; "" until a request succeeds.
         */
        String offersResponse = "";

        protected OffersTask()
        {
        }

        protected void onPreExecute()
        {
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchOffers((String[])params);
        }

        protected void onPostExecute(Object result) {
            onOffersLoaded((List<Offer2>)result);
        }

        protected List<Offer2> fetchOffers(String... params)
        {
            // The shared offers field is replaced on the background thread at the start of every
            // run.
            offers = new ArrayList<Offer2>();

            try
            {
                // The offers request asks for offertype 5 in XML for the current user id.
                String xmlData = "method=em_get_offers&uniqueid=" + session.getUserId() + "&offertype=5&output=xml";

                String encodedPayload = ReversibleCodec.encode(xmlData);
                ApiPayload.setCipherKey(ApiConfig.getDataKey());
                ApiPayload.setPayload(encodedPayload.trim());
                String encodedResponse = HttpClient.post(ApiConfig.getDataUrl(), ApiPayload.getPayload());

                ApiPayload.setCipherKey(ApiConfig.getDataSecret());
                ApiPayload.setResponse(encodedResponse.trim());
                String response = ReversibleCodec.decode(ApiPayload.getResponse());
                offersResponse = response;

                // Only a non-empty reply overwrites the copy in the session, so a failed or empty
                // fetch keeps the previously stored offers.
                if (offersResponse.length() > 0)
                {
                    session.setOfferResponse(offersResponse);
                }
            }
            catch (UnsupportedEncodingException e)
            {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run()
                    {
                    }
                });
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            // The list is returned whether or not the request succeeded, so onOffersLoaded always
            // receives a non-null list.
            return offers;
        }

        protected void onOffersLoaded(List<Offer2> result) {}
    }

}
