/*
 * Shows a shopping earnings screen: four balance figures, a list of shopping offers, and shortcuts
 * to reports, help media and other screens. Each onResume starts two AsyncTasks when the network
 * is up. BalanceTask fetches and parses the balance XML, and OffersTask fetches and parses the
 * offer XML. Both build a key=value request, encode it, post it through ApiPayload and HttpClient,
 * decode the reply, and read it with an XmlPullParser on the background thread. Their results are
 * written into this fragment's views and fields in onPostExecute. OfferAdapter renders the parsed
 * offers, and the item click listener reads the same offers field to decide which screen to open.
 */
package com.dorletra.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cash.champ.R;
import com.dorletra.ChampApplication;
import com.dorletra.activity.incomejunction.Optimise_Coupn_Activity;
import com.dorletra.slidemenu.DashBoard;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import unnamed.AdManager2;
import unnamed.ApiConfig;
import unnamed.ApiPayload;
import unnamed.AppUtils;
import unnamed.CashPrefs;
import unnamed.HttpClient;
import com.squareup.picasso.Picasso;
import unnamed.LoadingDialog;
import unnamed.NetworkChecker;
import unnamed.Offer2;
import unnamed.ReversibleCodec;

/**
 * Fragment that owns every view reference; the inner tasks and adapter are non-static inner
 * classes, so they read and write these fields directly.
 */
public class ShopingPanel extends Fragment {

    /**
     * Decoded offer XML from the last OffersTask run, written on the background thread and only
     * read there.
     */
    String offersXml;
    LinearLayout earnHomeLayout, earnDashboardLayout,
            topHeaderLayout;
    NetworkChecker store;
    TextView thisMonthText, lastMonthText, approvedText, pendingText,
            emptyView;
    CashPrefs session;
    ListView offersList;
    ImageView planImage, helpImage, audioImage;
    View rootView;
    LinearLayout topLayout;

    /**
     * Rows behind the list; starts empty so a tap before any load has nothing to index, and is
     * replaced wholesale by OffersTask.showOffers.
     */
    List<Offer2> offers = new ArrayList<Offer2>();

