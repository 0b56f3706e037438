/*
 * Shows the signed-in user's referral network as joinings and earnings for the user and for levels
 * 1 to 7, and lists the members of one level on demand. onCreateView binds the views and, when
 * connected, runs NetworkLevelTask, which posts an encoded "mynetwork" request, parses the decoded
 * XML into "joinings|earnings" pairs and fills the level labels. Tapping a level label stores the
 * level in selectedLevel and runs NetworkDetailTask, which fills the parallel member lists on the
 * background thread and then sends what 1 to messageHandler, whose handler rebuilds the list
 * adapter from those lists. Touching the user header hides the member list, shows the level
 * summary again and reloads it.
 */
package com.dorletra.slidemenu;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cash.champ.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import com.squareup.picasso.Picasso;
import unnamed.ImageTextListAdapter;
import unnamed.ApiPayload;
import unnamed.CashPrefs;
import unnamed.ApiConfig;
import unnamed.AppUtils;
import unnamed.HttpClient;
import unnamed.AdManager2;
import unnamed.LoadingDialog;
import unnamed.ReversibleCodec;

public class Network extends Fragment
{
    /**
     * Built in the constructor with the no-argument Handler, so it runs on the looper of the
     * thread that creates the fragment; only what == 1 is handled, and it replaces the list
     * adapter with one built from the current member lists.
     */
    public Handler messageHandler;
    CashPrefs session;
    RelativeLayout userDetailLayout;
    ImageView userImage;
    TextView userNameLabel;
    TextView selfJoinLabel;
    TextView selfEarningLabel;
    TextView levelLabel1;
    TextView earningLabel1;
    TextView levelLabel2;
    TextView earningLabel2;
    TextView levelLabel3;
    TextView earningLabel3;
    TextView levelLabel4;
    TextView earningLabel4;
    TextView levelLabel5;
    TextView earningLabel5;
    TextView levelLabel6;
    TextView earningLabel6;
    TextView levelLabel7;
    TextView earningLabel7;
    ScrollView mainLevelScroll;
    LinearLayout levelTwoLayout;
    ListView listView;

    boolean loading;

    /**
     * The start-up summary load in onCreateView runs only while this is 0.
     */
    int loadCount;
    int pageIndex;
    /**
     * Level 1 to 7 from the last tapped label; NetworkDetailTask reads this field, not loadLevel's
     * argument, when it builds its request.
     */
    int selectedLevel;

    /**
     * Parallel lists: index i of usernames, affiliateCounts, earnings, images and uniqueIds all
     * describe the same member, and fetchDetails appends to all of them together when it reads
     * that member's uniqueid tag.
     */
    List<String> usernames;
    List<String> affiliateCounts;
    List<String> earnings;
    List<String> uniqueIds;
    List<Drawable> images;

    /**
     * Current user's id from CashPrefs, empty until onCreateView reads it; NetworkDetailTask sends
     * this field as its uniqueid.
     */
    String uniqueId;

    public static Fragment newInstance() {
        return new Network();
    }

