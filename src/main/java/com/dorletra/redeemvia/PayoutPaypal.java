/*
 * Confirms a PayPal payout. onCreateView reads the payout details from the fragment arguments and
 * shows them, and the confirm button starts PaypalRedeemTask. The task shows a loading dialog,
 * then posts an encoded form string to the server in the background and stores the code and result
 * from the JSON reply in its own fields. Back on the UI thread it either shows a failure alert or
 * replaces the screen with PaypalSuccessful, passing on the same details plus the server's result
 * text. Arguments must be set before the view is created, since the displayed values are read from
 * them and trimmed.
 */
package com.dorletra.redeemvia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cash.champ.R;
import com.dorletra.ChampApplication;

import org.json.JSONObject;

import unnamed.ApiPayload;
import unnamed.ApiConfig;
import unnamed.AppUtils;
import unnamed.CashPrefs;
import unnamed.HttpClient;
import unnamed.LoadingDialog;
import unnamed.NetworkChecker;
import unnamed.ReversibleCodec;

public class PayoutPaypal extends Fragment {

    NetworkChecker connectivity;
    /**
     * Supplies the user id placed in every payout request.
     */
    CashPrefs session;

    TextView emailText, paymentText, amountText, otherChargesText, totAmountDeductText;
    Button totAmountButton, backButton, confirmButton;
    ImageView paypalImage;


    String email, shoppingFrom, amount, totalAmount;
    /**
     * Read with getDouble, so a missing key gives 0.0 and the label shows "0.0".
     */
    double otherCharges;

    /**
     * Sent as the paypalid field of the request; this class never shows it on screen.
     */
    private String paypalId;

    /**
     * Both stay "N" and are sent as the name and taxid fields of every request.
     */
    private String nameFlag = "N", taxIdFlag = "N";


    @SuppressLint("WrongViewCast")
    @Override
    public View onCreateView(final LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // Locks portrait and keeps the soft keyboard hidden while this screen is shown.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        View rootView = inflater.inflate(
                R.layout.new_paypal_confirmation, container, false);

        session = new CashPrefs(getActivity());

        connectivity = new NetworkChecker(getActivity().getApplicationContext());

        emailText = (TextView) rootView.findViewById(R.id.txt_emailId);
        paymentText = (TextView) rootView.findViewById(R.id.txt_payment);
        amountText = (TextView) rootView.findViewById(R.id.txt_amount);
        otherChargesText = (TextView) rootView.findViewById(R.id.txt_otherCharges);
        totAmountDeductText = (TextView) rootView.findViewById(R.id.txt_totAmountDeduct);
        totAmountButton = (Button) rootView.findViewById(R.id.txt_totAmount);
        paypalImage = (ImageView) rootView.findViewById(R.id.paypal);

