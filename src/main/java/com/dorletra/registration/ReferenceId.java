/*
 * Runs the refer-id step of sign-up. The user types a refer id, and the screen looks it up on the
 * server and shows the returned name for confirmation. It then either registers the user at once
 * or first asks whether a signup code is needed. Request fields come from profile values saved
 * earlier in CashPrefs. Every background method returns null, so each task's results reach the UI
 * step through fields. The tasks chain in a fixed order: UserInfoTask, then SignupCodeTask or
 * RegisterUserTask, and SignupCodeTask may start RegisterUserTask in turn.
 */
package com.dorletra.registration;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cash.champ.R;
import com.dorletra.ChampApplication;
import com.dorletra.UrlImages.HelpLine_Image;
import com.dorletra.UrlImages.Problem_Image;
import com.dorletra.appchallenge.AcceptChallenge;
import com.dorletra.ui.SplashScreen;
import com.google.firebase.iid.FirebaseInstanceId;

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

public class ReferenceId extends AppCompatActivity {
    /**
     * Name read from the last lookup's "name" tag. It is reset to null at the start of each
     * lookup, so a reply without a name falls through to the "Invalid refer ID" dialog.
     */
    String userName;
    /**
     * Refer id sent by the last lookup. The confirmation dialog shows it, and the verify button
     * copies it into sponsorId.
     */
    private String lookupReferId = "";
    /**
     * Raw "|"-separated profile string from CashPrefs, split into four parts in onCreate.
     */
    String profileInfo;
    String presetReferId;
    /**
     * Second part of profileInfo. submitReferId tests it, but both of its branches start the same
     * lookup.
     */
    String sponsorPart = "";
    /**
     * Trimmed text of the refer id field. It is set and saved to preferences on each submit.
     */
    String enteredReferId = "N";
    EditText referIdEdit;
    CashPrefs preferences;
    ImageView whatsappImage, problemImage;
    /**
     * Always "N" here. It is sent as the image parameter and saved on successful registration.
     */
    String imageFlag;
    String firstName;
    String fixedCode;
    String password;
    String transPassword;
    String email;
    String gender;
    String dob;
    String country;
    String mobile;
    /**
     * Value of the "from" extra. "other" sends a verified id straight to registration, and any
     * other value goes through SignupCodeTask first.
     */
    String origin = "";
    NetworkChecker connectionHelper;
    String fieldTwo;
    String fieldThree;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.fb_like_menu, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnBool = true;

