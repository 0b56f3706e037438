/*
 * Takes the two login codes sent by mobile and by email, compares both with the code passed in the
 * intent, and only then asks the service to confirm them. onCreate reads verify_code, usr_emaiId
 * and usr_mobNo, masks the email and mobile for the note text, and wires the submit button to
 * submitVerification. That method checks each field in order and starts VerifyCodeTask, which
 * posts both codes with the password id kept in CashPrefs, parses the XML reply into resultId and
 * resultCode, and on success opens NewLogInPwd with the id.
 */
package com.dorletra.registration;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cash.champ.R;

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
import unnamed.NetworkChecker;
import unnamed.ReversibleCodec;

public class RecieveLogInCode extends Activity {

    InputMethodManager inputMethodManager;
    String verifyCode, userEmail, mobileNumber;

    EditText mobileCodeField, emailCodeField;

    TextView noteView;

    NetworkChecker networkHelper;

    private CashPrefs signUpStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.recieved_login_code);

        signUpStore = new CashPrefs(RecieveLogInCode.this);

        networkHelper = new NetworkChecker(getApplicationContext());

        // Both stay null if reading the extras throws, and the note then shows the text "null" in
        // their place.
        String emailId = null, contactNo = null;

        try {
            verifyCode = getIntent().getExtras().getString("verify_code");

            userEmail = getIntent().getExtras().getString("usr_emaiId");
            String[] emailArray = userEmail.split("@");
            emailId = emailArray.length > 1
                    ? emailArray[0].substring(0, Math.min(2, emailArray[0].length()))
                    + "xxxxxxx@" + emailArray[1].toString()
                    : userEmail;

            // Only the last four characters remain visible: "12345678" shows as "xxxxxxxx5678"; a
            // number shorter than four throws, and the catch leaves contactNo null.
            mobileNumber = getIntent().getExtras().getString("usr_mobNo");
            contactNo = "xxxxxxxx"
                    + mobileNumber.substring(mobileNumber.length() - 4);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        noteView = (TextView) findViewById(R.id.txt_noteLogInCode);
        noteView.setText("Note :- " + "\n" + "Your Login code has been sent on your " + "\n" + "EmailID: "
                + emailId + "\n" + "Mobile no: " + contactNo);

        mobileCodeField = (EditText) findViewById(R.id.et_mobileCode);
        // Returning false lets the touch carry on to the field's own handling, so focus and the
        // cursor still work.
        mobileCodeField.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                return false;
            }
        });

        emailCodeField = (EditText) findViewById(R.id.et_emailCode);
        emailCodeField.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                return false;
            }
        });

        Button submit = (Button) findViewById(R.id.btn_submit);
        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submitVerification();
            }
        });
    }

    // Logic to submit code
    protected void submitVerification() {

        // Checks run mobile code first, then email code, each needing a non-empty value and then
        // at least four characters; the first failure shows a dialog, clears the field, focuses it
        // and stops.
        if (mobileCodeField.getText().toString().trim().isEmpty()) {
            new AlertDialog.Builder(RecieveLogInCode.this)
                    .setTitle("RewardsApp")
                    .setMessage("Please enter mobile code")
                    .setPositiveButton("OK", null).create().show();

            mobileCodeField.setText("");
            mobileCodeField.requestFocus();
        } else if (mobileCodeField.getText().toString().trim().length() <= 3) {
            new AlertDialog.Builder(RecieveLogInCode.this)
                    .setTitle("RewardsApp")
                    .setMessage("Length should be 4 or greater")
                    .setPositiveButton("OK", null).create().show();

            mobileCodeField.getText().clear();
            mobileCodeField.requestFocus();

        } else if (emailCodeField.getText().toString().trim().isEmpty()) {
            new AlertDialog.Builder(RecieveLogInCode.this)
                    .setTitle("RewardsApp")
                    .setMessage("Please enter code sent to your emailId")
                    .setPositiveButton("OK", null).create().show();

            emailCodeField.getText().clear();
            emailCodeField.requestFocus();
        } else if (emailCodeField.getText().toString().trim().length() <= 3) {
            new AlertDialog.Builder(RecieveLogInCode.this)
                    .setTitle("RewardsApp")
                    .setMessage("Length should be 4 or greater")
                    .setPositiveButton("OK", null).create().show();

            emailCodeField.getText().clear();
            emailCodeField.requestFocus();

        } else {
            if (networkHelper.isConnected()) {
                // Both codes must equal the same verify_code value before any request is made; if
                // that extra was missing, neither matches and the invalid-code dialog shows.
                if (emailCodeField.getText().toString().trim()
                        .equals(verifyCode)
                        && mobileCodeField.getText().toString().trim()
                        .equals(verifyCode)) {
                    new VerifyCodeTask().execute();
                } else {
                    new AlertDialog.Builder(RecieveLogInCode.this)
                            .setTitle("RewardsApp")
                            .setMessage("Invalid verification code")
                            .setPositiveButton("OK", null).create().show();
                }
            } else {
                AppUtils.showNoConnectionDialog(RecieveLogInCode.this);
            }

        }

    }

    /**
     * Async Task for the verification.
     */
    public class VerifyCodeTask extends AsyncTask<String, Integer, String> {

        /**
         * Created with the task, shown in onPreExecute and dismissed in handleVerification.
         */
        LoadingDialog progressDialog = new LoadingDialog(
                RecieveLogInCode.this);
        String resultId, resultCode;
        /**
         * Set by either catch so handleVerification can tell a failed request from a reply that
         * lacked an id.
         */
        boolean requestFailed;

        protected VerifyCodeTask() {
        }

        @Override
        protected String doInBackground(String... params) {
            return requestVerification(params);
        }

        protected String requestVerification(String... params) {
            String response = null;

            try {
                // The service receives both entered codes plus the password id kept in CashPrefs.
                String encodeVerifyString = "method=verifycode&emailcode="
                        + emailCodeField.getText().toString().trim()
                        + "&mobcode="
                        + mobileCodeField.getText().toString().trim() + "&uniqueid=" + signUpStore.getPasswordId();

                encodeVerifyString = ReversibleCodec.encode(encodeVerifyString);

                // The shared static ApiPayload gets the request key before the request data, and
                // the response key before the reply is stored and decoded.
                ApiPayload.setKey(ApiConfig.getRequestKey());
                ApiPayload.setRequestData(encodeVerifyString.trim());

                response = HttpClient.post(ApiConfig.getServiceUrl(),
                        ApiPayload.getRequestPayload());

                ApiPayload.setKey(ApiConfig.getResponseKey());

                ApiPayload.setResponseData(response.trim());

                String decodeLoginString = ReversibleCodec.decode(ApiPayload.getResponsePayload());

                XmlPullParserFactory xmlFactoryObject = XmlPullParserFactory
                        .newInstance();
                xmlFactoryObject.setNamespaceAware(true);
                XmlPullParser xmlParser = xmlFactoryObject.newPullParser();

                xmlParser.setInput(new StringReader(decodeLoginString));

                int eventType = xmlParser.getEventType();
                // Walks every event to the end of the document, so the last id and code elements
                // seen win; names are compared ignoring case.
                while (eventType != XmlPullParser.END_DOCUMENT) {

                    if (eventType == XmlPullParser.START_TAG) {

                        if (xmlParser.getName().equalsIgnoreCase("id")) {
                            resultId = xmlParser.nextText();
                        } else if (xmlParser.getName().equalsIgnoreCase("code")) {
                            resultCode = xmlParser.nextText();
                        }
                    }
                    eventType = xmlParser.next();
                }
            } catch (UnsupportedEncodingException e) {
                requestFailed = true;
                e.printStackTrace();
            } catch (Exception e) {
                requestFailed = true;
                e.printStackTrace();
            }

            // Always null; results reach handleVerification through resultId, resultCode and
            // requestFailed.
            return null;
        }

        @Override
        protected void onPreExecute() {
            try {
                progressDialog.setMessage("Authenticating...\nPlease wait");
                progressDialog.show();
                // The back key cannot dismiss the dialog while verification runs.
                progressDialog.setCancelable(false);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            handleVerification(result);
        }

        protected void handleVerification(String result) {
            try {
                // Results are acted on only while the dialog is still showing.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();

                    // A failed request that produced no id is reported as no connection; a missing
                    // id or "N" means the codes were rejected; any other id opens NewLogInPwd.
                    if (requestFailed && resultId == null) {
                        AppUtils.showNoConnectionDialog(RecieveLogInCode.this);
                    } else if (resultId == null || "N".equals(resultId)) {
                        new AlertDialog.Builder(RecieveLogInCode.this)
                                .setTitle("RewardsApp")
                                .setMessage("Sorry! you have entered invalid code.")
                                .setPositiveButton("OK", null).create().show();
                    } else {
                        Intent loginIntent = new Intent(
                                RecieveLogInCode.this,
                                NewLogInPwd.class);

                        // If NewLogInPwd is already in the task, the activities above it are
                        // cleared; this screen also finishes itself just after.
                        loginIntent
                                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        loginIntent.putExtra("id", resultId);

                        startActivity(loginIntent);
                        finish();
                        overridePendingTransition(R.anim.slide_in_right,
                                R.anim.slide_out_left);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back always opens LogInUser and finishes this screen instead of returning to the screen
        // below it.
        startActivity(new Intent(RecieveLogInCode.this, LogInUser.class));
        RecieveLogInCode.this.finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

}