        // The PayPal image only opens an information dialog; Ok cancels it and nothing else
        // changes.
        paypalImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("Minimum Amount to Withdraw via Paypal is C$50 USD.\nTo Withdraw Earned Money via Paypal Just Enter Your Paypal ID and Enter Amount to Withdraw.\nWe Process All Payments Via Bank/Paypal Once in a Month. You will get notified as We Sends Your Payment.\nEg: Earning of January Payment will Sended on 1st Week of March.")
                        .setCancelable(false)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });



                AlertDialog alert11 = builder.create();
                alert11.setTitle("Redeem via Paypal");//set alertdialog title
                alert11.show();


            }
        });
        backButton = (Button) rootView.findViewById(R.id.btn_back);

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
            }
        });
        confirmButton = (Button) rootView.findViewById(R.id.btn_confirm);
        // Each tap starts a new task; the empty String array reaches doInBackground as its
        // parameters, and requestPayment does not read them.
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                new PayoutPaypal.PaypalRedeemTask().execute(new String[0]);
            }
        });

        // These keys must match the ones the caller put in the arguments; showResult writes the
        // same keys again for PaypalSuccessful.
        Bundle b = getArguments();
        email = b.getString("EmailId");
        shoppingFrom = b.getString("ShoppingFrom");
        amount = b.getString("Amount");
        totalAmount = b.getString("TotalAmount");
        otherCharges = b.getDouble("OtherCharges");

        paypalId = b.getString("paypal_id");

        emailText.setText(email.trim());
        paymentText.setText(shoppingFrom.trim());
        amountText.setText(amount.trim());
        otherChargesText.setText(String.valueOf(otherCharges).trim());
        totAmountDeductText.setText(totalAmount.trim());
        totAmountButton.setText("Total Amount: "+totalAmount.trim());

        return rootView;

    }

    /**
     * Does nothing when no view in the activity has focus.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus() != null) imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                0);
    }

    /**
     * A raw AsyncTask, so parameters and results are Objects and are cast in doInBackground and
     * onPostExecute. The request runs off the UI thread, while onPreExecute and showResult run on
     * it. The loading dialog is built when the task object is created, from the fragment's
     * activity at that moment.
     */
    public class PaypalRedeemTask extends AsyncTask {
        LoadingDialog progressDialog = new LoadingDialog(getActivity());

        /**
         * Written in the background and read in showResult; an empty code marks failure.
         */
        String code = "";
        String result = "";

        @Override
        protected String doInBackground(Object... params) {

            // The cast works because execute is always called here with a String array.
            return requestPayment((String[]) params);
        }

        @Override
        protected void onPostExecute(Object response) {
            showResult((String) response);
        }

        /**
         * Always returns null; the outcome travels through the code and result fields instead.
         */
        protected String requestPayment(String... params) {
            try {


                // For user id 42, PayPal id abc and amount 60, the string starts
                // method=paypal&uniqueid=42&paypalid=abc&amount=60&name=N&taxid=N.
                String payloadString = "method=paypal&uniqueid="
                        + session.getUserId()
                        + "&paypalid=" + paypalId
                        + "&amount=" + amount + "&name=" + nameFlag + "&taxid="
                        + taxIdFlag
                        + "&address=Test"
                        + "&output=json";
                // The whole form string is encoded with ReversibleCodec, and the reply is decoded
                // with the same codec below.
                String encodedPayload = ReversibleCodec.encode(payloadString);
                // ApiPayload is static shared state: its key is set to the request key before the
                // request data is stored, and switched to the response key before the reply is
                // stored, so keep this order.
                ApiPayload.setKey(ApiConfig.getRequestKey());
                ApiPayload.setRequestData(encodedPayload.trim());
                String apiKey = HttpClient.post(ApiConfig.getServerUrl(),
                        ApiPayload.getRequestData());
                ApiPayload.setKey(ApiConfig.getResponseKey());
                ApiPayload.setResponseData(apiKey.trim());

                String response = ReversibleCodec.decode(ApiPayload.getResponseData());

                // A null or empty decoded reply leaves code at its initial empty value, so
                // showResult shows the failure alert.
                if (response != null && response.length() > 0) {

                    JSONObject jObj = new JSONObject(response);
                    if (jObj != null) {

                        // The reply must hold a top-level "champ" object with string fields code
                        // and result; getJSONObject and getString throw when a key is missing,
                        // which lands in the catch.
                        JSONObject objChamp = jObj.getJSONObject("champ");

                        if (objChamp != null) {

                            code = objChamp.getString("code");
                            result = objChamp.getString("result");

                            return null;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any network, decoding or parse failure resets code to empty so the failure alert
                // appears.
                code = "";
            }

            return null;
        }

        /**
         * Moves on only while the loading dialog is still showing. After a failed call or reply an
         * error dialog is shown instead; otherwise the next screen opens whatever code says,
         * carrying the server's result text.
         */
        protected void showResult(String response) {
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();

                    if (code.length() == 0) {
                        new AlertDialog.Builder(getActivity())
                                .setMessage("Payout request failed. Please try again.")
                                .setPositiveButton("Ok", null)
                                .show();
                        return;
                    }

                    // The keys written here are the ones PaypalSuccessful reads back.
                    PaypalSuccessful paypalsuc = new PaypalSuccessful();
                    Bundle bdl = new Bundle();
                    bdl.putString("EmailId", email);
                    bdl.putString("ShoppingFrom", shoppingFrom);
                    bdl.putString("Amount", amount);
                    bdl.putString("TotalAmount", totalAmount);
                    bdl.putDouble("OtherCharges", otherCharges);
                    bdl.putString("result", result);
                    paypalsuc.setArguments(bdl);
                    AppUtils.replaceFragment((AppCompatActivity) getActivity(),paypalsuc,0);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the keyboard is gone and the dialog
            // is up before the request starts; showResult acts only while that dialog is showing.
            hideKeyboard(getActivity());

            progressDialog.setMessage("loading..");
            progressDialog.show();
            progressDialog.setCanceledOnTouchOutside(false);

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records a screen view with the application's tracker each time the fragment is created;
        // the cast requires the activity's application to be a ChampApplication.
        AppUtils.trackScreen(((ChampApplication) getActivity().getApplication()).getTracker(),"Payza Redeem");
    }

}
