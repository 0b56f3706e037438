/*
 * Confirms a mobile recharge. onCreateView reads operator, country, amount and total from the
 * fragment arguments, converts the total to the displayed C$ value and shows it. Confirm checks
 * connectivity, then either shows a no-connection dialog or runs RechargeTask. That task posts an
 * encoded form string in the background and pulls code, result, desc and id out of the XML reply.
 * On the UI thread the raw reply decides between a failure alert and RechargeSuccessful, which is
 * built from the texts shown on this screen plus the server's result.
 */
package com.dorletra.redeemvia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.cash.champ.R;

import java.io.StringReader;
import java.text.DecimalFormat;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import unnamed.ApiPayload;
import unnamed.ApiConfig;
import unnamed.AppUtils;
import unnamed.CashPrefs;
import unnamed.HttpClient;
import unnamed.LoadingDialog;
import unnamed.NetworkChecker;
import unnamed.ReversibleCodec;

public class PayoutRecharge extends Fragment {

    TextView operatorText, countryText, amountText, otherChargesText, totAmountDeductText;
    Button totAmountButton, backButton, confirmButton, rechargeButton;
    /**
     * code is a fragment field written by RechargeTask's parser. totalAmountDeducted holds the
     * argument text with every "$" removed, and it is the value sent as rechargeamount.
     */
    String mobileNo, code, otherCharges, formattedAmount, totalAmountDeducted;
    NetworkChecker connectivity;
    CashPrefs session;
    /**
     * Holds the converted total shown on screen; the request sends totalAmountDeducted, not this
     * value.
     */
    Double amount = 0.0;

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        View rootView = inflater.inflate(
                R.layout.payout_recharge, container, false);

        connectivity = new NetworkChecker(getActivity().getApplicationContext());
        session = new CashPrefs(getActivity());

        operatorText = (TextView) rootView.findViewById(R.id.txt_operator);
        countryText = (TextView) rootView.findViewById(R.id.txt_country);
        amountText = (TextView) rootView.findViewById(R.id.txt_amount);
        otherChargesText = (TextView) rootView.findViewById(R.id.txt_otherCharges);
        totAmountDeductText = (TextView) rootView.findViewById(R.id.txt_totAmntDeduct);
        totAmountButton = (Button) rootView.findViewById(R.id.txt_totAmount);

        rechargeButton = (Button) rootView.findViewById(R.id.recharge);