        switch (item.getItemId()) {

            case R.id.action_fb_like:
                String facebook_url = "https://www.facebook.com/examplepage";
                startActivity(AppUtils.getFacebookPageIntent(this.getPackageManager(), facebook_url));
                break;

            case R.id.action_youtube_like:
                startActivity(AppUtils.getYoutubeIntent());
                break;

            case R.id.action_twitter_like:
                startActivity(AppUtils.getTwitterIntent());
                break;


            default:
                // Items not handled above go to the superclass, and its answer is returned.
                returnBool = super.onOptionsItemSelected(item);
        }
        return returnBool;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locked to portrait, with the soft keyboard hidden when the screen opens.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.reference_id_new);


        Toolbar toolbar = findViewById(R.id.toolbar);
        ChampApplication application = (ChampApplication) getApplication();
        // Reports this screen to the application's tracker under the class name.
        AppUtils.trackScreen(application.getTracker(), this.getClass().getName());
        if (toolbar != null) {
            toolbar.setTitle("Refer Id");
            setSupportActionBar(toolbar);
            // Only the toolbar shows; the title text set above is hidden.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        connectionHelper = new NetworkChecker(getApplicationContext());
        preferences = new CashPrefs(getApplicationContext());
        if (getIntent().getExtras() != null) {
            // getString gives null when the bundle has no "from" entry, replacing the "" default.
            origin = getIntent().getExtras().getString("from");
        }
        profileInfo = preferences.getUserParent();
        imageFlag = "N";
        if (TextUtils.isEmpty(imageFlag))
            imageFlag = "N";
        firstName = preferences.getUserFullName();
        fixedCode = "12345";
        transPassword = preferences.getUserTransPass();
        password = transPassword;
        email = preferences.getUserEmail();
        gender = "M";
        dob = preferences.getUserDob();
        country = preferences.getUserCountryId();
        mobile = preferences.getUserMobile();

        referIdEdit = findViewById(R.id.et_referId);
        // profileInfo needs at least four parts. With fewer, parts[3] throws, and nothing in
        // onCreate catches it. For example, "N|N|x|y" gives presetReferId "N" and sponsorPart "N".
        String[] parts = profileInfo.split("\\|");
        presetReferId = parts[0].trim();
        sponsorPart = parts[1].trim();
        fieldTwo = parts[2].trim();
        fieldThree = parts[3].trim();
        // Only the exact stored value "N" leaves the field empty, because it fails both tests.
        // "AB12" passes the first test, and "n" passes the second.
        if ((!presetReferId.equalsIgnoreCase("N")) || (!presetReferId.contains("N"))) {
            referIdEdit.setText(presetReferId);
        }
        Button btnSubmit = findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quick empty check on the raw text. submitReferId checks again after trimming and
                // adds a length rule.
                if (TextUtils.isEmpty(referIdEdit.getText().toString())) {
                    AlertDialog bld = new AlertDialog.Builder(ReferenceId.this)
                            .setTitle("DorleTra")
                            .setMessage("Enter valid Reference Id")
                            .setPositiveButton("OK", null)
                            .create();
                    bld.show();
                } else {
                    submitReferId();
                }
            }
        });
        // Tapping this image opens HelpLine_Image with a slide animation.
        whatsappImage = findViewById(R.id.referid_whatsapp_no);
        whatsappImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ReferenceId.this, HelpLine_Image.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_right);
            }
        });
        // Tapping this image opens Problem_Image with the same animation.
        problemImage = findViewById(R.id.facing_pblm);
        problemImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ReferenceId.this, Problem_Image.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_right);
            }
        });
    }

    /**
     * Sponsor id shared by all three tasks. UserInfoTask writes it from the "sponserid" tag, and
     * the verify button overwrites it with the looked-up id. SignupCodeTask then sets it from its
     * third argument and saves it on a "Y" reply.
     */
    private String sponsorId = "";

    private void submitReferId() {
        // The id is saved before it is validated. So even a rejected entry becomes the value
        // RegisterUserTask later sends as registerby.
        enteredReferId = referIdEdit.getText().toString().trim();
        preferences.setReferId(enteredReferId);
        // Ids shorter than four characters after trimming are rejected: "AB1" fails, "AB12"
        // passes.
        if ((TextUtils.isEmpty(enteredReferId)) || (enteredReferId.length() < 4)) {
            AlertDialog bld = new AlertDialog.Builder(this)
                    .setTitle("DorleTra")
                    .setMessage("Enter valid Reference Id")
                    .setPositiveButton("OK", null)
                    .create();
            bld.show();
        } else {
            try {
                // Either branch starts the lookup when online and shows the no-connection dialog
                // otherwise.
                if (sponsorPart.contains("N") || sponsorPart.equals("")) {
                    if (connectionHelper.isOnline())
                        new UserInfoTask().execute(enteredReferId);
                    else
                        AppUtils.showNoConnectionDialog(this);
                } else {
                    if (connectionHelper.isOnline()) {
                        new UserInfoTask().execute(enteredReferId);
                    } else {
                        AppUtils.showNoConnectionDialog(this);
                    }
                }
            } catch (Exception e) {
                // Any exception while starting the task closes the screen.
                finish();
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks up a refer id. onPreExecute shows a non-cancelable loader. The background step fills
     * code, result, userName and sponsorId, and showUserInfo uses those fields to pick the dialog.
     */
    public class UserInfoTask extends AsyncTask<String, Void, String> {
        LoadingDialog progressDialog;
        String code = "";
        String result = "";

        protected UserInfoTask() {
        }

        @Override
        protected String doInBackground(String... params) {
            // The value returned here is always null.
            return fetchUserInfo(params);
        }

        @Override
        protected void onPostExecute(String result) {
            showUserInfo(result);
        }

        protected String fetchUserInfo(String... params) {
            // params[0] is the refer id passed to execute.
            lookupReferId = params[0];
            userName = null;
            try {
                String requestString = "method=getuserinfo&uniqueid=" + lookupReferId;
                String encodedStr = ReversibleCodec.encode(requestString);

                // ApiPayload holds shared static state. The request template is set before the
                // body is stored and read back. The response template is set before the response
                // is stored and read back for decoding. The lookup uses the info URL and
                // templates.
                ApiPayload.setTemplate(ApiConfig.getInfoRequestTemplate());
                ApiPayload.setRequestBody(encodedStr.trim());
                String responseStr = HttpClient.post(ApiConfig.getInfoServiceUrl(), ApiPayload.getRequestBody());
                ApiPayload.setTemplate(ApiConfig.getInfoResponseTemplate());
                ApiPayload.setResponseBody(responseStr.trim());


                String decodedStr = ReversibleCodec.decode(ApiPayload.getResponseBody());
                XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
                pullParserFactory.setNamespaceAware(true);
                XmlPullParser parser = pullParserFactory.newPullParser();
                parser.setInput(new StringReader(decodedStr));
                int eventType = parser.getEventType();
                // Visits each start tag once; nextText returns that tag's text and moves past it.
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        // Balance, image, loginid, rank, country and referid are read and dropped.
                        if (parser.getName().equalsIgnoreCase("balance")) {
                            parser.nextText();
                        } else if (parser.getName().equalsIgnoreCase("image")) {
                            parser.nextText();

                        } else if (parser.getName().equalsIgnoreCase("loginid")) {
                            parser.nextText();

                        } else if (parser.getName().equalsIgnoreCase("name")) {
                            userName = parser.nextText();
                        } else if (parser.getName().equalsIgnoreCase("rank")) {
                            parser.nextText();
                        } else if (parser.getName().equalsIgnoreCase("country")) {
                            parser.nextText();
                        } else if (parser.getName().equalsIgnoreCase("sponserid")) {
                            sponsorId = parser.nextText();
                        } else if (parser.getName().equalsIgnoreCase("referid")) {
                            parser.nextText();
                        } else if (parser.getName().equalsIgnoreCase("code")) {
                            // Both "code" and "id" write code, and both "result" and "desc" write
                            // result. Whichever tag comes later in the reply wins.
                            code = parser.nextText();
                        } else if (parser.getName().equalsIgnoreCase("result")) {
                            result = parser.nextText();
                        } else if (parser.getName().equalsIgnoreCase("id")) {
                            code = parser.nextText();
                        } else if (parser.getName().equalsIgnoreCase("desc")) {
                            result = parser.nextText();
                        }
                    }
                    eventType = parser.next();
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * value is always null; only the task's fields are read.
         */
        protected void showUserInfo(String value) {
            try {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                // Codes 001 to 005 and "N" count as failures. The server's result text is shown if
                // present, otherwise "Invalid refer Id".
                if (code.equalsIgnoreCase("001") || code.equalsIgnoreCase("002") || code.equalsIgnoreCase("003") || code.equalsIgnoreCase("004") ||
                        code.equalsIgnoreCase("005") || code.equalsIgnoreCase("N")) {
                    if (TextUtils.isEmpty(result)) {
                        AlertDialog bld = new AlertDialog.Builder(ReferenceId.this)
                                .setMessage("Invalid refer Id")
                                .setPositiveButton("OK", null)
                                .show();
                    } else {
                        AlertDialog bld = new AlertDialog.Builder(ReferenceId.this)
                                .setMessage(result)
                                .setPositiveButton("OK", null)
                                .show();
                    }
                } else if (result != null && result.contains("N|")) {
                    AlertDialog bld = new AlertDialog.Builder(ReferenceId.this)
                            .setTitle("Invalid refer ID")
                            .setMessage(result)
                            .setPositiveButton("OK", null)
                            .show();
                } else {
                    // A name means the id was found. The user must confirm it in a non-cancelable
                    // dialog before anything else is sent.
                    if (userName != null) {

                        final Dialog dialog = new Dialog(ReferenceId.this);
                        dialog.setContentView(R.layout.referid_confirmation);
                        dialog.setTitle("Detail Verification");
                        dialog.setCancelable(false);
                        TextView tvName = (TextView) dialog.findViewById(R.id.tv_name_referid);
                        TextView tvReferId = (TextView) dialog.findViewById(R.id.tv_refer_referid);
                        Button btnVerify = (Button) dialog.findViewById(R.id.btn_verify_referid);
                        Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel_referid);
                        tvName.setText("Name: " + userName);
                        tvReferId.setText("Refer Id: " + lookupReferId);
                        dialog.show();
                        btnVerify.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                if (origin.equalsIgnoreCase("other")) {
                                    try {
                                        new RegisterUserTask().execute();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    try {
                                        // The looked-up id replaces the sponsor id from the reply.
                                        // It is then passed as the third argument, after mobile
                                        // and email.
                                        sponsorId = lookupReferId;
                                        new SignupCodeTask().execute(mobile, email, sponsorId);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            }
                        });
                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });


                    } else {
                        // No name came back, so the result text is shown as is, even if it is
                        // empty.
                        AlertDialog bld = new AlertDialog.Builder(ReferenceId.this)
                                .setTitle("Invalid refer ID")
                                .setMessage(result)
                                .setPositiveButton("OK", null)
                                .show();

                    }

                }


            } catch (Exception e) {
                // Errors while building dialogs are only logged; the screen stays open.
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loader is created on the UI thread here and dismissed in showUserInfo.
            progressDialog = new LoadingDialog(ReferenceId.this);
            progressDialog.setMessage("getting info...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Sends the full registration built from saved profile values and the stored refer id. On
     * success it saves the new user id and leaves the sign-up flow; on failure it shows the
     * server's message.
     */
    public class RegisterUserTask extends AsyncTask<String, Void, String> {
        /**
         * Created along with the task object and shown in onPreExecute.
         */
        LoadingDialog progressDialog = new LoadingDialog(ReferenceId.this);
        String statusCode = "";
        String description = "";
        String extraText = "";
        /**
         * "result" text split on "|". Index 0 is "Y" on success, and index 1 holds the user id or
         * the error text.
         */
        String[] responseParts;

        protected RegisterUserTask() {
        }

        protected String registerUser(String... params) {
            try {
                // firstName fills both firstname and lastname, and password and tpassword both
                // carry the saved transaction password. ifroot is "R" when AppUtils.isAllowed
                // returns true, otherwise "N". devicename is BRAND and MODEL joined with no
                // separator.
                String requestString = "method=registeruser&loginid=" + email.trim() + "&firstname=" + firstName.trim() +
                        "&lastname=" + firstName.trim() + "&gender=" + gender.trim() + "&dob=" + dob.trim() +
                        "&country=" + country.trim() + "&mobile=" + mobile.trim() + "&registerby=" + preferences.getReferId().trim() +
                        "&image=" + imageFlag + "&devicename=" + android.os.Build.BRAND + android.os.Build.MODEL +
                        "&uniqueid=" + preferences.getImei().trim() +
                        "&emailid=" + email.trim() + "&password=" + password.trim() +
                        "&address=" + preferences.getUserAddress() + "&city=" + preferences.getUserCity() +
                        "&state=" + preferences.getUserState() + "&pincode=" + preferences.getUserPincode() +
                        "&tpassword=" + transPassword.trim() + "&ifroot="
                        + (AppUtils.isAllowed(ReferenceId.this) ? "R" : "N")
                        + "&devicekey=" + FirebaseInstanceId.getInstance().getToken();

                String encodedStr = ReversibleCodec.encode(requestString);
                ReversibleCodec.decode(encodedStr);

                ApiPayload.setTemplate(ApiConfig.getRequestTemplate());
                ApiPayload.setRequestBody(encodedStr.trim());
                // Posts to the general service URL with the general templates, not the info ones
                // used by the lookup.
                String responseStr = HttpClient.post(ApiConfig.getServiceUrl(), ApiPayload.getRequestBody());
                ApiPayload.setTemplate(ApiConfig.getResponseTemplate());
                ApiPayload.setResponseBody(responseStr.trim());

                String decodedPayload = ReversibleCodec.decode(ApiPayload.getResponseBody());
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser xpp = factory.newPullParser();
                xpp.setInput(new StringReader(decodedPayload));
                int eventType = xpp.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        if (xpp.getName().equalsIgnoreCase("result")) {
                            // For example, "Y|U1001" gives ["Y", "U1001"]. A result with no "|"
                            // gives a single part, so reading index 1 later throws, and
                            // showRegisterResult's catch closes the screen.
                            responseParts = xpp.nextText().split("\\|");
                        } else if (xpp.getName().equalsIgnoreCase("id")) {
                            statusCode = xpp.nextText();
                        } else if (xpp.getName().equalsIgnoreCase("desc")) {
                            description = xpp.nextText();
                        }
                    }
                    eventType = xpp.next();
                }

            } catch (UnsupportedEncodingException e) {
                // On failure an "N" result with a generic message is substituted, so
                // showRegisterResult still shows a dialog.
                responseParts = new String[]{"N", "Something wrong.Please try after some time"};
                e.printStackTrace();
            } catch (Exception e) {
                responseParts = new String[]{"N", "Something wrong.Please try after some time"};
                e.printStackTrace();
            }
            return null;
        }

        protected void showRegisterResult(String value) {
            try {

                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                // These status codes are checked before the result. The description is shown, and
                // OK restarts at SplashScreen and closes this screen.
                if (statusCode.equalsIgnoreCase("005") || statusCode.equalsIgnoreCase("001") || statusCode.equalsIgnoreCase("002") ||
                        statusCode.equalsIgnoreCase("003") || statusCode.equalsIgnoreCase("004")) {
                    AlertDialog loginAlertDialog = new AlertDialog.Builder(ReferenceId.this)
                            .setTitle("DorleTra")
                            .setMessage(description)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(ReferenceId.this, SplashScreen.class);
                                    startActivity(intent);
                                    finish();
                                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                }
                            })
                            .create();
                    loginAlertDialog.show();

                } else {
                    // If neither a listed code nor a result tag arrived, only the loader closes
                    // and nothing else is shown.
                    if (responseParts != null) {
                        if (responseParts[0].trim().equals("Y")) {
                            // On success the new user id from index 1 is saved, and the refer
                            // page, OTP page and sign-up flags are set false.
                            preferences.setUserId(responseParts[1].trim());
                            preferences.setImage(imageFlag);
                            preferences.setOnReferPage(false);
                            preferences.setOnOtpPage(false);
                            preferences.setSignUpWorking(false);
                            // A saved country id of "98" leads to AcceptChallenge; any other leads
                            // to SplashScreen. Both clear the task, so back cannot return here.
                            if (preferences.getUserCountryId().equalsIgnoreCase("98")) {
                                Intent intent = new Intent(ReferenceId.this, AcceptChallenge.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();
                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                            } else {
                                Intent intent = new Intent(ReferenceId.this, SplashScreen.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();
                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                            }
                        } else {
                            AlertDialog loginAlertDialog = new AlertDialog.Builder(ReferenceId.this)
                                    .setTitle("DorleTra")
                                    .setMessage(responseParts[1])
                                    .setPositiveButton("OK", null)
                                    .create();
                            loginAlertDialog.show();
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception here, including a result with one part, closes the screen.
                finish();
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            return registerUser(params);
        }

        @Override
        protected void onPostExecute(String value) {
            showRegisterResult(value);
        }

        @Override
        protected void onPreExecute() {
            try {
                progressDialog.setMessage("Authenticating...\nPlease wait");
                progressDialog.show();
                progressDialog.setCancelable(false);
            } catch (Exception e) {
                // If the loader cannot be shown, the screen closes, but the task still goes on to
                // doInBackground.
                finish();
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back clears the refer page and OTP page flags and sets the sign-up flag to true before
        // the normal back step.
        preferences.setOnOtpPage(false);
        preferences.setOnReferPage(false);
        preferences.setSignUpWorking(true);
        super.onBackPressed();
    }

    /**
     * Asks the server about a signup code for a mobile, email and refer id. A "Y" id moves to OTP
     * verification, and "N" registers directly. Any other non-empty id shows the server's result
     * text.
     */
    class SignupCodeTask extends AsyncTask<String, Void, Void> {
        LoadingDialog progressDialog;
        String signupId = "";
        String result = "";

        private SignupCodeTask() {
        }

        @Override
        protected Void doInBackground(String... params) {
            // Always returns null; signupId and result carry the outcome.
            return fetchSignupCode(params);
        }

        @Override
        protected void onPostExecute(Void result) {
            showResult(result);
        }

        protected void showResult(Void result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            // An empty id, which is what a failed request leaves, gives the generic error message.
            if (signupId != null && signupId.length() > 0) {
                if (signupId.equalsIgnoreCase("Y")) {
                    // The OTP screen gets "from" set to "signup" and clears the task. The country
                    // id, page flags and sponsor id are saved before it starts.
                    Intent intent = new Intent(ReferenceId.this, OTPVerification.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("from", "signup");
                    preferences.setUserCountryId(country);
                    preferences.setOnReferPage(false);
                    preferences.setOnOtpPage(true);
                    preferences.setSponsorId(sponsorId);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    finish();
                } else if (signupId.equalsIgnoreCase("N")) {
                    try {
                        new RegisterUserTask().execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Shows this task's own result field, not the always-null parameter.
                    AlertDialog bld = new AlertDialog.Builder(ReferenceId.this)
                            .setMessage(this.result)
                            .setPositiveButton("OK", null)
                            .show();
                }
            } else {
                AlertDialog bld = new AlertDialog.Builder(ReferenceId.this)
                        .setMessage("Something wrong.Please try after some time")
                        .setPositiveButton("OK", null)
                        .show();
            }
        }

        protected Void fetchSignupCode(String... params) {
            try {
                // Arguments are ordered mobile, email, refer id. The refer id is copied into
                // sponsorId, which is saved on a "Y" reply.
                sponsorId = params[2];
                String requestString = "method=getsignupcode&referid=" + params[2] + "&mobile=" + params[0] +
                        "&email=" + params[1] + "&output=xml";
                String encodedStr = ReversibleCodec.encode(requestString);

                ApiPayload.setTemplate(ApiConfig.getRequestTemplate());
                ApiPayload.setRequestBody(encodedStr.trim());
                String responseStr = HttpClient.post(ApiConfig.getServiceUrl(), ApiPayload.getRequestBody());
                ApiPayload.setTemplate(ApiConfig.getResponseTemplate());
                ApiPayload.setResponseBody(responseStr.trim());

                String decodedStr = ReversibleCodec.decode(ApiPayload.getResponseBody());
                XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
                pullParserFactory.setNamespaceAware(true);
                XmlPullParser parser = pullParserFactory.newPullParser();
                parser.setInput(new StringReader(decodedStr));
                int eventType = parser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        if (parser.getName().equalsIgnoreCase("id")) {
                            signupId = parser.nextText();
                        } else if (parser.getName().equalsIgnoreCase("result")) {
                            result = parser.nextText();
                        }
                    }
                    eventType = parser.next();
                }
            } catch (Exception e) {
                // Failures leave signupId as "", which showResult turns into the generic error
                // dialog.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(ReferenceId.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
        }
    }
}
