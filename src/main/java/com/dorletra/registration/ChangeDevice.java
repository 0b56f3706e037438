/*
 * Lets a user move the account to this device. The transaction password and refer id are checked
 * locally, then ChangeDeviceTask posts them with the stored IMEI and parses the XML reply.
 * resultMessage on the activity is reset and filled by the background parse, then read in
 * handleResponse on the UI thread, while the other reply fields live on the task. A successful
 * reply clears the task stack and opens OTPVerification with the parsed contact details and the
 * entered credentials; a failure shows an alert and keeps the screen open. The toolbar's up arrow
 * and the back key both just finish the activity.
 */
package com.dorletra.registration;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cash.champ.R;
import com.dorletra.ChampApplication;
import com.dorletra.UrlImages.HelpLine_Image;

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

public class ChangeDevice extends AppCompatActivity {

    CashPrefs activityHelper;
    NetworkChecker networkChecker;
    int selectedYear,selectedMonth,selectedDay;
    EditText transPasswordEditText,referIdEditText;
    ImageView helpWhatsappIcon;
    InputMethodManager inputMethodManager;

    /**
     * Shared between ChangeDeviceTask's background parse and its UI-thread handler. It is reset to
     * "" at the start of each request so an earlier reply cannot decide the next one.
     */
    String resultMessage="";

    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            selectedYear = year;
            selectedMonth = monthOfYear;
            selectedDay = dayOfMonth;
            try {
                // monthOfYear is zero-based, hence the +1. Months and days below 10 get a leading
                // zero, so month index 2 and day 5 give "03" and "05", joined as year-month-day.
                int month = selectedMonth + 1;
                String monthText = month < 10 ? "0" + month : String.valueOf(month);
                int day = selectedDay;
                String dayText = day < 10 ? "0" + day : String.valueOf(day);
                String dateText = selectedYear + "-" + monthText + "-" + dayText;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.fb_like_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The like item opens a Facebook page through the intent AppUtils builds; any other item
        // goes to the default handling.
        switch(item.getItemId())
        {
            case R.id.action_fb_like:
                Intent fb_intent = AppUtils.getFacebookPageIntent(getPackageManager(),"https://www.facebook.com/examplepage");
                startActivity(fb_intent);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is forced and the keyboard starts hidden before the layout is set.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setSoftInputMode (WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.change_device_new);

        networkChecker=new NetworkChecker(getApplicationContext());
        activityHelper=new CashPrefs(this);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);

        // Reports this screen to the application's tracker under its class name.
        AppUtils.trackScreen(((ChampApplication)getApplication()).getTracker(), this.getClass().getName());

        // Without a toolbar in the layout, no action bar is set and there is no up arrow. With
        // one, the title is set but title display is switched off, so the text is not drawn.
        if (mToolbar!=null) {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setTitle("Change Device");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Up navigation reuses onBackPressed, which finishes this activity.
                    onBackPressed();
                }
            });
        }

        TextView changeTransPwdTxt = (TextView) findViewById(R.id.change_device_txt_changeTransPwd);
        changeTransPwdTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens ChangeTransPwd with "from" set to "login"; this activity stays on the
                // stack beneath it.
                Intent intent = new Intent(ChangeDevice.this, ChangeTransPwd.class);
                intent.putExtra("from", "login");
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
            }
        });

        helpWhatsappIcon=(ImageView)findViewById(R.id.help_whatsapp);
        helpWhatsappIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChangeDevice.this, HelpLine_Image.class);
                startActivity(intent);
            }
        });

        transPasswordEditText=(EditText)findViewById(R.id.et_txnpassword_cd);

        // Both touch listeners only cache the InputMethodManager and return false, so the field
        // still receives the touch and takes focus.
        transPasswordEditText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                return false;
            }
        });

        referIdEditText=(EditText)findViewById(R.id.et_dob);

        referIdEditText=(EditText)findViewById(R.id.et_referid_cd);
        referIdEditText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                return false;
            }
        });

        Button submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // Hiding the keyboard is wrapped in a try so a failure there never stops
                    // validation.
                    AppUtils.hideKeyboard(ChangeDevice.this);
                }catch (Exception e){
                    e.printStackTrace();
                }
                validateAndSubmit();
            }
        });
    }
    /**
     * Checks run in order: password first, then refer id, then connectivity. Only the first
     * failing check reports, and only its field is cleared and refocused. Both values need four or
     * more characters after trimming, so "abc" fails and "abcd" passes.
     */
    protected void validateAndSubmit(){
        if ((transPasswordEditText.getText().toString().trim()!=null) && (!transPasswordEditText.getText().toString().trim().equals("")) && (transPasswordEditText.getText().toString().trim().length()> 3)) {
            if (((referIdEditText.getText().toString().trim()!=null) && (referIdEditText.getText().toString().trim().length()> 3))) {

                // When offline, both fields keep what was typed and AppUtils shows its
                // no-connection dialog.
                if (networkChecker.isConnected()) {
                    // The String[] becomes the params array itself, so the cast in doInBackground
                    // holds. Index 0 is the password and index 1 the refer id.
                    new ChangeDeviceTask().execute(new String[]{transPasswordEditText.getText().toString().trim(),
                            referIdEditText.getText().toString().trim()});
                }
                else{
                        AppUtils.showNoConnectionDialog(this);
                }
            }
            else{
                new AlertDialog.Builder(ChangeDevice.this)
                        .setTitle("DorleTra")
                        .setMessage("You must enter Refer Id !")
                        .setPositiveButton("OK", null)
                        .create().show();

                referIdEditText.getText().clear();
                referIdEditText.requestFocus();
            }

        }
        else{
            new AlertDialog.Builder(ChangeDevice.this)
                    .setTitle("DorleTra")
                    .setMessage("Length must be 4")
                    .setPositiveButton("OK", null)
                    .create().show();

            transPasswordEditText.getText().clear();
            transPasswordEditText.requestFocus();
        }
    }

    public class ChangeDeviceTask extends AsyncTask{
        LoadingDialog progressDialog;
        /**
         * Reply fields default to "", so a tag missing from the reply leaves an empty string
         * rather than null. statusCode comes from the id tag and errorMessage from desc.
         */
        String email="",mobile="",code="",statusCode="",errorMessage = "";
        String transPassword="",referId="";

        /**
         * The task is built on the UI thread, so the loading dialog is created there.
         */
        protected ChangeDeviceTask(){
            progressDialog = new LoadingDialog(ChangeDevice.this);
        }
        protected void onPostExecute(Object result){
            handleResponse((String)result);
        }
        protected String changeDevice(String... strings){

            // These positions match the array built in validateAndSubmit.
            transPassword=strings[0];
            referId=strings[1];

            String imei = activityHelper.getImei();
            resultMessage="";

            try {
                // The values are joined as given, without URL encoding, along with the IMEI stored
                // in CashPrefs.
                String requestPayload = "method=changedevice&referid="+referId+"&imei="+imei+
                        "&transpass="+transPassword+"&output=xml";


                String payload = ReversibleCodec.encode(requestPayload);
                ReversibleCodec.decode(payload);
                // The encoded request is staged in the static ApiPayload. The URL is switched to
                // the result URL after the post and before the response is stored and decoded.
                ApiPayload.setUrl(ApiConfig.getChangeDeviceUrl());
                ApiPayload.setBody(payload.trim());

                String response = HttpClient.post(ApiConfig.getAccountBaseUrl(),ApiPayload.getUrl());
                ApiPayload.setUrl(ApiConfig.getChangeDeviceResultUrl());
                ApiPayload.setResult(response.trim());
                String result = ReversibleCodec.decode(ApiPayload.getResult());

                //XML Parsing for XML message
                XmlPullParserFactory pullParserFactory;
                pullParserFactory = XmlPullParserFactory.newInstance();
                pullParserFactory.setNamespaceAware(true);
                XmlPullParser xmlPullParser = pullParserFactory.newPullParser();

                xmlPullParser.setInput(new StringReader(result));
                int event = xmlPullParser.getEventType();

                // Each recognised tag overwrites its field, so if a tag repeats, the last value
                // wins; unknown tags are skipped.
                while (event != XmlPullParser.END_DOCUMENT) {

                    if(event == XmlPullParser.START_TAG){

                        if(xmlPullParser.getName().equalsIgnoreCase("email")){
                            email= xmlPullParser.nextText();
                        }
                        else if(xmlPullParser.getName().equalsIgnoreCase("mobile")){
                            mobile= xmlPullParser.nextText();
                        }
                        else if(xmlPullParser.getName().equalsIgnoreCase("code")){
                            code= xmlPullParser.nextText();
                        }
                        else if(xmlPullParser.getName().equalsIgnoreCase("id")){
                            statusCode= xmlPullParser.nextText();
                        }
                        else if(xmlPullParser.getName().equalsIgnoreCase("result")){
                            // This value goes into the activity's field, not the task's, and is
                            // read from there in handleResponse.
                            resultMessage= xmlPullParser.nextText();
                        }
                        else if(xmlPullParser.getName().equalsIgnoreCase("desc")){
                            errorMessage= xmlPullParser.nextText();
                        }
                    }
                    event=xmlPullParser.next();
                }
                // Returns the decoded text so handleResponse can tell success from failure; any
                // exception returns null instead.
                return result;
            } catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
            }
            catch(Exception e){
                e.printStackTrace();
            }
            return null;
        }

        protected void handleResponse(String result){
            try{

                // The dialog is dismissed before any branch, so it closes whatever the outcome.
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }

                // Checks go in order: a null result, then any capital "N" in the result text, then
                // status codes 001 to 005, which show the server's desc text. Anything else
                // proceeds to OTP verification, including a reply with no id tag, where statusCode
                // stays "". For example, result "Y" with id "003" shows desc, while result "Y"
                // with no id opens OTPVerification.
                if(result==null){
                    new AlertDialog.Builder(ChangeDevice.this)
                            .setTitle("DorleTra")
                            .setMessage("Something went wrong. Please try again")
                            .setPositiveButton("OK", null)
                            .create().show();
                }
                else if(ChangeDevice.this.resultMessage.contains("N")){
                    new AlertDialog.Builder(ChangeDevice.this)
                            .setTitle("DorleTra")
                            .setMessage("Wrong Credentials")
                            .setPositiveButton("OK", null)
                            .create().show();
                }
                else{
                    if(statusCode.equalsIgnoreCase("001") || statusCode.equalsIgnoreCase("002") || statusCode.equalsIgnoreCase("005") || statusCode.equalsIgnoreCase("003") || statusCode.equalsIgnoreCase("004")){
                        new AlertDialog.Builder(ChangeDevice.this)
                                .setTitle("DorleTra")
                                .setMessage(errorMessage)
                                .setPositiveButton("OK", null)
                                .create().show();
                    }
                    else {

                        Intent intent = new Intent(ChangeDevice.this, OTPVerification.class);
                        // NEW_TASK together with CLEAR_TASK empties the task before
                        // OTPVerification starts, so back from there cannot return here. finish()
                        // below also ends this instance.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("from", "changedevice");
                        intent.putExtra("email_id", email);
                        intent.putExtra("usr_mobile", mobile);
                        intent.putExtra("code", code);
                        // The entered password and refer id travel together with the parsed email,
                        // mobile and code.
                        intent.putExtra("pass", transPassword);
                        intent.putExtra("refer_id", referId);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        ChangeDevice.this.finish();
                    }
                }
            }
            catch(Exception e){
                e.printStackTrace();
            }
        }
        protected void onPreExecute(){

            try {
                // The dialog is shown before the background work and cannot be cancelled. The try
                // keeps a failure to show it from stopping the request.
                progressDialog.setMessage("Authenticating...\nPlease wait");
                progressDialog.show();
                progressDialog.setCancelable(false);
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
        protected Object doInBackground(Object[] params){
            // The cast holds because execute was given a String[].
            String[] strings = (String[]) params;
            return changeDevice(strings);
        }
    }

    @Override
    public void onBackPressed() {
        // Back finishes this activity instead of using the default handling.
        finish();
    }
}
