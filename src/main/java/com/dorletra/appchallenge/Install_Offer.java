/*
 * Fetches the install offers for the signed-in user, parses the XML reply into InstallApp records
 * and lists them with a label for each status. onCreateView wires the list and the done button,
 * then starts InstallOffersTask only when a network is connected. The task fills the shared apps
 * list on the main thread and sets a new AppsAdapter over it. A row tap passes the matching record
 * to install, which copies its fields into CashPrefs before starting ShoppingDetails with the same
 * values as extras.
 */
package com.dorletra.appchallenge;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cash.champ.R;
import com.dorletra.activity.ShoppingDetails;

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
 * The challenge tab: the apps to install (the install offers, em_get_offers type 2) with the
 * state of each. A row stores the offer in the session and opens its details the way Earn More
 * does, so the install tracker follows it. The button checks the challenge on MLM_Success.
 */
public class Install_Offer extends Fragment {

    /** One app of the challenge. */
    static class InstallApp {
        /**
         * Every field starts non-null, so rows and session setters never see null for a tag the
         * reply omits; offerTypes and timer start at "0" because install parses them as integers.
         */
        String offerId = "", name = "", packageName = "", description = "", amount = "", offerUrl = "",
                status = "", offerTypes = "0", timer = "0", desc2 = "", desc3 = "", button = "", image = "", previewUrl = "";
    }

