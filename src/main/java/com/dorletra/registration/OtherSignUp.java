/*
 * Collects sign-up details (name, email, password, country and mobile number), checks them on the
 * device, then asks a remote service whether the user may register before opening the reference
 * screen. onCreate fills the fields first from the launching intent and then from CashPrefs,
 * writes the merged values back, and starts CountryLoadTask; the Country list it builds feeds the
 * spinner, and each spinner selection sets countryId and countryPrefix. The proceed button runs
 * validateAndSignUp, which starts CheckUserTask only when every check passes. Both tasks encode a
 * query with ReversibleCodec and send it through the static ApiPayload and HttpClient, setting the
 * request key before the request data and the response key before the reply is decoded.
 */
package com.dorletra.registration;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.cash.champ.R;
import com.dorletra.ChampApplication;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import unnamed.ApiConfig;
import unnamed.ApiPayload;
import unnamed.AppUtils;
import unnamed.CashPrefs;
import unnamed.Country;
import unnamed.HttpClient;
import unnamed.LoadingDialog;
import unnamed.NetworkChecker;
import unnamed.ReversibleCodec;

public class OtherSignUp extends AppCompatActivity {

    Spinner countrySpinner;
    Button proceedButton;
    EditText passwordField, confirmPasswordField, mobileField, countryPrefixField, userNameField, emailField;

    ArrayAdapter<String> countryAdapter;
    NetworkChecker networkHelper;

    List<Country> countries;
    /**
     * Starts at "98", the value validateAndSignUp tests for its fixed-length mobile rule, so that
     * rule applies until the spinner reports another country.
     */
    String countryId = "98";
    String countryName, countryPrefix, userName, userEmail;
    int selectedCountryIndex;
    /**
     * Starts as "N"; validateAndSignUp reaches the checkbox and mobile checks only while this is
     * non-empty, and its last branch sets it back to "N".
     */
    String termsFlag = "N";

    /**
     * Holds only the empty string added in onCreate.
     */
    List<String> prefixList = new ArrayList<>();

    CheckBox termsCheckBox;

    /**
     * Exact number of characters the mobile number must have when countryId is "98".
     */
    private int maxPhoneDigits = 10;
    /**
     * CheckUserTask fills this from the desc element of the checkuser reply and empties it on
     * failure; showCheckResult stores it as the user parent on success and shows it as the error
     * text otherwise.
     */
    String serverMessage = "";

