/*
 * Lets the user change the transaction password by entering the old one and the new one twice. The
 * submit button runs submitChange, which checks the three fields in a fixed order, asks for
 * confirmation and only then starts UpdateTransPwdTask with the old and new passwords. The task
 * adds the user id and device value from CashPrefs, encodes and posts the request, and parses the
 * decoded XML reply into statusCode and message. showResult shows that message and closes the
 * activity after any status other than N. The date listener formats a picked date into the
 * old-password field.
 */
package com.dorletra.registration;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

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
import unnamed.NetworkChecker;
import unnamed.ReversibleCodec;

public class UpdateTransPwd extends AppCompatActivity {

    EditText oldPasswordInput;
    EditText newPasswordInput;
    EditText confirmPasswordInput;
    NetworkChecker connectionChecker;

    CashPrefs session;
    /**
     * Formats a picked date as year-month-day with two-digit month and day. The picker's month is
     * zero-based, hence the +1, and '0' + String concatenates a leading zero. For example, month 0
     * and day 7 yield "-01-07" after the year.
     */
    private DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
            try {
                monthOfYear = monthOfYear + 1;
                String month = monthOfYear < 10 ? '0' + String.valueOf(monthOfYear) : String.valueOf(monthOfYear);
                String dateOfMonth = dayOfMonth < 10 ? '0' + String.valueOf(dayOfMonth) : String.valueOf(dayOfMonth);

                String dateOfBirth = String.valueOf(year) + "-"
                        + (month) + "-"
                        + dateOfMonth;
                oldPasswordInput.setText(dateOfBirth.trim());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fixes portrait orientation and keeps the soft keyboard hidden until a field is tapped.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.update_transaction_pswd_new);
        session = new CashPrefs(this);
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);

        // Toolbar setup is skipped if the layout has no toolbar; when present, its navigation
        // arrow goes through onBackPressed, which closes the activity.
        if(toolbar != null){
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

        }
        connectionChecker = new NetworkChecker(getApplicationContext());
        oldPasswordInput = (EditText) findViewById(R.id.et_old_changepassword);
        newPasswordInput = (EditText) findViewById(R.id.et_new_chngpwd);
        confirmPasswordInput = (EditText) findViewById(R.id.et_confirm_chngpwd);

        Button changePwdBtn = (Button) findViewById(R.id.btn_submit_updatepass);
        changePwdBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitChange();
            }
        });
    }


    /**
     * Only the first failing check is reported. Fields are not trimmed, so a single space passes
     * isEmpty, and the mismatch check compares exact text.
     */
    protected void submitChange() {
        final String oldPass =oldPasswordInput.getText().toString();
        final String newTransPwd =newPasswordInput.getText().toString();
        String confirmPwd = confirmPasswordInput.getText().toString();

        if(TextUtils.isEmpty(oldPass)){
            new AlertDialog.Builder(this)
                    .setTitle("Prizely")
                    .setMessage("Enter valid Old Password")
                    .setPositiveButton("OK", null)
                    .create().show();
            // Clears the offending field and moves focus there so the user can retype it at once.
            oldPasswordInput.getText().clear();
            oldPasswordInput.requestFocus();
        }
        else if (TextUtils.isEmpty(newTransPwd)) {
            new AlertDialog.Builder(this)
                    .setTitle("Prizely")
                    .setMessage("Enter valid New Password")
                    .setPositiveButton("OK", null)
                    .create().show();
            newPasswordInput.setText("");
            newPasswordInput.requestFocus();
        } else if (TextUtils.isEmpty(confirmPwd)) {
            new AlertDialog.Builder(this)
                    .setTitle("Prizely")
                    .setMessage("Enter valid Confirm Password")
                    .setPositiveButton("OK", null)
                    .create().show();
            confirmPasswordInput.getText().clear();
            confirmPasswordInput.requestFocus();

        } else if (!confirmPwd.equals(newTransPwd)) {
            // Reached only when all three fields are non-empty; for new "abcd" and confirm "abce"
            // the confirm field is cleared and refocused.
            new AlertDialog.Builder(this)
                    .setTitle("Prizely")
                    .setMessage("Password Mismatch")
                    .setPositiveButton("OK", null)
                    .create().show();
            confirmPasswordInput.getText().clear();
            confirmPasswordInput.requestFocus();
        } else{
            // Passing validation does not send anything yet; the request goes out only if the user
            // taps Yes and the connectivity check passes at that moment.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("want to change password ").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (connectionChecker.isConnected()) {
                        try {
                            // The order matters: the old password becomes params[0] and the new
                            // one params[1] in changePassword.
                            new UpdateTransPwdTask().execute(new String[]{oldPass, newTransPwd});
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        AppUtils.showNoConnectionDialog(UpdateTransPwd.this);
                    }
                }
            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            // Create the AlertDialog
            AlertDialog dialog = builder.create();
            dialog.setTitle("Are You Sure?");
            // Show the AlertDialog
            dialog.show();
        }
    }
    @Override
    public void onBackPressed() {
        // Closes this activity directly.
        finish();
    }

    public class UpdateTransPwdTask extends AsyncTask {
        /**
         * The progress dialog is tied to the hosting activity and created along with the task.
         */
        LoadingDialog progressDialog = new LoadingDialog(UpdateTransPwd.this);
        String response = "";
        String message;
        /**
         * Starts as an empty string so that showResult can call equalsIgnoreCase even when the
         * reply has no id element.
         */
        String statusCode = "";

        @Override
        protected Object doInBackground(Object[] params) {
            return changePassword((String[])params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showResult((String) result);
        }
    /**
     * Always returns null; results go into statusCode and message. If any step throws, both are
     * set to an error state, so showResult shows the fixed retry message in the N branch.
     */
    protected String changePassword(String... params){
        try {
            // encode the request, post it and decode the reply
            String values = "method=updatetpass&oldpass=" + params[0] + "&newpass=" + params[1] + "&uniqueid="+session.getUserId() + "&imei="+ session.getImei();
            response = ReversibleCodec.encode(values);

            // Follows the same shared ApiPayload order as the other screens: request key before
            // storing the request, response key before storing the reply.
            ApiPayload.setKey(ApiConfig.getRequestKey());
            ApiPayload.setRequest(response.trim());

            String result = HttpClient.post(ApiConfig.getServiceUrl(), ApiPayload.getRequest());
            ApiPayload.setKey(ApiConfig.getResponseKey());
            ApiPayload.setResponse(result.trim());

            String response1 = ReversibleCodec.decode(ApiPayload.getResponse());
            // Prints the decoded reply to standard output.
            System.out.println(response1 +" : UPDATE");
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput(new StringReader(response1));

            int eventType = xpp.getEventType();
            // Each id start tag sets statusCode and each desc start tag sets message; repeated
            // tags overwrite earlier ones, so the last of each wins.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    if ((xpp.getName()).equalsIgnoreCase("id")) {
                        statusCode = xpp.nextText();
                    } else if((xpp.getName()).equalsIgnoreCase("desc")){
                        message = xpp.nextText();
                        System.out.println(message +" : ");
                    }
                }
                eventType = xpp.next();
            }
        }
        catch (Exception e){
            e.printStackTrace();
            statusCode = "N";
            message = "Unable to change password. Please try again.";
        }
        return  null;
    }
        protected void showResult(String result) {
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Only N, in any letter case, counts as failure. Any other value, including the
                // empty default, takes the success branch, where OK closes the activity.
                if (statusCode.equalsIgnoreCase("N")) {
                    new AlertDialog.Builder(UpdateTransPwd.this)
                            .setTitle("Prizely")
                            .setMessage(message)
                            .setPositiveButton("OK", null)
                            .create().show();
                } else {
                    new AlertDialog.Builder(UpdateTransPwd.this)
                            .setTitle("Prizely")
                            .setMessage(message)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    finish();
                                }
                            })
                            .create().show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
       @Override
        protected void onPreExecute() {
              // Runs on the UI thread before doInBackground, so the loading dialog is showing
              // before the request is posted.
              progressDialog.setMessage("loading..");
              progressDialog.show();
              progressDialog.setCanceledOnTouchOutside(false);
        }
     }
}