    /**
     * Factory with no arguments; the fragment needs no Bundle because everything it shows is
     * fetched in onResume.
     */
    public static Fragment newInstance() {
        Fragment fragment = new ShopingPanel();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the host activity to portrait each time the view is built.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        rootView = inflater.inflate(R.layout.shopping_panel, container, false);

        session = new CashPrefs(getActivity());
        store = new NetworkChecker(getActivity());
        topLayout = (LinearLayout) rootView
                .findViewById(R.id.ll_shopping_top_layout);
        offersList = (ListView) rootView.findViewById(R.id.earnmore_list);
        ImageView imageView = (ImageView) rootView
                .findViewById(R.id.shop_report_img);

        // The report icon opens the earnings report activity.
        imageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                getActivity().startActivity(
                        new Intent(getActivity(), Shop_EarnReport.class));
            }
        });

        helpImage = (ImageView) rootView.findViewById(R.id.shop_help_img);
        // The help, audio and plan icons each hand a fixed web address to whatever app handles
        // ACTION_VIEW.
        helpImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri
                        .parse("http://rewards-portal.example/img/dashboard/shophelp.jpg"));
                startActivity(i);

            }
        });
        audioImage = (ImageView) rootView.findViewById(R.id.shop_audio_img);
        audioImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri
                        .parse("http://rewards-portal.example/img/dashboard/shopaudio.mp3"));
                startActivity(i);

            }
        });
        planImage = (ImageView) rootView.findViewById(R.id.shop_plan_img);
        planImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                Intent i = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://rewards-portal.example/img/dashboard/shopplan.jpg"));
                startActivity(i);

            }
        });

        topHeaderLayout = (LinearLayout) rootView
                .findViewById(R.id.shopping_top_header);
        // The top header is shown only when the session flag reports the challenge as completed;
        // otherwise it takes no layout space.
        if (session.isChallengeCompleted()) {
            topHeaderLayout.setVisibility(View.VISIBLE);
        } else {
            topHeaderLayout.setVisibility(View.GONE);
        }
        earnHomeLayout = (LinearLayout) rootView
                .findViewById(R.id.earn_home_click);
        // Both shortcuts swap the visible fragment through AppUtils.showFragment rather than
        // starting an activity.
        earnHomeLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                AppUtils.showFragment((AppCompatActivity) getActivity(), new Main_Dashboard(),
                        0);
            }
        });

        earnDashboardLayout = (LinearLayout) rootView
                .findViewById(R.id.earn_dashboard_click);
        earnDashboardLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                AppUtils.showFragment((AppCompatActivity) getActivity(), new DashBoard(),
                        0);
            }
        });

        thisMonthText = (TextView) rootView
                .findViewById(R.id.shopping_this_month);
        lastMonthText = (TextView) rootView
                .findViewById(R.id.shopping_last_month);
        approvedText = (TextView) rootView
                .findViewById(R.id.shopping_total_approved);
        pendingText = (TextView) rootView.findViewById(R.id.shopping_pending);

        // Position indexes the offers field, which showOffers points at the same list the adapter
        // was given, so a row and its tap refer to one Offer2.
        offersList.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Built up front but only filled and started in the non-coupon branch.
                Intent intent = new Intent(getActivity(), ShopingDetails.class);
                // Coupon offers open the coupon screen instead of the details screen
                if (offers.get(position).getOfferId().contains("CP")) {
                    startActivity(new Intent(getActivity(),
                            Optimise_Coupn_Activity.class).putExtra("ofer_id",
                            offers.get(position).getOfferId()));
                } else {
                    // Copies each Offer2 field into a named extra so the details screen can show
                    // the offer without reloading it; the extra keys must match what
                    // ShopingDetails reads.
                    intent.putExtra("title", offers.get(position).getTitle());
                    intent.putExtra("desc", offers.get(position).getDescription());
                    intent.putExtra("button", offers.get(position).getButtonText());
                    intent.putExtra("img_dynmic", offers.get(position).getDynamicImage());
                    intent.putExtra("url_link", offers.get(position).getUrlLink());
                    intent.putExtra("prv_link", offers.get(position).getPreviewLink());
                    intent.putExtra("oframount", offers.get(position).getOfferAmount());
                    intent.putExtra("ofer_id", offers.get(position).getOfferId());
                    intent.putExtra("ofer_video", offers.get(position).getOfferVideo());
                    intent.putExtra("ofer_image", offers.get(position).getOfferImage());
                    intent.putExtra("link", offers.get(position).getLink());

                    startActivity(intent);

                }

            }
        });
        // Tapping the top summary area opens the approval report.
        topLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ApprovalReport.class);
                startActivity(intent);
            }
        });

        // Platform empty-view id; showOffers toggles it and attaches it to the list when no offers
        // come back.
        emptyView = (TextView) rootView.findViewById(android.R.id.empty);
        // Runs on every view creation, so returning to this fragment can trigger the reward video
        // again.
        AdManager2.showRewardVideo(getActivity(), session);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so both figures and offers reload each time the fragment returns
        // to the foreground.
        if(AppUtils.isNetworkConnected(getActivity())) {
            try {
                // The two tasks are started separately so an exception while starting one does not
                // stop the other.
                new BalanceTask().execute();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                new OffersTask().execute();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            // Without a connection nothing is fetched and the views keep whatever they showed
            // before.
            AppUtils.showNoConnectionDialog(getActivity());
        }
    }


    /**
     * <P>
     * Asyntask for showing shopping earnings for current user
     * </P>
     */
    public class BalanceTask extends AsyncTask<String, Void, String> {
        /**
         * These defaults appear if the response lacks a tag. A failed call sets failed, which
         * shows an error and zeros instead.
         */
        String responseXml, statusCode = "",
                statusMessage = "", pendingAmount = "00", approvedAmount = "00", monthAmount = "00", todayAmount = "00";
        /**
         * Set by doInBackground on any exception and read by showBalance on the main thread to
         * pick the error branch.
         */
        boolean failed = false;
        LoadingDialog progressDialog;

        protected BalanceTask() {
        }

        @Override
        protected void onPreExecute() {
            try {
                // Created here on the main thread rather than in a field initializer; if this
                // throws, progressDialog stays null and showBalance's isShowing call fails inside
                // its own catch.
                progressDialog = new LoadingDialog(getActivity());
                progressDialog.setMessage("Loading...\nPlease wait");
                progressDialog.show();
                progressDialog.setCanceledOnTouchOutside(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Request is a plain query-style string built from the session's user id; it is
                // encoded before sending.
                String request = "method=getspbalance&uniqueid="
                        + session.getUserId() + "&output=xml";

                String encodedData = ReversibleCodec.encode(request);
                ReversibleCodec.decode(encodedData);

                // Request key is set before the request is stored, and the response key before the
                // reply is stored, so each payload step runs under its own key.
                ApiPayload.setKey(ApiConfig.getRequestKey());
                ApiPayload.setRequest(encodedData.trim());

                String responseString = HttpClient.post(ApiConfig.getServiceUrl(), ApiPayload.getRequest());
                ApiPayload.setKey(ApiConfig.getResponseKey());
                ApiPayload.setResponse(responseString.trim());
                // A null reply or null decode result makes a later trim throw, which lands in the
                // generic catch and sets failed.
                responseXml = ReversibleCodec.decode(ApiPayload.getResponse());

                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser xpp = factory.newPullParser();
                // Parses the trimmed decoded text.
                xpp.setInput(new StringReader(responseXml.trim()));
                int eventType = xpp.getEventType();
                String tagname = "";
                String text = "";
                // Event loop: START_TAG clears text, TEXT records it, and END_TAG assigns it to
                // the field named by the closing tag.
                while (eventType != XmlPullParser.END_DOCUMENT) {

                    // getName is null for TEXT and document events, but tagname is only compared
                    // in the END_TAG branch, where it is always set.
                    tagname = xpp.getName();

                    switch (eventType) {
                        case XmlPullParser.START_DOCUMENT:
                            break;
                        case XmlPullParser.START_TAG:
                            text = "";
                            break;
                        case XmlPullParser.TEXT:

                            text = xpp.getText();
                            break;
                        case XmlPullParser.END_TAG:

                            // Text is cleared at each start tag, so an element with no text of
                            // its own reads as empty.
                            if (tagname.equalsIgnoreCase("shopping_balance")) {
                            } else if (tagname.equalsIgnoreCase("shopping_approved")) {
                                // Amounts are kept as the raw text from the reply; showBalance
                                // only prefixes them with the currency label.
                                approvedAmount = text;
                            } else if (tagname.equalsIgnoreCase("shopping_pending")) {
                                pendingAmount = text;
                            } else if (tagname.equalsIgnoreCase("today_earning")) {
                                todayAmount = text;
                            } else if (tagname.equalsIgnoreCase("this_month")) {
                                monthAmount = text;
                            } else if (tagname.equalsIgnoreCase("id")) {
                                // The id tag carries the status code that showBalance checks, and
                                // desc carries the message shown with it.
                                statusCode = text;
                            } else if (tagname.equalsIgnoreCase("desc")) {
                                statusMessage = text;
                            }
                            break;

                        default:
                            break;
                    }
                    // Advances to the next event; a malformed document throws here and sets
                    // failed.
                    eventType = xpp.next();
                }
            } catch (UnsupportedEncodingException e) {
                // Either catch leaves the default amounts, but showBalance then shows zeros, not
                // those defaults.
                failed = true;
            } catch (Exception ex) {
                failed = true;
                ex.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Called with null because doInBackground returns null; all results travel through the
            // task's fields.
            showBalance(result);
        }

        protected void showBalance(String result) {
            try {
                // The dialog is closed before any alert opens so the two never overlap.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // Failure, or a status code of 001 through 005, is treated as an error. For
                // example, id 003 with desc "Invalid user" shows "Invalid user" and zeros; any
                // other code, including an empty one, shows the parsed amounts.
                if (failed || statusCode.equalsIgnoreCase("001")
                        || statusCode.equalsIgnoreCase("002")
                        || statusCode.equalsIgnoreCase("003")
                        || statusCode.equalsIgnoreCase("004")
                        || statusCode.equalsIgnoreCase("005")) {
                    new AlertDialog.Builder(getActivity())
                            .setMessage(failed ? "Unable to load balance. Please try again." : statusMessage)
                            .setPositiveButton("OK", null).show();
                    // Every figure is reset so no earlier value stays visible after an error.
                    lastMonthText.setText("C$ 0.000");
                    pendingText.setText("C$ 0.000");
                    approvedText.setText("C$ 0.000");
                    thisMonthText.setText("C$ 0.000");
                } else {
                    // The field labelled last month is filled from the today_earning tag.
                    lastMonthText.setText("C$ " + todayAmount);
                    pendingText.setText("C$ " + pendingAmount);
                    approvedText.setText("C$ " + approvedAmount);
                    thisMonthText.setText("C$ " + monthAmount);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.trackScreen(((ChampApplication) getActivity().getApplication()).getTracker(), "Shopping Panel");

    }

    /**
     * <P>
     * Asyntask for getting Shopping offer list for current user
     * </P>
     */
    public class OffersTask extends AsyncTask<String, Void, List<Offer2>> {
        /**
         * Created when the task is constructed, which happens in onResume on the main thread, so
         * the dialog is built there.
         */
        LoadingDialog progressDialog = new LoadingDialog(getActivity());
        boolean loadFailed;

        protected OffersTask() {
        }

        @Override
        protected void onPreExecute() {
            try {
                progressDialog.setMessage("Loading Offers...\nPlease wait");
                progressDialog.show();
                progressDialog.setCanceledOnTouchOutside(false);
            } catch (Exception e) {
                // If the dialog cannot be shown, the host activity is closed; doInBackground still
                // runs and calls getActivity later.
                getActivity().finish();
                e.printStackTrace();
            }
        }

        @Override
        protected List<Offer2> doInBackground(String... params) {
            // This local list is built on the background thread and returned as the task result.
            // showOffers assigns it to the field on the main thread, so the click listener and the
            // adapter index the same rows.
            List<Offer2> offers = new ArrayList<Offer2>();

            try {
                // Same request shape as the balance call, with a different method and an extra
                // offer type parameter.
                String request = "method=em_get_offers&uniqueid="
                        + session.getUserId() + "&offertype=10&output=xml";
                String encodedData = ReversibleCodec.encode(request);
                ReversibleCodec.decode(encodedData);

                ApiPayload.setKey(ApiConfig.getRequestKey());
                ApiPayload.setRequest(encodedData.trim());

                String responseString = HttpClient.post(ApiConfig.getServiceUrl(), ApiPayload.getRequest());
                ApiPayload.setKey(ApiConfig.getResponseKey());
                ApiPayload.setResponse(responseString.trim());
                offersXml = ReversibleCodec.decode(ApiPayload.getResponse());

                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser xpp = factory.newPullParser();
                xpp.setInput(new StringReader(offersXml.trim()));
                int eventType = xpp.getEventType();
                String tagname = "";
                String text = "";
                // Holds the Offer2 currently being filled; child tags before the first getoffers
                // tag find it null, throw, and leave only the offers completed so far.
                Offer2 offer = null;
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    tagname = xpp.getName();

                    switch (eventType) {
                        case XmlPullParser.START_DOCUMENT:
                            break;
                        case XmlPullParser.START_TAG:
                            // Each getoffers element starts a new Offer2, and its closing tag
                            // appends it, so one element maps to one list row in document order.
                            if (tagname.equalsIgnoreCase("getoffers")) {
                                offer = new Offer2();
                            }
                            // Cleared on every start tag so a child tag with no text gets an empty
                            // value rather than the previous text.
                            text = "";
                            break;
                        case XmlPullParser.TEXT:

                            text = xpp.getText();
                            break;
                        case XmlPullParser.END_TAG:

                            if (tagname.equalsIgnoreCase("getoffers")) {
                                offers.add(offer);
                            } else if (xpp.getName().equalsIgnoreCase("IMAGE")) {
                                // The remaining branches copy the last text into the current
                                // offer; empty branches deliberately consume tags that are not
                                // stored.
                                offer.setImage(text);
                            } else if (xpp.getName().equalsIgnoreCase("img1")) {
                                offer.setImage1(text);
                            } else if (xpp.getName().equalsIgnoreCase("OFR_ID")) {
                                offer.setOfferId(text);
                            } else if (xpp.getName().equalsIgnoreCase("PKG_NAME")) {

                            } else if (xpp.getName().equalsIgnoreCase("NAME")) {
                                offer.setName(text);
                            } else if (xpp.getName().equalsIgnoreCase("DESCS")) {
                                offer.setDescription(text);
                            } else if (xpp.getName().equalsIgnoreCase("PRV_URL")) {
                                offer.setPreviewUrl(text);
                            } else if (xpp.getName().equalsIgnoreCase("OFR_URL")) {
                                offer.setOfferUrl(text);
                            } else if (xpp.getName().equalsIgnoreCase("result")) {

                            } else if (xpp.getName().equalsIgnoreCase("AMOUNT")) {
                                offer.setAmount(text);
                            } else if (xpp.getName().equalsIgnoreCase("STATUS")) {

                            } else if (xpp.getName().equalsIgnoreCase("desc1")) {
                                offer.setDesc1(text);
                            } else if (xpp.getName().equalsIgnoreCase("desc2")) {
                                offer.setDesc2(text);
                            } else if (xpp.getName().equalsIgnoreCase("desc3")) {
                                offer.setDesc3(text);
                            } else if (xpp.getName().equalsIgnoreCase("button")) {
                                offer.setButton(text);
                            } else if (xpp.getName().equalsIgnoreCase("timer")) {

                            } else if (xpp.getName().equalsIgnoreCase("offertypes")) {

                            } else if (xpp.getName().equalsIgnoreCase("point")) {
                                offer.setPoint(text);
                            }
                            break;

                        default:
                            break;
                    }
                    eventType = xpp.next();
                }
            } catch (UnsupportedEncodingException e) {
                // Both catches return whatever offers were parsed before the failure, and
                // loadFailed makes showOffers warn about it.
                loadFailed = true;
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                    }
                });
            } catch (Exception ex) {
                loadFailed = true;
                ex.printStackTrace();
            }
            // Never null, so showOffers and the adapter can size it without a check; it may be
            // empty or partial.
            return offers;
        }

        @Override
        protected void onPostExecute(List<Offer2> result) {
            showOffers(result);
        }

        protected void showOffers(List<Offer2> result) {
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // Replaces the field on the main thread before the adapter is set, so clicks and
                // rows always read the same list.
                offers = result;
                // Resource id 0 is never inflated because getView builds its own rows.
                OfferAdapter yellowPagesAdapter = new OfferAdapter(
                        getActivity(), 0, result);
                offersList.setAdapter(yellowPagesAdapter);

                // Called after setAdapter so the helper works with the newly loaded rows.
                AppUtils.setListViewHeightBasedOnChildren(offersList);

                // The alert comes after the list is set, so any offers parsed before the error
                // still appear.
                if (loadFailed) {
                    new AlertDialog.Builder(getActivity())
                            .setMessage("Could not load offers. Please try again.")
                            .setPositiveButton("OK", null).show();
                }

                // With no rows the empty view is shown and attached; otherwise it is hidden so it
                // does not cover the list.
                if (offersList.getAdapter().getCount() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    offersList.setEmptyView(emptyView);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Caches a row's image view in the row's tag so recycled rows skip findViewById.
     */
    static class ViewHolder {
        ImageView icon;
    }

    /**
     * <P>
     * Adapter for showing shopping offer list
     * </P>
     */
    public class OfferAdapter extends ArrayAdapter {
        Context context;
        LayoutInflater inflater;
        /**
         * Same list object that showOffers stored in the fragment's offers field.
         */
        List<Offer2> offers;

        public OfferAdapter(Context context, int resourceId,
                            List<Offer2> objects) {
            super(context, resourceId, objects);
            offers = objects;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // Counts from the stored list rather than ArrayAdapter's copy, so getCount, getItem
            // and getView all index one list.
            return offers.size();
        }

        public Offer2 getOffer(int position) {
            return offers.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click listener uses position, never id.
            return 0;
        }

        @Override
        public Object getItem(int i) {
            return getOffer(i);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row is inflated only when no recycled view is offered; otherwise its cached
            // holder is reused.
            if (convertView == null) {
                context = parent.getContext();
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.shopping_row, null);
                holder.icon = (ImageView) convertView
                        .findViewById(R.id.iv_shopping_view);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Sets the description and image on every call, so a recycled row shows the offer now
            // at its position.
            holder.icon.setContentDescription(offers.get(position).getTitle());
            // Picasso, given the same ImageView again, replaces the earlier request for it, so a
            // fast-scrolled row does not keep a stale image.
            Picasso.with(getActivity()).load(
                    offers.get(position).getImageUrl()).into(holder.icon);
            return convertView;
        }
    }
}
