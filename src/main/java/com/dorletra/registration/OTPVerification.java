/*
 * Collects a one-time code and, depending on the "from" extra ("signup", "changedevice" or
 * "changepass"), runs one of three server flows. In signup the server checks the code, and an id
 * of "Y" starts a second task that registers the user from values cached in prefs; the other two
 * flows compare the entry with the "code" extra before they call the server. An SMS receiver, live
 * between onResume and onPause, copies the code from an incoming message into the field and, in
 * signup, submits it. Every task builds a query string, encodes it with ReversibleCodec, passes it
 * through the static ApiPayload slots, posts it, decodes the reply and pull-parses its XML into
 * task fields that onPostExecute reads on the UI thread. Leaving by back clears the OTP, refer and
 * signup flags in prefs and restarts SignUp in a fresh task.
 */
package com.dorletra.registration;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cash.champ.R;
import com.dorletra.ChampApplication;
import com.dorletra.appchallenge.AcceptChallenge;
import com.dorletra.slideview.SlideView;
import com.dorletra.ui.SplashScreen;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import unnamed.ApiConfig;
import unnamed.ApiPayload;
import unnamed.AppUtils;
import unnamed.CashPrefs;
import unnamed.HttpClient;
import unnamed.LoadingDialog;
import unnamed.ReversibleCodec;

public class OTPVerification extends AppCompatActivity {

    /**
     * Selects which of the three flows runs. The empty default keeps the equalsIgnoreCase checks
     * valid when the launching intent carries no extras at all.
     */
    private String fromScreen = "";
    CashPrefs prefs;
    /**
     * Filled from the intent's "code" extra in the changedevice and changepass branches and
     * compared locally with the entry. The signup flow never reads it, because the server checks
     * that code.
     */
    private String expectedCode = "nocode";
    private SmsReceiver smsReceiver;
    EditText otpInput;
    Button verifyButton, resendButton;
    private TextView otpHeader;
    /**
     * Holds the text the verify button last read. ChangeDeviceTask sends it as "mpin", so it must
     * be set before that task starts, which the click handler does.
     */
    String enteredOtp;

  /*  User Details*/
    private String dob = "";
    private String tPassword = "";
    private String signupReferId = "";

    /**
     * The fields from here through pendingFlag are filled only in the signup branch of onCreate,
     * and RegisterUserTask reads them. In the changepass flow dob stays "" when
     * PasswordDetailsTask sends it.
     */
    private String firstName;
    private String email;
    private String mobile;
    private String country;
    private String accountId;
    private String pendingFlag;
    /*User Details*/
/*Change Device Details*/
    String referId;/*Change Device Details*/