    /**
     * Backs both the adapter and the row-click lookup, so a clicked position indexes the same
     * record that row shows.
     */
    final List<InstallApp> apps = new ArrayList<InstallApp>();
    ListView appList;
    CashPrefs session;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.install_offer, container, false);
        session = new CashPrefs(getActivity());
        appList = (ListView) view.findViewById(R.id.install_offer_list);
        appList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                install(apps.get(position));
            }
        });
        Button doneButton = (Button) view.findViewById(R.id.install_offer_done);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MLM_Success.class));
            }
        });
        // With no connection the list stays empty and only the no-connection dialog is shown.
        if (AppUtils.isNetworkConnected(getActivity())) {
            new InstallOffersTask().execute();
        } else {
            AppUtils.showNoConnectionDialog(getActivity());
        }
        return view;
    }

    /**
     * Writes the session fields before ShoppingDetails starts so they are already set when it
     * opens; the timer seeds both the time left and the full challenge time.
     */
    void install(InstallApp app) {
        session.setAppName(app.name);
        session.setAppDesc(app.description);
        session.setAppAmount(app.amount);
        // A timer that is not an integer string makes parseInt throw here; empty tags were already
        // turned into "0" by the parser.
        session.setAppTimeLeft(Integer.parseInt(app.timer));
        session.setAppChallengeTime(Integer.parseInt(app.timer));
        session.setAppTypeStatus(Integer.parseInt(app.offerTypes));
        session.setOfferTypeDesc(app.desc3);
        session.setOfferDesc2(app.desc2);
        session.setOfferId(app.offerId);
        session.setAppPackage(app.packageName);
        Intent details = new Intent(getActivity(), ShoppingDetails.class);
        details.putExtra("title", app.name);
        details.putExtra("desc", app.description);
        details.putExtra("button", app.button);
        details.putExtra("img_dynmic", app.image);
        details.putExtra("url_link", app.offerUrl);
        details.putExtra("prv_link", app.previewUrl);
        details.putExtra("oframount", app.amount);
        startActivity(details);
    }

    /**
     * Maps the status code to its label, for example "3" gives "Pending"; any other value,
     * including the default empty string, shows "Install".
     */
    static String statusLabel(String status) {
        if (status.equals("4")) {
            return "Approved & Paid";
        } else if (status.equals("3")) {
            return "Pending";
        } else if (status.equals("2")) {
            return "Open";
        }
        return "Install";
    }

    class InstallOffersTask extends AsyncTask<String, Void, List<InstallApp>> {
        /**
         * Built when the task object is created, using the fragment's activity at that moment.
         */
        LoadingDialog progressDialog = new LoadingDialog(getActivity());

        @Override
        protected void onPreExecute() {
            progressDialog.setMessage("Loading Apps...\nPlease wait");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected List<InstallApp> doInBackground(String... params) {
            List<InstallApp> result = new ArrayList<InstallApp>();
            try {
                String request = "method=em_get_offers&uniqueid=" + session.getUserId() + "&offertype=2&output=xml";
                // ApiPayload is driven through static calls in this order: request key, encoded
                // request, post, response key, reply; the decoded reply is the XML read below.
                ApiPayload.setKey(ApiConfig.getRequestKey());
                ApiPayload.setRequest(ReversibleCodec.encode(request).trim());
                String reply = HttpClient.post(ApiConfig.getServiceUrl(), ApiPayload.getRequest());
                ApiPayload.setKey(ApiConfig.getResponseKey());
                ApiPayload.setResponse(reply.trim());
                String xml = ReversibleCodec.decode(ApiPayload.getResponse());

                XmlPullParser xpp = XmlPullParserFactory.newInstance().newPullParser();
                xpp.setInput(new StringReader(xml.trim()));
                InstallApp app = null;
                String text = "";
                // Walks the events once: a getoffers start tag opens a record, text is remembered,
                // and each known end tag inside an open record stores the last text into its
                // field.
                for (int event = xpp.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xpp.next()) {
                    if (event == XmlPullParser.START_TAG) {
                        // Clearing text on each start tag means an element with no text stores an
                        // empty string rather than the previous element's text.
                        text = "";
                    }
                    if (event == XmlPullParser.START_TAG && xpp.getName().equalsIgnoreCase("getoffers")) {
                        app = new InstallApp();
                    } else if (event == XmlPullParser.TEXT) {
                        text = xpp.getText();
                    } else if (event == XmlPullParser.END_TAG && app != null) {
                        String tag = xpp.getName();
                        if (tag.equalsIgnoreCase("getoffers")) {
                            // Added only when its closing getoffers tag arrives; unknown child
                            // tags are skipped.
                            result.add(app);
                            app = null;
                        } else if (tag.equalsIgnoreCase("OFR_ID")) {
                            app.offerId = text;
                        } else if (tag.equalsIgnoreCase("NAME")) {
                            app.name = text;
                        } else if (tag.equalsIgnoreCase("PKG_NAME")) {
                            app.packageName = text;
                        } else if (tag.equalsIgnoreCase("DESCS")) {
                            app.description = text;
                        } else if (tag.equalsIgnoreCase("AMOUNT")) {
                            app.amount = text;
                        } else if (tag.equalsIgnoreCase("OFR_URL")) {
                            app.offerUrl = text;
                        } else if (tag.equalsIgnoreCase("STATUS")) {
                            app.status = text;
                        } else if (tag.equalsIgnoreCase("offertypes")) {
                            // An empty offertypes or timer keeps "0", so install can parse it.
                            app.offerTypes = text.length() > 0 ? text : "0";
                        } else if (tag.equalsIgnoreCase("timer")) {
                            app.timer = text.length() > 0 ? text : "0";
                        } else if (tag.equalsIgnoreCase("desc2")) {
                            app.desc2 = text;
                        } else if (tag.equalsIgnoreCase("desc3")) {
                            app.desc3 = text;
                        } else if (tag.equalsIgnoreCase("button")) {
                            app.button = text;
                        } else if (tag.equalsIgnoreCase("IMAGE")) {
                            app.image = text;
                        } else if (tag.equalsIgnoreCase("PRV_URL")) {
                            app.previewUrl = text;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            }
            return result;
        }

        @Override
        protected void onPostExecute(List<InstallApp> result) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The fragment may have been detached while loading; the dialog is still dismissed
            // first.
            if (getActivity() == null) {
                return;
            }
            if (result == null) {
                Toast.makeText(getActivity(), "Could not load apps. Please try again.", Toast.LENGTH_LONG).show();
                return;
            }
            // Replaces rather than appends, so each load shows only the latest reply.
            apps.clear();
            apps.addAll(result);
            // A new adapter over apps is set on each load rather than notifying an existing one.
            appList.setAdapter(new AppsAdapter(getActivity(), apps));
        }
    }

    /**
     * Rows show the name, the amount with a "C$" prefix and the status label; a recycled row view
     * is reused when the list passes one.
     */
    static class AppsAdapter extends ArrayAdapter<InstallApp> {
        AppsAdapter(Context context, List<InstallApp> apps) {
            super(context, R.layout.install_offer_row, apps);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView != null ? convertView
                    : LayoutInflater.from(getContext()).inflate(R.layout.install_offer_row, parent, false);
            InstallApp app = getItem(position);
            ((TextView) row.findViewById(R.id.install_offer_name)).setText(app.name);
            ((TextView) row.findViewById(R.id.install_offer_amount)).setText("C$" + app.amount);
            ((TextView) row.findViewById(R.id.install_offer_status)).setText(statusLabel(app.status));
            return row;
        }
    }
}
