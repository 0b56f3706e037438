/*
 * Asks for the transaction password and checks it with the server before moving on to the Redeem
 * screen. The submit button runs validateAndSubmit, which rejects short input, checks connectivity
 * and starts VerifyTransPwdTask. The task encodes a request, posts it, decodes the XML reply and
 * keeps the id element in its status field, which showResult reads on the UI thread. A status of Y
 * replaces this fragment with Redeem and passes the password along; any other outcome shows an
 * alert. The fragment and its inner task share the password and session fields.
 */
package com.dorletra.registration;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cash.champ.R;
import com.dorletra.slidemenu.Redeem;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import unnamed.AdManager2;
import unnamed.ApiConfig;
import unnamed.ApiPayload;
import unnamed.AppUtils;
import unnamed.CashPrefs;
import unnamed.HttpClient;
import unnamed.LoadingDialog;
import unnamed.NetworkChecker;
import unnamed.ReversibleCodec;

public class TransactionPsswd extends Fragment {

    EditText passwordInput;
    NetworkChecker connectionChecker;
    TextView changePasswordLink;
    ImageView helpIcon;
    CashPrefs session;
    /**
     * Holds the trimmed input; validateAndSubmit overwrites this default before any task starts,
     * and the task reads it when building the request.
     */
    String password = "N";

    public static Fragment newInstance() {
        return new TransactionPsswd();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Locks the screen to portrait while this fragment is created.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // soft keyboard opens only on performing some action
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        session = new CashPrefs(getActivity());
        View view = inflater.inflate(R.layout.transaction_pswd_new, container, false);

        connectionChecker = new NetworkChecker(getActivity().getApplicationContext());
        passwordInput = (EditText) view.findViewById(R.id.et_TransPsswd);

        changePasswordLink = (TextView) view.findViewById(R.id.txt_changeTransPwd);
        // Opens the change-password activity and tags the intent with from=trans.
        changePasswordLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(getActivity(), ChangeTransPwd.class);
                in.putExtra("from", "trans");
                startActivity(in);
            }
        });

        helpIcon = (ImageView) view.findViewById(R.id.transaction_password_img_help);
        helpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("Transaction Password is Used when You Want to Withdraw Your Earnings. Please Don't Share Your Transaction Password With Anyone.")
                        .setCancelable(false)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();

                            }
                        });
                AlertDialog alert = builder.create();
                alert.setTitle("What is Transaction Password?");
                alert.show();
            }
        });

        Button sendMessageButton = (Button) view.findViewById(R.id.btn_submit);
        sendMessageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateAndSubmit();
            }
        });

        // Runs each time the view is created, so every visit to this screen triggers the reward
        // video call with the current session.
        AdManager2.showRewardVideo(getActivity(), session);
        return view;
    }

    private void validateAndSubmit() {
        // Input is trimmed first, so at least four non-blank-edged characters are required: " abc
        // " becomes "abc", length 3, and is rejected.
        password = passwordInput.getText().toString().trim();
        if (password == null || password.length() <= 3) {
            new AlertDialog.Builder(getActivity())
                    .setTitle("Prizely")
                    .setMessage("Enter valid Transaction Password")
                    .setPositiveButton("OK", null)
                    .create().show();
        } else {
            if (AppUtils.isNetworkConnected(getActivity())) {
                // The empty array is only a placeholder, because the task reads the password from
                // the fragment field, not from its params.
                new VerifyTransPwdTask().execute(new String[0]);
            } else {
                AppUtils.showNoConnectionDialog(getActivity());
            }
        }
    }


    public class VerifyTransPwdTask extends AsyncTask {

        String status;
        /**
         * The dialog is built when the task is constructed, so getActivity() must be non-null at
         * that moment.
         */
        LoadingDialog progressDialog = new LoadingDialog(getActivity());

        protected VerifyTransPwdTask() {}

        @Override
        protected void onPreExecute() {
            try {
                progressDialog.setMessage("Authenticating...\nPlease wait");
                progressDialog.show();
                progressDialog.setCancelable(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
             // Runs on a background thread; the cast works because validateAndSubmit passes a
             // String array.
             return verifyPassword((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showResult((String) result);
        }

        /**
         * Always returns null; the outcome is carried in the status field, which stays null if
         * anything fails before an id element is read.
         */
        protected String verifyPassword(String... params) {
            try {
                // encode the request, post it and decode the reply
                String apiRequest = "method=VerifyPasswords&password=" + password + "&uniqueId="+ session.getUserId();
                String encodedRequest = ReversibleCodec.encode(apiRequest);
                // ApiPayload is shared static state: the request key is set before the request is
                // stored, and the response key before the reply is stored, and the code keeps that
                // order.
                ApiPayload.setKey(ApiConfig.getRequestKey());
                ApiPayload.setRequest(encodedRequest.trim());

                String result = HttpClient.post(ApiConfig.getServiceUrl(), ApiPayload.getRequest());
                ApiPayload.setKey(ApiConfig.getResponseKey());
                ApiPayload.setResponse(result.trim());

                String decodedResponse = ReversibleCodec.decode(ApiPayload.getResponse());
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser xpp = factory.newPullParser();
                xpp.setInput(new StringReader(decodedResponse));

                int eventType = xpp.getEventType();
                // Walks every parser event; each id start tag overwrites status, so with several
                // id elements the last one wins, and a reply of <id>Y</id> sets status to "Y".
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG && (xpp.getName()).equalsIgnoreCase("id")) {
                        status = xpp.nextText();
                    }
                    eventType = xpp.next();
                }
            } catch (UnsupportedEncodingException uEE) {
                uEE.printStackTrace();
            } catch (Exception e){
                e.printStackTrace();
            }
            return  null;
        }
        protected void showResult(String result) {
            try{
                // Dismisses the progress dialog only if it is still shown, before either branch
                // opens new UI.
                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                // Comparing with the literal first stays null-safe when no id was parsed.
                if("Y".equals(status)){
                    Redeem rModel = new Redeem();
                    Bundle args = new Bundle();
                    // Reads the input box again instead of the password field; both hold the same
                    // trimmed text unless the user edited it while the task ran.
                    args.putString("transPass", passwordInput.getText().toString().trim());
                    rModel.setArguments(args);
                    AppUtils.showFragment((AppCompatActivity)getActivity(), rModel, 0);
                    getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                }else {
                      // The server's status text itself becomes the message, and a null status (no
                      // id parsed or a failed request) falls back to a fixed retry message.
                      new AlertDialog.Builder(getActivity())
                            .setTitle("Prizely")
                            .setMessage(status != null ? status : "Unable to verify. Please try again.")
                            .setPositiveButton("OK", null)
                            .create().show();
                      }
              } catch (Exception e) {
                 e.printStackTrace();
            } }
    }
}