    /**
     * Set from the "pass" extra only in the changedevice flow. ChangeDeviceTask sends it as
     * "transpass".
     */
    private String transPass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.otp_verification);
        prefs = new CashPrefs(OTPVerification.this);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        // Reports this activity's class name as the screen name to the application's tracker.
        AppUtils.sendScreenName(((ChampApplication) getApplication()).getTracker(), getClass().getName());

        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setTitle("OTP Verification");
            // The toolbar arrow goes through onBackPressed, so it resets the same prefs flags and
            // restarts SignUp just as the system back key does.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        otpHeader = (TextView) findViewById(R.id.otp_header);
        otpInput = (EditText) findViewById(R.id.et_otpcode);
        verifyButton = (Button) findViewById(R.id.btn_verify_otp);
        resendButton = (Button) findViewById(R.id.btn_sendagain_otp);
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Wrapped so that a failure to hide the keyboard cannot stop the verification
                // below.
                try {
                    AppUtils.hideKeyboard(OTPVerification.this);

                } catch (Exception e) {
                    e.printStackTrace();
                }
               enteredOtp = otpInput.getText().toString();
                // Checks run in this order: an empty entry, then signup (server-checked), then the
                // local match for the other flows, and otherwise a mismatch toast.
                if (TextUtils.isEmpty(enteredOtp)) {
                    Toast.makeText(OTPVerification.this, "Enter OTP First.", Toast.LENGTH_SHORT).show();
                } else if(fromScreen.equalsIgnoreCase("signup")){
                    // With no network no request is made; only the platform's no-connection dialog
                    // is shown.
                    if (AppUtils.isNetworkConnected(OTPVerification.this)) {
                        try {
                            SignupCodeTask signupCodeTask = new SignupCodeTask();
                            signupCodeTask.execute(enteredOtp);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        AppUtils.showNoConnectionDialog(OTPVerification.this);
                    }
                } else if (enteredOtp.equalsIgnoreCase(expectedCode)) {

                    if(fromScreen.equalsIgnoreCase("changedevice")){
                        try {
                            ChangeDeviceTask changeDeviceTask = new ChangeDeviceTask();
                            changeDeviceTask.execute();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if(fromScreen.equalsIgnoreCase("changepass")){
                        try {
                            PasswordDetailsTask passwordDetailsTask = new PasswordDetailsTask();
                            passwordDetailsTask.execute();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
            }
                }else {
                    Toast.makeText(OTPVerification.this, "Code Mismatch.please try again.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    AppUtils.hideKeyboard(OTPVerification.this);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Reads the flow name that the launching screen put under "from".
        if (getIntent().getExtras() != null) {
            fromScreen = getIntent().getExtras().getString("from");
        }

        // Signup takes its user details from prefs, not from the intent. pendingFlag "N" is later
        // stored through prefs.setImage when registration succeeds.
        if (fromScreen.equalsIgnoreCase("signup")) {

            accountId = prefs.getUserParent();
            pendingFlag = "N";
            firstName = prefs.getUserFullName();
            email = prefs.getUserEmail();
            dob = prefs.getUserDob();
            country = prefs.getCountry();
            tPassword = prefs.getUserTransPass();
            signupReferId = prefs.getSponsorId();

            mobile = prefs.getUserMobile();
            // Only the last three digits are shown, and only for numbers longer than five
            // characters. For example "9876543210" gives "210" and the header reads "*******210",
            // while a five-character number leaves the header with "*******" alone.
            String sendnumber = "";
            if (mobile != null) {
                if(mobile.length()> 5) {
                    sendnumber = mobile.substring(mobile.length() - 3);
                }
            }
            otpHeader.setText("OTP send to Mobile Number "+"*******"+sendnumber+" and on "+ email+" .Kindly verify one time password before proceed.");

        } else if(fromScreen.equalsIgnoreCase("changedevice")){
            // The changedevice flow needs all five extras: the transaction password and refer id
            // for the request, the code for the local match, and the contact fields for the
            // header.
            if (getIntent().getExtras() != null) {
                transPass = getIntent().getExtras().getString("pass");
                email = getIntent().getExtras().getString("email_id");
                mobile = getIntent().getExtras().getString("usr_mobile");
                expectedCode = getIntent().getExtras().getString("code");
                referId = getIntent().getExtras().getString("refer_id");
            }
            String sendnumber = "";
            if (mobile != null) {
                if(mobile.length()> 5) {
                    sendnumber = mobile.substring(mobile.length() - 3);
                }
            }
            otpHeader.setText("OTP send to Mobile Number "+"*******"+sendnumber+" and on your Registered email id .Kindly verify one time password before proceed.");
        } else if(fromScreen.equalsIgnoreCase("changepass")){
            // The changepass flow reads only the contact fields and the expected code.
            // PasswordDetailsTask sends email and mobile from here.
            if (getIntent().getExtras() != null) {
                email = getIntent().getExtras().getString("email_id");
                mobile = getIntent().getExtras().getString("usr_mobile");
                expectedCode = getIntent().getExtras().getString("code");
            }
            String sendnumber = "";
            if (mobile != null) {
                if(mobile.length()> 5) {
                    sendnumber = mobile.substring(mobile.length() - 3);
                }
            }
            otpHeader.setText("OTP send to Mobile Number "+"*******"+sendnumber+" and on your Registered email id .Kindly verify one time password before proceed.");
        }
    }

    @Override
    public void onBackPressed() {
        // Clears the three prefs flags before leaving. NEW_TASK with CLEAR_TASK then starts SignUp
        // as the only activity in a fresh task.
        prefs.setOnOtpPage(false);
        prefs.setOnReferPage(false);
        prefs.setSignUpWorking(false);
        Intent intent = new Intent(OTPVerification.this,  SignUp.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered here and unregistered in onPause, so codes are captured only
        // while this screen is in the foreground. A new instance is made on each resume, and the
        // field always points at the latest one.
        IntentFilter intentFilter = new IntentFilter();
        // This is the platform's SMS-received broadcast, which is delivered only when the app
        // holds the SMS receive permission.
        intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
        smsReceiver = new SmsReceiver();
        registerReceiver(smsReceiver, intentFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (smsReceiver != null) {
            unregisterReceiver(smsReceiver);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Reads an incoming SMS and, when it comes from the expected sender, fills the code field and,
     * in the signup flow, sends the code to the server.
     */
    class SmsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            // Only the first PDU is decoded, so a message split into several parts contributes
            // only its first part.
            Object[] pdus = (Object[]) bundle.get("pdus");
            final SmsMessage sms = SmsMessage.createFromPdu((byte[]) pdus[0]);
            String Sender = sms.getOriginatingAddress();
            String message = sms.getMessageBody();
            // Messages whose sender address does not contain this tag are ignored completely.
            if (Sender.contains("Champ")) {
                try {
                    // the code sits after the first ':' and ends at the next '.'
                    String[] parts = message.split(":");
                    // For example "Your code is: 4821. Do not share" gives " 4821" here and "
                    // 4821" again after the split on '.', and trim turns that into "4821". A
                    // message without ':' throws an index exception, which the outer catch logs,
                    // and the field is left unchanged.
                    String otp = parts[1];
                    String[] otpparts = otp.split("\\.");
                    // Removes the U+202C directional-formatting character, which would otherwise
                    // remain part of the code text after trim.
                    otpInput.setText(otpparts[0].trim().replace("\u202C", ""));
                    // Only signup submits on its own. The other flows wait for the verify button,
                    // because their check is the local comparison in the click handler.
                    if(fromScreen.equalsIgnoreCase("signup")){
                        if (AppUtils.isNetworkConnected(OTPVerification.this)) {
                            try {
                                SignupCodeTask signupCodeTask = new SignupCodeTask();
                                signupCodeTask.execute(otpparts[0].trim().replace("\u202C", ""));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            AppUtils.showNoConnectionDialog(OTPVerification.this);
                        }
                   }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends the signup code to the server with the stored IMEI and sponsor id. A "Y" reply chains
     * into RegisterUserTask; any other reply shows a dialog.
     */
    class SignupCodeTask extends AsyncTask<String, Void, Void> {

        /**
         * Written in doInBackground and read in onPostExecute. Both stay "" when the request or
         * the parsing fails, because exceptions are only logged.
         */
        String statusCode = "";
        String resultText = "";
        private LoadingDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(OTPVerification.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                // The code arrives as params[0], either from the typed field or from the SMS
                // receiver.
                String requeststr = "method=checksignupcode&imei=" + prefs.getImei() + "&code=" + params[0] + "&referid=" + signupReferId + "&output=xml";
                String request = ReversibleCodec.encode(requeststr);
                ApiPayload.setUrl(ApiConfig.getRequestUrl());
                ApiPayload.setRequest(request.trim());
                String response = HttpClient.post(ApiConfig.getEndpoint(),
                        ApiPayload.getPayload());
                // The shared url slot is overwritten with the decrypt key before the response is
                // stored and decoded. All three tasks repeat this same set, post, set, decode
                // order.
                ApiPayload.setUrl(ApiConfig.getDecryptKey());
                ApiPayload.setResponse(response.trim());
                String result = ReversibleCodec.decode(ApiPayload.getResponse());
                XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance();
                xmlPullParserFactory.setNamespaceAware(true);
                XmlPullParser xmlPullParser = xmlPullParserFactory.newPullParser();
                xmlPullParser.setInput(new StringReader(result));
                int eventType = xmlPullParser.getEventType();
                // Walks the events until END_DOCUMENT and picks up the text of "id" and "result"
                // start tags, matched without regard to case. nextText moves the parser to the
                // matching end tag, so next() carries on after it. A repeated tag overwrites the
                // earlier value.
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        if (xmlPullParser.getName().equalsIgnoreCase("id")) {
                            statusCode = xmlPullParser.nextText();
                        } else if (xmlPullParser.getName().equalsIgnoreCase("result")) {
                            resultText = xmlPullParser.nextText();
                        }
                    }
                    eventType = xmlPullParser.next();
                }

            } catch (Exception e) {
                // A network, decode or parse failure lands here, and the fields keep whatever was
                // parsed before it.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // There are three outcomes. An id of "Y" starts registration, any other non-empty id
            // shows the server's result text (or nothing if that text is empty), and an empty id
            // shows the generic message.
            if (statusCode != null && statusCode.length() > 0) {
                if (statusCode.equalsIgnoreCase("Y")) {
                    try {
                        RegisterUserTask registerUserTask = new RegisterUserTask();
                        registerUserTask.execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (resultText != null && resultText.length() > 0) {
                        new AlertDialog.Builder(OTPVerification.this)

                                .setMessage(resultText)
                                .setPositiveButton("OK", null)
                                .show();
                    }
                }

            } else {
                new AlertDialog.Builder(OTPVerification.this)

                        .setMessage("Something wrong.Please try after some time")
                        .setPositiveButton("OK", null)
                        .show();
            }
        }

    }

     /**
      * Registers the user with the details cached during signup, then routes by the reply: listed
      * error ids, a "Y" result with a user id, or a failure message.
      */
     public class RegisterUserTask extends AsyncTask<String, Void, String> {

        /**
         * Built when the task is constructed, which happens on the UI thread inside
         * SignupCodeTask.onPostExecute.
         */
        LoadingDialog progressDialog = new LoadingDialog(OTPVerification.this);
        String resultId = "";
        String resultDesc = "";
        String extraText = "";
        /**
         * Pipe-split text of the "result" tag. For example "Y|A1001" gives ["Y", "A1001"]: index 0
         * is the success flag and index 1 is either the new user id or a message.
         */
        String[] resultParts;

        @Override
        protected void onPreExecute() {
            try {
                progressDialog.setMessage("Authenticating..." + "\n" + "Please wait");
                progressDialog.show();
                // Not cancelable, so the dialog stays up until showRegisterResult dismisses it.
                progressDialog.setCancelable(false);

            } catch (Exception e) {
                // If the dialog cannot be shown, the activity finishes, but the background work
                // still runs.
                finish();
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Combines the signup fields with the refer id and IMEI from prefs and the device
                // brand joined to the model; tPassword is sent as both password fields. A null
                // field makes trim throw, which lands in the catch below and sets the fallback
                // result.
                String enpwd = ReversibleCodec.encode("method=registeruser&loginid=" + email.trim() + "&firstname=" +
                        firstName.trim() + "&lastname=" + firstName.trim() + "&gender=M&dob=" + dob.trim() +
                        "&country=" + country.trim() + "&mobile=" + mobile + "&registerby=" + prefs.getReferId().trim() +
                        "&image=N" + "&devicename=" + Build.BRAND + Build.MODEL + "&uniqueid=" + prefs.getImei().trim() +
                        "" + "&emailid=" + email.trim() + "&password=" + tPassword + "&address=N&city=N&state=N&pincode=N&tpassword=" + tPassword);

                ApiPayload.setUrl(ApiConfig.getRequestUrl());
                ApiPayload.setRequest(enpwd.trim());
                String enresp = HttpClient.post(ApiConfig.getEndpoint(),
                        ApiPayload.getPayload());
                ApiPayload.setUrl(ApiConfig.getDecryptKey());
                ApiPayload.setResponse(enresp.trim());
                String result = ReversibleCodec.decode(ApiPayload.getResponse());

                XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance();
                xmlPullParserFactory.setNamespaceAware(true);
                XmlPullParser xmlPullParser = xmlPullParserFactory.newPullParser();
                xmlPullParser.setInput(new StringReader(result));
                int eventType = xmlPullParser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        if (xmlPullParser.getName().equalsIgnoreCase("result")) {
                            String extra = xmlPullParser.nextText();
                            if (extra != null) {
                                try {
                                    // split takes a regex, so the pipe is escaped to be matched
                                    // literally.
                                    resultParts = extra.split("\\|");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if (xmlPullParser.getName().equalsIgnoreCase("id")) {
                            resultId = xmlPullParser.nextText();
                        } else if (xmlPullParser.getName().equalsIgnoreCase("desc")) {
                            resultDesc = xmlPullParser.nextText();
                        }
                    }
                    eventType = xmlPullParser.next();
                }
            } catch (UnsupportedEncodingException e) {
                // Both catch blocks set a "N" result with a generic message, so onPostExecute
                // shows a dialog instead of nothing.
                resultParts = new String[]{"N", "Something wrong.Please try after some time"};
                e.printStackTrace();
            } catch (Exception e) {
                resultParts = new String[]{"N", "Something wrong.Please try after some time"};
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            showRegisterResult(result);
        }

        protected void showRegisterResult(String result) {
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The ids "001" to "005" are checked before resultParts and win even when the
                // result text starts with "Y". Their OK button clears the flags and restarts at
                // SplashScreen in a fresh task.
                if (resultId.equalsIgnoreCase("005") || resultId.equalsIgnoreCase("001")
                        || resultId.equalsIgnoreCase("002") || resultId.equalsIgnoreCase("003")
                        || resultId.equalsIgnoreCase("004")) {
                    new AlertDialog.Builder(OTPVerification.this)
                            .setTitle("DorleTra")
                            .setMessage(resultDesc)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    prefs.setOnOtpPage(false);
                                    prefs.setOnReferPage(false);
                                    prefs.setSignUpWorking(false);
                                    Intent intent = new Intent(OTPVerification.this, SplashScreen.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    finish();
                                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                }
                            })
                            .create().show();
                } else {
                    // A reply with no "result" tag and no exception leaves resultParts null, so
                    // only the progress dialog is dismissed.
                    if (resultParts != null) {
                        // On "Y", index 1 becomes the stored user id. A "Y" with no second part
                        // throws an index exception, which the outer catch logs, and no screen
                        // change follows.
                        if (resultParts[0].trim().equals("Y")) {

                            prefs.setUserId(resultParts[1].trim());
                            prefs.setImage(pendingFlag);
                            prefs.setOnOtpPage(false);
                            prefs.setOnReferPage(false);
                            prefs.setSignUpWorking(false);
                            // A stored country of "98" goes to AcceptChallenge and any other value
                            // to SplashScreen, both in a cleared task.
                            if (prefs.getCountry().equalsIgnoreCase("98")) {
                                Intent intent = new Intent(OTPVerification.this, AcceptChallenge.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();
                                OTPVerification.this.overridePendingTransition(R.anim.slide_in_right,
                                        R.anim.slide_out_left);
                            } else {
                                Intent intent = new Intent(OTPVerification.this, SplashScreen.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();
                                OTPVerification.this.overridePendingTransition(R.anim.slide_in_right,
                                        R.anim.slide_out_left);
                            }

                        } else {
                            // Any first field other than "Y" shows the second field as the
                            // message.
                            new AlertDialog.Builder(OTPVerification.this)
                                    .setTitle("DorleTra")
                                    .setMessage(resultParts[1])
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .create().show();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Moves the account to this device by sending the refer id, the typed code and the transaction
     * password. It uses the Alt request URL, endpoint and decrypt key.
     */
    public class ChangeDeviceTask extends
            AsyncTask<String, Void, String> {
        LoadingDialog progressDialog = new LoadingDialog(OTPVerification.this);
        String resultDesc;
        String resultCode;

        @Override
        protected void onPreExecute() {
            try {
                progressDialog.setMessage("Authenticating..." + "\n"
                        + "Please wait");
                progressDialog.show();
                progressDialog.setCancelable(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            try {

                String enpwd = ReversibleCodec
                        .encode("method=changedevice_myshop&referid=" + referId + ""
                                + "&mpin=" + enteredOtp + ""
                                + "&transpass=" + transPass);
                ApiPayload.setUrl(ApiConfig.getAltRequestUrl());
                ApiPayload.setRequest(enpwd.trim());
                String enresp = HttpClient.post(ApiConfig.getAltEndpoint(),
                        ApiPayload.getPayload());
                ApiPayload.setUrl(ApiConfig.getAltDecryptKey());
                ApiPayload.setResponse(enresp.trim());
                String result = ReversibleCodec.decode(ApiPayload
                        .getResponse());
                XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory
                        .newInstance();
                xmlPullParserFactory.setNamespaceAware(true);
                XmlPullParser xmlPullParser = xmlPullParserFactory
                        .newPullParser();
                xmlPullParser.setInput(new StringReader(result));

                int eventType = xmlPullParser.getEventType();
                // "id" fills resultCode and "desc" fills resultDesc. Both stay null if their tags
                // are missing or the request fails.
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        if (xmlPullParser.getName().equalsIgnoreCase("id")) {
                            resultCode = xmlPullParser.nextText();
                        } else if (xmlPullParser.getName().equalsIgnoreCase(
                                "desc")) {
                            resultDesc = xmlPullParser.nextText();
                        }
                    }
                    eventType = xmlPullParser.next();
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;

        }

        @Override
        protected void onPostExecute(String result) {
            showChangeResult(result);
        }

        protected void showChangeResult(String result) {
            try {

                // The result is handled only while the progress dialog is still showing; if it has
                // already been dismissed, nothing is shown.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    // Only "000" succeeds. The first pipe field of desc becomes the user id, so
                    // "U77|done" stores "U77". A null desc throws here, and the catch logs it.
                    if ("000".equals(resultCode)) {
                        String[] partial = resultDesc.split("\\|");
                        prefs.setUserId(partial[0]);
                        Intent intent = new Intent(
                                OTPVerification.this,
                                SlideView.class);
                        // setFlags replaces the whole flag set, so SlideView starts with NEW_TASK
                        // and CLEAR_TASK as the effective flags.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.slide_in_right,
                                R.anim.slide_out_left);
                    } else {
                        // Any other code shows the server's desc, or the generic text when desc is
                        // null.
                        new AlertDialog.Builder(OTPVerification.this)
                                .setTitle("DorleTra").setMessage(resultDesc != null ? resultDesc : "Something wrong.Please try after some time")
                                .setPositiveButton("OK", null).create().show();

                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

// code for change password

    public class PasswordDetailsTask extends
            AsyncTask<String, Void, String> {
        /**
         * Looks up account details for the password change from dob, mobile and email, then opens
         * NewTransPwd unless the returned id is missing or "N".
         */
        LoadingDialog progressDialog = new LoadingDialog(OTPVerification.this);
        String userId, resultText, resultCode;

        @Override
        protected void onPreExecute() {
            try {
                progressDialog.setMessage("Authenticating..." + "\n"
                        + "Please wait");
                progressDialog.show();
                progressDialog.setCancelable(false);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            try {

                String enpwd = ReversibleCodec
                        .encode("method=getdetails&dob=" + dob + ""
                                + "&mobile=" + mobile
                                + "&email=" + email + ""
                                + "&password=" + "12345");

                ApiPayload.setUrl(ApiConfig.getAltRequestUrl());
                ApiPayload.setRequest(enpwd.trim());
                String enresp = HttpClient.post(ApiConfig.getAltEndpoint(),
                        ApiPayload.getPayload());
                ApiPayload.setUrl(ApiConfig.getAltDecryptKey());
                ApiPayload.setResponse(enresp.trim());
                String result = ReversibleCodec.decode(ApiPayload
                        .getResponse());
                XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory
                        .newInstance();
                xmlPullParserFactory.setNamespaceAware(true);
                XmlPullParser xmlPullParser = xmlPullParserFactory
                        .newPullParser();
                xmlPullParser.setInput(new StringReader(result));

                int eventType = xmlPullParser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        if (xmlPullParser.getName().equalsIgnoreCase("id")) {
                            // The id is written to prefs during parsing, before the result is
                            // checked, so even an "N" id is stored.
                            userId = xmlPullParser.nextText();
                            prefs.setPasswordId(userId);
                        } else if (xmlPullParser.getName().equalsIgnoreCase(
                                "result")) {
                            resultText = xmlPullParser.nextText();
                        } else if (xmlPullParser.getName().equalsIgnoreCase(
                                "code")) {
                            resultCode = xmlPullParser.nextText();
                        }
                    }
                    eventType = xmlPullParser.next();

                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;

        }

        @Override
        protected void onPostExecute(String result) {
            showDetailsResult(result);
        }

        protected void showDetailsResult(String result) {
            try {

                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    // A null id means the tag was missing or the request failed. A null id and "N"
                    // both show the result text, or the generic message when that text is null.
                    if (userId == null || userId.equals("N")) {
                        new AlertDialog.Builder(OTPVerification.this)
                                .setTitle("DorleTra").setMessage(resultText != null ? resultText : "Something wrong.Please try after some time")
                                .setPositiveButton("OK", null).create().show();

                    } else {
                        Intent intent = new Intent(OTPVerification.this,
                                NewTransPwd.class);
                        // Opens NewTransPwd with the email under "email_Detail" and finishes this
                        // screen. Unlike the other flows, it keeps the existing task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("email_Detail", email);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.slide_in_right,
                                R.anim.slide_out_left);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