    public Network()
    {
        messageHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                if(msg.what == 1)
                {
                    ImageTextListAdapter adapter =  createAdapter();

                    if(adapter != null)
                    {
                        listView.setAdapter(adapter);
                    }
                }
            }
        };
        loading = false;
        loadCount = 0;
        pageIndex = 0;

        usernames = new ArrayList<>();
        affiliateCounts = new ArrayList<>();
        earnings = new ArrayList<>();
        uniqueIds = new ArrayList<>();
        images = new ArrayList<>();
        uniqueId = "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Locks the host activity to portrait and keeps its soft keyboard hidden.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        View rootView = inflater.inflate(R.layout.network, container, false);

        session = new CashPrefs(getActivity());
        // Read here rather than in the constructor because CashPrefs is built from the activity,
        // which getActivity only returns once the fragment is attached.
        uniqueId = session.getUserId();

        userDetailLayout = (RelativeLayout) rootView.findViewById(R.id.layout_user_detail);
        userDetailLayout.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                mainLevelScroll.setVisibility(ScrollView.VISIBLE);
                levelTwoLayout.setVisibility(LinearLayout.GONE);

                new NetworkLevelTask().execute(new String[0]);
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs after the reload starts.
                return false;
            }
        });
        userImage = (ImageView) rootView.findViewById(R.id.network_usr_img);

        // Shows the stored profile picture, with the app icon as a placeholder until it loads.
        Picasso.with(getActivity())
                .load(session.getImage())
                .placeholder(R.drawable.ic_champ)
                .into(userImage);

        userNameLabel = (TextView) rootView.findViewById(R.id.network_usr_name);
        userNameLabel.setText(session.getUserName());

        selfJoinLabel = (TextView) rootView.findViewById(R.id.network_user);
        selfEarningLabel = (TextView) rootView.findViewById(R.id.network_points);

        mainLevelScroll = (ScrollView) rootView.findViewById(R.id.ly_mainLevel);

        levelLabel1 = (TextView) rootView.findViewById(R.id.txt_level1);
        levelLabel2 = (TextView) rootView.findViewById(R.id.txt_level2);
        levelLabel3 = (TextView) rootView.findViewById(R.id.txt_level3);
        levelLabel4 = (TextView) rootView.findViewById(R.id.txt_level4);
        levelLabel5 = (TextView) rootView.findViewById(R.id.txt_level5);
        levelLabel6 = (TextView) rootView.findViewById(R.id.txt_level6);
        levelLabel7 = (TextView) rootView.findViewById(R.id.txt_level7);

        earningLabel1 = (TextView) rootView.findViewById(R.id.earning_level1);
        earningLabel2 = (TextView) rootView.findViewById(R.id.earning_level2);
        earningLabel3 = (TextView) rootView.findViewById(R.id.earning_level3);
        earningLabel4 = (TextView) rootView.findViewById(R.id.earning_level4);
        earningLabel5 = (TextView) rootView.findViewById(R.id.earning_level5);
        earningLabel6 = (TextView) rootView.findViewById(R.id.earning_level6);
        earningLabel7 = (TextView) rootView.findViewById(R.id.earning_level7);

        levelTwoLayout = (LinearLayout) rootView.findViewById(R.id.ly_Level2);
        // The member list starts hidden; loadLevel and NetworkDetailTask.onPreExecute swap it in
        // place of the summary scroll view.
        levelTwoLayout.setVisibility(LinearLayout.GONE);

        listView  = (ListView) rootView.findViewById(android.R.id.list);

        // Each label stores its level in the field before calling loadLevel, because
        // NetworkDetailTask reads selectedLevel and uniqueId from the fragment, not from
        // loadLevel's parameters.
        levelLabel1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedLevel = 1;
                loadLevel(selectedLevel, uniqueId);
            }
        });
        levelLabel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedLevel = 2;
                loadLevel(selectedLevel, uniqueId);
            }
        });
        levelLabel3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedLevel = 3;
                loadLevel(selectedLevel, uniqueId);
            }
        });
        levelLabel4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedLevel = 4;
                loadLevel(selectedLevel, uniqueId);
            }
        });
        levelLabel5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedLevel = 5;
                loadLevel(selectedLevel, uniqueId);
            }
        });
        levelLabel6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedLevel = 6;
                loadLevel(selectedLevel, uniqueId);
            }
        });
        levelLabel7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedLevel = 7;
                loadLevel(selectedLevel, uniqueId);
            }
        });

        // The summary is fetched only when a connection is reported and loadCount is 0; without a
        // connection a dialog is shown instead.
        if(AppUtils.isNetworkConnected((Context) getActivity()))
        {
            if(loadCount == 0)
            {
                new NetworkLevelTask().execute(new String[0]);
            }
        }
        else
        {
            AppUtils.showNoConnectionDialog(getActivity());
        }

        // Called on each view creation, whether or not the summary load started.
        AdManager2.showRewardVideo(getActivity(), session);

        return rootView;
    }

    /**
     * Runs on the UI thread before the task starts, so the background thread appends to emptied
     * name, count, earning and image lists; it then shows the member list and starts
     * NetworkDetailTask, which takes the level and id from the fragment's fields. Any exception
     * here is logged and the task is not started.
     */
    protected void loadLevel(int selectedLevel, String uniqueId)
    {
        try
        {
            usernames.clear();
            affiliateCounts.clear();
            earnings.clear();
            images.clear();

            mainLevelScroll.setVisibility(ScrollView.GONE);
            levelTwoLayout.setVisibility(LinearLayout.VISIBLE);

            new NetworkDetailTask().execute(new String[0]);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    /**
     * Blocking download of one image, called from fetchDetails on the background thread because
     * Android rejects network access on the UI thread. Every failure is caught and yields null
     * instead of the declared exceptions; for example, url "N" makes new URL throw
     * MalformedURLException, the catch logs it and null is returned.
     */
    public Drawable loadImage(String url, String nameofImage) throws MalformedURLException, IOException
    {
        Drawable image = null;

        // The try-with-resources closes the stream after decoding or on failure, and its catch
        // also covers errors from opening the URL.
        try (InputStream in = (InputStream) new URL(url).getContent())
        {
            // createFromStream returns null when the bytes cannot be decoded, so an unreadable
            // image also yields null.
            image = Drawable.createFromStream(in, nameofImage);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        return image;
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    /**
     * Builds a new adapter over the fragment's lists, passed as names, earnings, affiliate counts,
     * images, which differs from the order of the field declarations; it returns null only when
     * usernames is null.
     */
    public ImageTextListAdapter createAdapter()
    {
        ImageTextListAdapter adapter = null;

        if(usernames != null)
        {
            adapter = new ImageTextListAdapter(getActivity(), R.layout.custom_list_view, usernames, earnings, affiliateCounts, images);
        }

        return adapter;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Loads the level summary: onPreExecute shows a non-cancelable dialog, fetchLevels runs in the
     * background and stores its results in this task's fields, and onResult applies them on the UI
     * thread.
     */
    public class NetworkLevelTask extends AsyncTask
    {
        LoadingDialog progressDialog;

        /**
         * Each array comes from splitting one tag's text on '|', with index 0 the joinings and
         * index 1 the earnings. For example, "12|340" gives ["12", "340"], while "5|" gives ["5"]
         * because split drops trailing empty strings. An absent tag leaves its array null.
         */
        String[] selfValues;
        String[] level1Values;
        String[] level2Values;
        String[] level3Values;
        String[] level4Values;
        String[] level5Values;
        String[] level6Values;
        String[] level7Values;
        /**
         * Set only when fetchLevels throws; onResult then shows a toast and leaves the labels
         * untouched.
         */
        boolean failed;

        protected NetworkLevelTask()
        {
            // Built on the thread that calls the constructor, which for both callers here is the
            // UI thread (the header touch listener and onCreateView).
            progressDialog = new LoadingDialog(getActivity());
        }

        @Override
        protected Object doInBackground(Object[] params)
        {
            // execute(new String[0]) passes that array itself as the varargs array, so this cast
            // succeeds; passing an array of any other type to execute would throw
            // ClassCastException here.
            return fetchLevels((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result)
        {
            // fetchLevels always returns null, so result is null; the parsed values reach onResult
            // through this task's fields.
            onResult((String) result);
        }

        protected String fetchLevels(String... params)
        {
            String res = "";

            try
            {
                String url      = ApiConfig.getUrl();
                String request  = "";

                // Uses the id read from CashPrefs at this moment; the request is encoded with
                // ReversibleCodec before it is posted.
                request = "method=mynetwork&uniqueid=" + session.getUserId();
                request = ReversibleCodec.encode(request);

                // ApiPayload is used statically, in the same order by every task in these files:
                // content type then request before the post, then accept type then response after
                // it.
                ApiPayload.setType(ApiConfig.getContentType());
                ApiPayload.setRequest(request.trim());

                res = HttpClient.post(url, ApiPayload.getRequest());

                ApiPayload.setType(ApiConfig.getAcceptType());
                ApiPayload.setResponse(res.trim());

                res = ApiPayload.getResponse();
                // The response is trimmed, stored and read back through ApiPayload, then decoded
                // into the XML parsed below.
                res = ReversibleCodec.decode(res);

                System.out.println("NETWORK : " + res);

                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                // Tags are matched case-insensitively against "_self" and "_lvl1" to "_lvl7"; all
                // other tags are skipped.
                factory.setNamespaceAware(true);

                XmlPullParser xpp = factory.newPullParser();

                xpp.setInput(new StringReader(res));
                int eventType = xpp.getEventType();

                // Each value has the form "joinings|earnings"
                while ( eventType != XmlPullParser.END_DOCUMENT)
                {
                    if(eventType == XmlPullParser.START_TAG)
                    {
                        if(xpp.getName().equalsIgnoreCase("_self"))
                        {
                            // nextText reads the element's text and leaves the parser on its end
                            // tag, so the next() call below moves past it.
                            String value = xpp.nextText();
                            selfValues = value.split("\\|");
                        }

                        else if(xpp.getName().equalsIgnoreCase("_lvl1"))
                        {
                            String value = xpp.nextText();
                            level1Values = value.split("\\|");
                        }

                        else if(xpp.getName().equalsIgnoreCase("_lvl2"))
                        {
                            String value = xpp.nextText();
                            level2Values = value.split("\\|");
                        }

                        else if(xpp.getName().equalsIgnoreCase("_lvl3"))
                        {
                            String value = xpp.nextText();
                            level3Values = value.split("\\|");
                        }

                        else if(xpp.getName().equalsIgnoreCase("_lvl4"))
                        {
                            String value = xpp.nextText();
                            level4Values = value.split("\\|");
                        }

                        else if(xpp.getName().equalsIgnoreCase("_lvl5"))
                        {
                            String value = xpp.nextText();
                            level5Values = value.split("\\|");
                        }

                        else if(xpp.getName().equalsIgnoreCase("_lvl6"))
                        {
                            String value = xpp.nextText();
                            level6Values = value.split("\\|");
                        }

                        else if(xpp.getName().equalsIgnoreCase("_lvl7"))
                        {
                            String value = xpp.nextText();
                            level7Values = value.split("\\|");
                        }
                    }

                    eventType = xpp.next();
                }

            }
            catch(Exception e)
            {
                e.printStackTrace();
                // Any network or XML error ends the parse; arrays filled before it keep their
                // values but are not shown, because onResult returns early.
                failed = true;
            }
            return null;
        }

        protected void onResult(String result)
        {
            try
            {
                // The dialog is dismissed first so that it also closes when the values below are
                // missing.
                if (progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }

                if (failed)
                {
                    Toast.makeText(getActivity(), "Could not load network. Please try again.", Toast.LENGTH_SHORT).show();
                    return;
                }

                // A null array, or one without index 1, throws here; the catch logs it and every
                // label after that point keeps its previous text.
                levelLabel1.setText("Joining: " + level1Values[0]);
                levelLabel2.setText("Joining: " + level2Values[0]);
                levelLabel3.setText("Joining: " + level3Values[0]);
                levelLabel4.setText("Joining: " + level4Values[0]);
                levelLabel5.setText("Joining: " + level5Values[0]);
                levelLabel6.setText("Joining: " + level6Values[0]);
                levelLabel7.setText("Joining: " + level7Values[0]);

                earningLabel1.setText(level1Values[1]);
                earningLabel2.setText(level2Values[1]);
                earningLabel3.setText(level3Values[1]);
                earningLabel4.setText(level4Values[1]);
                earningLabel5.setText(level5Values[1]);
                earningLabel6.setText(level6Values[1]);
                earningLabel7.setText(level7Values[1]);

                selfJoinLabel.setText("Joining: " + selfValues[0]);
                selfEarningLabel.setText(selfValues[1]);

                // Reloads the profile image, this time without a placeholder.
                Picasso.with(getActivity())
                        .load(session.getImage())
                        .into(userImage);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {

            try
            {
                // setCancelable(false) keeps the back key from dismissing the dialog while the
                // request runs.
                progressDialog.setMessage("Loading...\nPlease wait");
                progressDialog.show();
                progressDialog.setCancelable(false);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the members of selectedLevel: onPreExecute switches to the list view and shows a
     * dialog, fetchDetails appends each member to the fragment's lists in the background, and
     * onResult asks messageHandler to rebuild the adapter.
     */
    public class NetworkDetailTask extends AsyncTask
    {
        /**
         * Holds the loading dialog despite its name; inside this task it hides the fragment's
         * CashPrefs session.
         */
        LoadingDialog session;

        /**
         * Per-member values held between tags until the uniqueid tag appends them. They are not
         * reset, so a member missing a tag gets the previous member's value.
         */
        String username;
        String affiliateCount;
        String earning;
        String imageUrl;
        boolean failed;

        protected NetworkDetailTask()
        {
            session = new LoadingDialog(getActivity());
        }

        @Override
        protected Object doInBackground(Object[] params)
        {
            return fetchDetails((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result)
        {
            onResult((String) result);
        }

        protected String fetchDetails(String... params)
        {
            try
            {
                String url      = ApiConfig.getUrl();
                String request  = "";
                String res      = "";

                // Reads the fragment's uniqueId and selectedLevel at background time; for example,
                // level 3 gives "method=mynetworklevelwise&uniqueid=<id>&level=3" before encoding.
                request = "method=mynetworklevelwise&uniqueid=" + uniqueId + "&level=" + selectedLevel;
                request = ReversibleCodec.encode(request);

                System.out.println("method=mynetworklevelwise&uniqueid=" + uniqueId + "&level=" + selectedLevel);

                ApiPayload.setType(ApiConfig.getContentType());
                ApiPayload.setRequest(request.trim());

                res = HttpClient.post(url, ApiPayload.getRequest());

                ApiPayload.setType(ApiConfig.getAcceptType());
                ApiPayload.setResponse(res.trim());

                res = ApiPayload.getResponse();
                res = ReversibleCodec.decode(res);

                System.out.println("NETWORK : " + res);

                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);

                XmlPullParser xpp = factory.newPullParser();

                // Members without a picture get a default image
                res = res.replace("<image>N</image>", "<image>http://apps.rewards.example/idproof/user.jpg</image>");

                xpp.setInput(new StringReader(res));
                int eventType = xpp.getEventType();

                while( eventType != XmlPullParser.END_DOCUMENT)
                {
                    if(eventType == XmlPullParser.START_TAG)
                    {
                        if(xpp.getName().equalsIgnoreCase("username"))
                        {
                            username = xpp.nextText();
                            // Keeps only the first space-separated word, so "alpha beta" becomes
                            // "alpha".
                            username = username.split(" ")[0].toString().trim();

                            System.out.println(username + "username");
                        }
                        else if(xpp.getName().equalsIgnoreCase("totalaffiliate"))
                        {
                            affiliateCount = xpp.nextText();
                            System.out.println(affiliateCount + "affiliate");
                        }
                        else if(xpp.getName().equalsIgnoreCase("totalearning"))
                        {
                            earning = xpp.nextText();
                            System.out.println(earning + "earning");
                        }
                        else if(xpp.getName().equalsIgnoreCase("image"))
                        {
                            imageUrl =  xpp.nextText();
                        }
                        else if(xpp.getName().equalsIgnoreCase("uniqueid"))
                        {
                            // The unique id closes a member entry
                            String memberId =  xpp.nextText();

                            try
                            {
                                // All five lists grow together so their indexes stay aligned; the
                                // image download happens here, once per member, on the background
                                // thread.
                                usernames.add(username);
                                affiliateCounts.add(affiliateCount);
                                earnings.add(earning);
                                images.add(loadImage(imageUrl, "avatar"));
                                uniqueIds.add(memberId);
                            }
                            catch(Exception e)
                            {
                                e.printStackTrace();
                            }

                            System.out.println(username + "username");
                        }
                    }

                    eventType = xpp.next();
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
                // A parse or network error ends the loop; members appended before it stay in the
                // lists.
                failed = true;
            }
            return null;
        }

        protected void onResult(String result)
        {
            try
            {
                if (session.isShowing())
                {
                    session.dismiss();
                }

                // Sent even after a failure, so the list shows the members appended before the
                // error, and then the toast appears.
                messageHandler.sendEmptyMessage(1);

                if (failed)
                {
                    Toast.makeText(getActivity(), "Could not load the complete list. Please try again.", Toast.LENGTH_SHORT).show();
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {

            try
            {
                // Repeats loadLevel's view switch so the list is visible whenever this task runs.
                mainLevelScroll.setVisibility(ScrollView.GONE);
                levelTwoLayout.setVisibility(LinearLayout.VISIBLE);

                session.setMessage("Loading...\nPlease wait");
                session.show();
                session.setCancelable(false);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}