        // The recharge button only opens an information dialog; Ok cancels it.
        rechargeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("To Recharge Any Prepaid Number of Countries Given in List Just Select Country , Enter Mobile Number ,Select Operator and Enter Amount of Recharge in Currency of Selected Country.\nEg : For India, If Want to Do Recharge of Rs. 50 then Write 50 in Textbox and Rs. 50 will be Converted to US Dollars and If Any other Charges Applicable then It will be on Next Screen.\nIf Any Recharge Fails then You will Automatically Gets its Money Back Within 24 Hours.")
                        .setCancelable(false)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });


                //Creating dialog box
                AlertDialog alert11 = builder.create();
                alert11.setTitle("How to Recharge?");//set alertdialog title
                alert11.show();

            }
        });


        backButton = (Button) rootView.findViewById(R.id.btn_back);

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Back replaces this screen with a newly created RequestRecharge.
                AppUtils.replaceFragment((AppCompatActivity) getActivity(),new RequestRecharge(),0);

            }
        });
        confirmButton = (Button) rootView.findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (connectivity.isConnected()) {
                    // The three values are operator, country, operator: the first and third both
                    // come from the operator label and are sent as productid and providerid, and
                    // the second is sent as countryid.
                    new RechargeTask().execute(new String[]{operatorText.getText().toString().trim(),countryText.getText().toString().trim(),operatorText.getText().toString().trim()});
                }else {
                    // If connection not active then show dialog
                    final Dialog dialog = new Dialog(getActivity());

                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    View view = inflater.inflate(R.layout.alert_noconnection, null);
                    dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
                    // The dialog can only be closed with its OK button, since outside touches and
                    // the back key are both disabled.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.setContentView(view);
                    Button ok_button = (Button) view.findViewById(R.id.alert_connect_ok);
                    ok_button.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }

            }
        });

        // Strings read here are trimmed below, so each of these keys has to be present in the
        // arguments.
        Bundle b = getArguments();

        String operator = b.getString("operator");
        String amountTxt = b.getString("amount");
        otherCharges = b.getString("other_charges");
        totalAmountDeducted = b.getString("TotalAmountDeducted");

        String country = b.getString("country");

        // Formats with up to three decimals and drops trailing zeros. For India, a total of "$100"
        // becomes 100 × 0.0164 = 1.64 and shows "C$ 1.64"; for any other country, "12.3456" shows
        // "C$ 12.346".
        DecimalFormat formatter = new DecimalFormat("#.###");

        // Every "$" is stripped first so parseDouble accepts a value like "$12.5"; any other
        // non-numeric text throws NumberFormatException out of onCreateView.
        totalAmountDeducted=totalAmountDeducted.replace("$","");

        // The country test ignores case: "India" and "INDIA" both take the else branch, and every
        // other country keeps the total unchanged.
        if(country.toUpperCase() != "INDIA" && !country.toUpperCase().equals("INDIA") )
        {
            amount = Double.parseDouble(totalAmountDeducted);
        }
        else {
            //For India the amount is multiplied by 0.0164 to convert rupees to dollars

            amount = Double.parseDouble(totalAmountDeducted) * 0.0164;
        }

        mobileNo = b.getString("mobno");

        operatorText.setText(operator.trim());
        countryText.setText(country.trim());
        amountText.setText(amountTxt.trim());
        // The other-charges label always shows zero, whatever other_charges holds.
        otherChargesText.setText("C$ 0");
        totAmountDeductText.setText("C$ " + formatter.format(amount));
        totAmountButton.setText("Total Amount: C$ "+formatter.format(amount));

        formattedAmount = formatter.format(amount).toString();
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
     * A raw AsyncTask like the payout flow's. The request runs in the background; the parsed
     * fields and the decoded reply stay on this task, except code, which goes to the fragment.
     */
    public class RechargeTask extends AsyncTask {
        LoadingDialog progressDialog = new LoadingDialog(getActivity());
        /**
         * response holds the decoded reply text, or null after any exception; showResult reads
         * this field, not its own parameter.
         */
        String result, desc, id, response;
        String request = "";

        @Override
        protected String doInBackground(Object... params) {

            return requestRecharge((String[]) params);
        }

        @Override
        protected void onPostExecute(Object response) {
            showResult((String) response);
        }

        /**
         * Always returns null; the outcome is read later from the response field and the parsed
         * fields.
         */
        protected String requestRecharge(String... params) {
            try {

                // For user 7, number 555, operator X in India and a total of 50, the string reads
                // method=recharge&uniqueid=7&mobileno=555&productid=X&countryid=India&providerid=X&rechargeamount=50,
                // followed by the IMEI and the brand and model joined with no separator.
                String payloadString = "method=recharge&uniqueid="
                        + session.getUserId() + "&mobileno=" + mobileNo
                        + "&productid=" + params[0] + "&countryid="
                        + params[1] + "&providerid=" + params[2]
                        + "&rechargeamount=" + totalAmountDeducted.trim() + "&mim="
                        + session.getImei() + "&mname=" + Build.BRAND
                        + Build.MODEL + "&mtpass=";
                // Same ApiPayload order as the payout flow: request key before request data,
                // response key before response data.
                request = ReversibleCodec.encode(payloadString);
                ApiPayload.setKey(ApiConfig.getRequestKey());
                ApiPayload.setRequestData(request.trim());
                String apiKey = HttpClient.post(ApiConfig.getServerUrl(), ApiPayload.getRequestData());
                ApiPayload.setKey(ApiConfig.getResponseKey());
                ApiPayload.setResponseData(apiKey.trim());
                response = ReversibleCodec.decode(ApiPayload.getResponseData());
                // The parser only acts on START_TAG events; nextText returns a tag's text and
                // leaves the parser on its end tag, so the loop continues past it.
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser xpp = factory.newPullParser();
                xpp.setInput(new StringReader(response));
                int eventType = xpp.getEventType();
                while (eventType != org.xmlpull.v1.XmlPullParser.END_DOCUMENT) {
                    if (eventType == org.xmlpull.v1.XmlPullParser.START_TAG) {

                        // Tag names match case-insensitively at any depth; if a tag repeats, the
                        // last one read wins.
                        if (xpp.getName().equalsIgnoreCase("code")) {
                            code = xpp.nextText();

                        } else if (xpp.getName().equalsIgnoreCase("result")) {
                            result = xpp.nextText();

                        } else if (xpp.getName().equalsIgnoreCase("desc")) {
                            desc = xpp.nextText();
                        }
                        else if (xpp.getName().equalsIgnoreCase("id")) {
                            id = xpp.nextText();
                        }
                    }

                    eventType = xpp.next();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // This also covers a reply that is not well-formed XML, because the parser throws
                // before the loop ends and the decoded text is then discarded.
                response = null;
            }

            return null;
        }

        protected void showResult(String response) {
            try {
                // Unlike the payout flow, the dialog is only dismissed if it is showing, and the
                // outcome is presented either way.
                if (progressDialog.isShowing()) {

                    progressDialog.dismiss();
                }
                // Any reply containing "id" anywhere counts as a failure, even inside another
                // tag's text. If the request failed, response is null and the failure alert
                // appears.
                if (this.response == null || this.response.contains("id")) {

                    AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

                    alert.setTitle("RewardHub"); // Title
                    alert.setMessage("Recharge Failed"); // Message
                    alert.setPositiveButton("OK", null); // Button
                    alert.show();
                } else {

                    // The success screen is filled from this screen's labels, so it gets the
                    // converted C$ total and the fixed zero charge rather than the raw arguments.
                    RechargeSuccessful rechargesuc = new RechargeSuccessful();
                    Bundle bdl = new Bundle();
                    bdl.putString("operator", operatorText.getText().toString().trim());
                    bdl.putString("amount", amountText.getText().toString().trim());
                    bdl.putString("other_charges", otherChargesText.getText().toString().trim());
                    bdl.putString("TotalAmountDeducted", totAmountDeductText.getText().toString().trim());
                    bdl.putString("country", countryText.getText().toString().trim());
                    bdl.putString("result", result);
                    rechargesuc.setArguments(bdl);
                    // After the swap, the activity slides the new screen in from the right.
                    AppUtils.replaceFragment((AppCompatActivity)getActivity(),rechargesuc,0);
                    (getActivity()).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the background request, so the keyboard is hidden and
            // the dialog is up while the request runs.
            hideKeyboard(getActivity());

            progressDialog.setMessage("loading..");
            progressDialog.show();
            progressDialog.setCanceledOnTouchOutside(false);

        }
    }

}
