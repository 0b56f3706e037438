/*
 * Loads the user's offers of type 10 as XML, walks the getoffers rows until one whose OFR_ID
 * equals the ofer_id extra, and shows its name, description and amount. The button stays disabled
 * until that row is found, because offerUrl is set only then. Clicking it sends the status update
 * and, whatever the reply, opens offerUrl. call() is the request path both tasks share.
 */
package com.dorletra.activity.incomejunction;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cash.champ.R;

import java.io.StringReader;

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
 * Coupon offer screen: ShopingPanel opens it for a shopping offer whose id contains "CP" (extra
 * ofer_id). It finds that offer in the user's shopping offers and shows it; the button reports the
 * click (sp_update_offer_status) and opens the coupon's offer link.
 */
public class Optimise_Coupn_Activity extends AppCompatActivity {

    CashPrefs session;
    /**
     * offerUrl stays empty until CouponLoadTask finds the offer.
     */
    String offerId = "", offerUrl = "";
    TextView titleText, descText, amountText;
    Button couponButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.optimise_coupon);
        session = new CashPrefs(this);
        offerId = getIntent().getStringExtra("ofer_id");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        titleText = (TextView) findViewById(R.id.coupon_title);
        descText = (TextView) findViewById(R.id.coupon_desc);
        amountText = (TextView) findViewById(R.id.coupon_amount);
        couponButton = (Button) findViewById(R.id.btn_coupon);
        // Disabled so that a click cannot run before offerUrl has been taken from the found offer.
        couponButton.setEnabled(false);
        couponButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isNetworkConnected(Optimise_Coupn_Activity.this)) {
                    new CouponClickTask().execute();
                } else {
                    AppUtils.showNoConnectionDialog(Optimise_Coupn_Activity.this);
                }
            }
        });

        // Without a connection nothing loads and the button stays disabled.
        if (AppUtils.isNetworkConnected(this)) {
            new CouponLoadTask().execute();
        } else {
            AppUtils.showNoConnectionDialog(this);
        }
    }

    /**
     * Encodes the request, posts it to the service URL and returns the decoded reply, changing the
     * ApiPayload key between storing the request and storing the response. Network or codec errors
     * propagate to the caller.
     */
    static String call(String request) throws Exception {
        String encoded = ReversibleCodec.encode(request);
        ApiPayload.setKey(ApiConfig.getRequestKey());
        ApiPayload.setRequest(encoded.trim());
        String response = HttpClient.post(ApiConfig.getServiceUrl(), ApiPayload.getRequest());
        ApiPayload.setKey(ApiConfig.getResponseKey());
        ApiPayload.setResponse(response.trim());
        return ReversibleCodec.decode(ApiPayload.getResponse());
    }

    /** Loads the shopping offers and keeps the one with this coupon's id. */
    public class CouponLoadTask extends AsyncTask<String, Void, String[]> {
        LoadingDialog progressDialog = new LoadingDialog(Optimise_Coupn_Activity.this);

        @Override
        protected void onPreExecute() {
            progressDialog.setMessage("Loading Coupon...\nPlease wait");
            progressDialog.show();
        }

        @Override
        protected String[] doInBackground(String... params) {
            try {
                // The whole list is fetched; matching on offerId happens on this side.
                String xml = call("method=em_get_offers&uniqueid=" + session.getUserId() + "&offertype=10&output=xml");
                XmlPullParser xpp = XmlPullParserFactory.newInstance().newPullParser();
                xpp.setInput(new StringReader(xml.trim()));
                String[] offer = null;
                String text = "";
                for (int event = xpp.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xpp.next()) {
                    if (event == XmlPullParser.START_TAG) {
                        // Clearing text at each start tag stops an empty element from taking the
                        // previous field's value.
                        text = "";
                        if (xpp.getName().equalsIgnoreCase("getoffers")) {
                            // Slots: 0 id, 1 name, 2 description, 3 amount, 4 link.
                            offer = new String[5];
                        }
                    } else if (event == XmlPullParser.TEXT) {
                        text = xpp.getText();
                    } else if (event == XmlPullParser.END_TAG && offer != null) {
                        String name = xpp.getName();
                        if (name.equalsIgnoreCase("OFR_ID")) {
                            offer[0] = text;
                        } else if (name.equalsIgnoreCase("NAME")) {
                            offer[1] = text;
                        } else if (name.equalsIgnoreCase("DESCS")) {
                            offer[2] = text;
                        } else if (name.equalsIgnoreCase("AMOUNT")) {
                            offer[3] = text;
                        } else if (name.equalsIgnoreCase("OFR_URL")) {
                            offer[4] = text;
                        } else if (name.equalsIgnoreCase("getoffers")) {
                            // The first matching row ends the parse; a null offerId matches
                            // nothing, so the result is null.
                            if (offerId != null && offerId.equals(offer[0])) {
                                return offer;
                            }
                            // Discarding a non-matching row also makes fields outside getoffers
                            // get ignored.
                            offer = null;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached when no row matches or when the request or parse fails; onPostExecute shows
            // the unavailable message in every such case.
            return null;
        }

        @Override
        protected void onPostExecute(String[] offer) {
            // Dismissed before either branch, so the dialog closes whether or not an offer was
            // found.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (offer == null) {
                titleText.setText("This coupon is no longer available");
                return;
            }
            titleText.setText(offer[1]);
            descText.setText(offer[2]);
            // The amount is shown as received, with a C$ prefix.
            amountText.setText("C$ " + offer[3]);
            offerUrl = offer[4];
            couponButton.setEnabled(true);
        }
    }

    /** Reports the coupon click, then opens the coupon's link. */
    public class CouponClickTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                // status=1 is sent with the coupon id; the reply is returned but not examined.
                return call("method=sp_update_offer_status&imei=" + session.getImei() + "&uniqueid=" + session.getUserId()
                        + "&status=1&offerid=" + offerId + "&output=xml");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // Runs even when the status call failed and result is null; a link no app can open
                // throws ActivityNotFoundException, caught below.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(offerUrl)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