    /**
     * onCreate reads earlier entries from this store to refill the form, and showCheckResult
     * writes the final values here before opening ReferenceId.
     */
    CashPrefs signUpStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.google_sing_in_layout);

        signUpStore = new CashPrefs(OtherSignUp.this);

        AppUtils.trackScreen(((ChampApplication) getApplication()).getTracker(),
                OtherSignUp.this.getClass().getName());

        TextView textView = (TextView) findViewById(R.id.g_tv_terms_and_cons);
        textView.setClickable(true);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        String text = ("I Accept " + "<a href='http://apps.rewards.example/terms.html'> Terms & Conditions </a>");
        textView.setText(Html.fromHtml(text));

        networkHelper = new NetworkChecker(getApplicationContext());

        // Name and email from the launching screen fill the fields first; stored values read later
        // in onCreate replace them when they are non-empty.
        userName = getIntent().getExtras().getString("userName");
        userEmail = getIntent().getExtras().getString("userEmail");


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setTitle("Sign Up");

            // The navigation icon goes through onBackPressed, so both back routes lead to
            // LogInUser.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }


        //List of country phone prefix number
        prefixList.add("");

        userNameField = (EditText) findViewById(R.id.g_signin_userName);
        emailField = (EditText) findViewById(R.id.g_signin_email);

        if (userName != null && !TextUtils.isEmpty(userName))
            userNameField.setText(userName);

        if (userEmail != null && !TextUtils.isEmpty(userEmail))
            emailField.setText(userEmail);

        //Set Country Prefix to 91 for sign up
        countryPrefixField = (EditText) findViewById(R.id.g_cntryPrefix);
        countryPrefixField.setText("91");

        termsCheckBox = (CheckBox) findViewById(R.id.g_check_signup_terms);

        passwordField = (EditText) findViewById(R.id.g_signin_password);

        confirmPasswordField = (EditText) findViewById(R.id.g_signin_cpassword);

        mobileField = (EditText) findViewById(R.id.g_et_mobileno);

        // selectedCountryIndex is still 0, so this picks the single empty entry of prefixList;
        // countryPrefix stays empty until the spinner reports a selection.
        countryPrefix = prefixList.get(selectedCountryIndex);

        countrySpinner = (Spinner) findViewById(R.id.g_spn_country);
        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Spinner positions index straight into countries because CountryLoadTask builds
                // the adapter from that list in the same order.
                countryName = countries.get(position).getAlias();
                countryPrefix = countries.get(position).getPrefix();
                countryPrefixField.setText(countryPrefix.trim());
                countryId = countries.get(position).getId();
                // The chosen country id is saved at once, before the user submits.
                signUpStore.setCountryPref(countryId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        proceedButton = (Button) findViewById(R.id.g_btn_proceed);

        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hiding the keyboard is wrapped so a failure there cannot stop validation.
                try {
                    AppUtils.hideKeyboard(OtherSignUp.this);

                } catch (Exception ex) {
                    ex.printStackTrace();

                }

                validateAndSignUp();
            }
        });

        //Load Countries from server
        if (networkHelper.isConnected())
            new CountryLoadTask().execute();
        else
            AppUtils.showNoConnectionDialog(OtherSignUp.this);

        //update UI
        if (!TextUtils.isEmpty(signUpStore.getUserFullName()))
            userNameField.setText(signUpStore.getUserFullName());

        // The stored password fills both password fields, so a returning user passes the match
        // check without typing it again.
        if (!TextUtils.isEmpty(signUpStore.getUserTransPass())) {
            passwordField.setText(signUpStore.getUserTransPass());
            confirmPasswordField.setText(signUpStore.getUserTransPass());
        }

        if (!TextUtils.isEmpty(signUpStore.getUserEmail()))
            emailField.setText(signUpStore.getUserEmail());

        // The stored mobile is prefix and number joined with no separator, and the first two
        // characters are taken as the prefix: "9112345" becomes prefix "91" and number "12345".
        if (!TextUtils.isEmpty(signUpStore.getUserMobile())) {
            countryPrefixField.setText(signUpStore.getUserMobile().substring(0, 2));
            mobileField.setText(signUpStore
                    .getUserMobile()
                    .substring(2));
        }

        // Writes the fields back as they now stand, so the store holds the merged intent and
        // stored values even if the user leaves without submitting.
        signUpStore.setUserFullName(userNameField.getText().toString().trim());
        signUpStore.setUserTransPass(passwordField.getText().toString().trim());
        signUpStore.setUserEmail(emailField.getText().toString().trim());
        signUpStore.setUserDob("12/12/2015");
        // Prefix and number are joined here in the same form that the branch above splits.
        signUpStore.setUserMobile(countryPrefixField.getText().toString().trim() + mobileField.getText().toString().trim());
        signUpStore.setUserCountryId(countryId);
    }

    /**
     * Checks run in a fixed order, and the first failure shows one dialog, clears or focuses the
     * field at fault, and stops; only when all pass and a network is available does CheckUserTask
     * start, with the email and the mobile number without its prefix.
     */
    protected void validateAndSignUp() {
        String pwd = passwordField.getText().toString().trim();
        String cpwd = confirmPasswordField.getText().toString().trim();
        String mobileno = mobileField.getText().toString().trim();

        //Validate input values and pass it to Reference Page
        userName = userNameField.getText().toString().trim();
        userEmail = emailField.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            new AlertDialog.Builder(OtherSignUp.this)
                    .setTitle("RewardsApp")
                    .setMessage("Enter valid user name")
                    .setPositiveButton("OK", null).create().show();

            userNameField.getText().clear();
            userNameField.requestFocus();
        } else if (pwd == null || pwd.length() < 4) {
            new AlertDialog.Builder(OtherSignUp.this)
                    .setTitle("RewardsApp")
                    .setMessage("Password length must be greater then or equal to 4")
                    .setPositiveButton("OK", null).create().show();

            passwordField.getText().clear();
            passwordField.requestFocus();
        } else if (cpwd == null || cpwd.length() < 4 || !cpwd.equals(pwd)) {
            new AlertDialog.Builder(OtherSignUp.this)
                    .setTitle("RewardsApp")
                    .setMessage("Password Mismatch")
                    .setPositiveButton("OK", null).create().show();

            confirmPasswordField.getText().clear();
            confirmPasswordField.requestFocus();
        } else if (termsFlag != null && !termsFlag.equals("")) {
            if (!termsCheckBox.isChecked()) {
                new AlertDialog.Builder(OtherSignUp.this)
                        .setTitle("RewardsApp")
                        .setMessage("Kindly accept Terms and Conditions.")
                        .setPositiveButton("OK", null).create().show();
            } else {
                boolean validMobile = false;

                // For country id "98" the number must have exactly maxPhoneDigits characters: with
                // 10, "123456789" and "12345678901" fail and "1234567890" passes; any other
                // country only needs a non-empty number.
                if (countryId.equalsIgnoreCase("98")) {
                    if (mobileno == null || mobileno.length() < maxPhoneDigits
                            || mobileno.length() > maxPhoneDigits) {
                        validMobile = false;
                    } else {
                        validMobile = true;
                    }
                } else {
                    if (TextUtils.isEmpty(mobileno)) {
                        validMobile = false;
                    } else {
                        validMobile = true;
                    }
                }


                if (!validMobile) {
                    new AlertDialog.Builder(OtherSignUp.this)
                            .setTitle("RewardsApp")
                            .setMessage("Enter valid phone number. ")
                            .setPositiveButton("OK", null).create().show();

                    mobileField.setText("");
                    mobileField.requestFocus();
                } else {
                    // The prefix is not sent here; showCheckResult adds countryPrefix when it
                    // stores the number.
                    if (networkHelper.isConnected())
                        new CheckUserTask().execute(userEmail, mobileField.getText().toString().trim());
                    else
                        AppUtils.showNoConnectionDialog(OtherSignUp.this);
                }
            }


        } else
            termsFlag = "N";
    }

    /**
     * doInBackground fills countries and returns null on success or "error" on any exception;
     * onPostExecute rebuilds the spinner from whatever countries then holds and adds an alert when
     * the result is non-null.
     */
    public class CountryLoadTask extends AsyncTask<String, Integer, String> {

        LoadingDialog progressDialog = new LoadingDialog(OtherSignUp.this);

        @Override
        protected String doInBackground(String... params) {
            String response = null;

            try {
                // A fresh list on each run, so an exception part way through leaves only the
                // countries read before it.
                countries = new ArrayList<Country>();
                String fetchRequestString = ReversibleCodec
                        .encode("method=getcountry&output=json");

                // ApiPayload is static and shared: the request key is set before the encoded query
                // is handed over, and the response key replaces it before the reply is stored and
                // decoded.
                ApiPayload.setKey(ApiConfig.getJsonRequestKey());
                ApiPayload.setRequestData(fetchRequestString.trim());

                String fetchResponse = HttpClient.post(
                        ApiConfig.getJsonServiceUrl(),
                        ApiPayload.getRequestPayload());

                ApiPayload.setKey(ApiConfig.getJsonResponseKey());
                ApiPayload.setResponseData(fetchResponse.trim());

                String fetchResponseString = ReversibleCodec
                        .decode(ApiPayload.getResponsePayload());

                Log.d("JOSN", fetchResponseString);


                // The reply must have the shape champ.root.getcountry, an array of objects each
                // with Id, Prefix, countryname and alias; getJSONObject, getJSONArray and
                // getString throw on a missing key, which lands in the catch and yields "error".
                if (fetchResponseString != null) {
                    JSONObject responseObject = null;
                    responseObject = new JSONObject(fetchResponseString);

                    if (responseObject != null) {
                        JSONObject getChampObj = responseObject
                                .getJSONObject("champ");

                        if (getChampObj != null) {
                            JSONObject rootObj = getChampObj
                                    .getJSONObject("root");

                            if (rootObj != null) {
                                JSONArray countryArray = rootObj
                                        .getJSONArray("getcountry");

                                if (countryArray != null
                                        && countryArray.length() > 0) {
                                    JSONObject countryObject = null;
                                    Country country = null;

                                    for (int index = 0; index < countryArray
                                            .length(); index++) {
                                        countryObject = countryArray
                                                .getJSONObject(index);
                                        String countryId = countryObject
                                                .getString("Id");
                                        String countryPrefix = countryObject
                                                .getString("Prefix");
                                        String countryName = countryObject
                                                .getString("countryname");
                                        String countryAlias = countryObject
                                                .getString("alias");

                                        country = new Country(countryId,
                                                countryPrefix, countryName,
                                                countryAlias);
                                        countries.add(country);

                                    }
                                }
                            }
                        }
                    }

                }
            } catch (Exception ex) {
                ex.printStackTrace();
                response = "error";
            }
            return response;
        }

        @Override
        protected void onPreExecute() {

            progressDialog.setMessage("loading..");
            progressDialog.show();
            progressDialog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

                // Names are added in countries order, so a spinner position equals a list index.
                List<String> countryNames = new ArrayList<String>();

                for (int index = 0; index < countries.size(); index++) {
                    countryNames.add(countries.get(index).getCountryName());
                }

                countryAdapter = new ArrayAdapter<String>(
                        getApplicationContext(), R.layout.spinner_item,
                        countryNames);

                countryAdapter
                        .setDropDownViewResource(R.layout.spinner_dropdown_item);

                countrySpinner.setAdapter(countryAdapter);

                // Preselects the entry whose name equals "INDIA" exactly, letter case included,
                // and that selection fires onItemSelected, which sets the prefix field and
                // countryId.
                countrySpinner
                        .setSelection(countryNames.indexOf("INDIA"));

                // Only "error" from doInBackground is non-null, so the alert marks a failed load
                // while the spinner still lists any countries parsed before the failure.
                if (result != null)
                    new AlertDialog.Builder(OtherSignUp.this)
                            .setTitle("RewardsApp")
                            .setMessage("Unable to load country list. Please try again.")
                            .setPositiveButton("OK", null).create().show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * Back always opens LogInUser and finishes this screen instead of returning to the screen
     * below it.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(OtherSignUp.this, LogInUser.class));
        OtherSignUp.this.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Asks the service whether the email and mobile may register, taking email then mobile as
     * parameters; results are left in resultId and serverMessage, and the return value is always
     * null.
     */
    public class CheckUserTask extends AsyncTask<String, Integer, String> {

        LoadingDialog progressDialog = new LoadingDialog(OtherSignUp.this);
        String mobileNumber = "", email = "";
        String resultId;

        @Override
        protected String doInBackground(String... v) {
            return requestUserCheck(v);
        }

        @Override
        protected void onPostExecute(String v) {
            showCheckResult(v);
        }

        /**
         * Uses the XML service URL with the plain request and response keys, unlike the JSON URL
         * and keys CountryLoadTask uses.
         */
        protected String requestUserCheck(String... v) {
            String response = null;

            try {
                email = v[0];
                mobileNumber = v[1];

                // The values go into the query as typed, and ReversibleCodec then encodes the
                // whole string.
                String encodeLoginString = "method=checkuser&email="
                        + v[0] + "&mobile=" + v[1];

                encodeLoginString = ReversibleCodec.encode(encodeLoginString);

                ApiPayload.setKey(ApiConfig.getRequestKey());
                ApiPayload.setRequestData(encodeLoginString.trim());

                response = HttpClient
                        .post(ApiConfig.getServiceUrl(),
                                ApiPayload.getRequestPayload());

                ApiPayload
                        .setKey(ApiConfig.getResponseKey());

                ApiPayload.setResponseData(response.trim());

                String decodeLoginString = ReversibleCodec
                        .decode(ApiPayload.getResponsePayload());

                XmlPullParserFactory xmlFactoryObject = XmlPullParserFactory
                        .newInstance();
                xmlFactoryObject.setNamespaceAware(true);
                XmlPullParser xmlParser = xmlFactoryObject.newPullParser();

                xmlParser.setInput(new StringReader(decodeLoginString));

                int eventType = xmlParser.getEventType();
                // Walks every event to the end of the document, so the last id and desc elements
                // seen win; names are compared ignoring case.
                while (eventType != XmlPullParser.END_DOCUMENT) {

                    if (eventType == XmlPullParser.START_TAG) {
                        if (xmlParser.getName().equalsIgnoreCase("id")) {
                            resultId = xmlParser.nextText();
                        } else if (xmlParser.getName().equalsIgnoreCase("desc")) {
                            serverMessage = xmlParser.nextText();
                        }
                    }
                    eventType = xmlParser.next();
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Any failure clears both results, so showCheckResult shows its generic message.
                resultId = null;
                serverMessage = "";
            }
            return null;
        }

        protected void showCheckResult(String v) {
            try {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

                // Only resultId "000" counts as success; null or any other value leads to the
                // alert.
                if ("000".equals(resultId)) {
                    Intent refScr = new Intent(OtherSignUp.this,
                            ReferenceId.class);
                    refScr.putExtra("from", "other");
                    // On success the desc text is kept as the user parent, and the mobile is
                    // stored as countryPrefix plus the entered number, e.g. "91" and "12345" give
                    // "9112345", the form onCreate splits back.
                    signUpStore.setUserParent(serverMessage);
                    signUpStore.setUserFullName(userName);
                    signUpStore.setUserTransPass(passwordField.getText().toString().trim());
                    signUpStore.setUserEmail(userEmail);
                    signUpStore.setUserDob("12/12/2015");
                    signUpStore.setUserMobile(countryPrefix + mobileField.getText().toString().trim());
                    signUpStore.setUserCountryId(countryId);

                    // This screen is not finished when ReferenceId opens.
                    signUpStore.setOnReferPage(true);

                    startActivity(refScr);
                    overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                } else {
                    new AlertDialog.Builder(OtherSignUp.this)
                            .setTitle("RewardsApp")
                            .setMessage(TextUtils.isEmpty(serverMessage)
                                    ? "Unable to verify user. Please try again." : serverMessage)
                            .setPositiveButton("OK", null).create().show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {

            progressDialog.setMessage("loading..");
            progressDialog.show();
            // Touches outside the dialog do not dismiss it while the request runs.
            progressDialog.setCanceledOnTouchOutside(false);
        }
    }
}
