/*
 * Lets a user submit another user's refer id, with an optional email, for activation under their
 * own account. The submit button checks for a non-empty refer id and a network connection, then
 * runs ActivateIdTask. The task encodes a request holding the stored user id and IMEI, posts it
 * through the static ApiPayload steps and HttpClient, decodes the XML reply and keeps a result
 * code and description in its fields. showResult then dismisses the progress dialog and shows the
 * description in an alert, titled "Error" for codes 001 to 005. Tapping the info text opens a
 * fixed explanation dialog.
 */
package com.dorletra.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cash.champ.R;
import com.dorletra.ChampApplication;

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

public class ID_Activation extends Fragment {

    EditText emailField;
    EditText referIdField;
    Button submitButton;
    TextView infoText;
    CashPrefs session;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs once each time the fragment is created, before any view exists, and passes the
        // application's tracker and this class's name.
        AppUtils.sendApiRequest(((ChampApplication)getActivity().getApplication()).getTracker(), getClass().getName());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.id_activation,container,false);
        session = new CashPrefs(getActivity());
        emailField = (EditText) view.findViewById(R.id.et_email_idact);
        referIdField = (EditText) view.findViewById(R.id.et_refer_idact);
        submitButton = (Button) view.findViewById(R.id.submit_idact);
        infoText=(TextView)view.findViewById(R.id.tv_whatisidactivation);
        infoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fixed help text; the null listener means OK only closes the dialog.
                AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity()).setMessage("If any of yours level one person is not able to install apps by any reason then enter his Refer Id in above field.\n\nYou can activate 1 ID in a day but if you misuse of this power then company may disable your id\nif user didn't installed any app then his id will be by pass then he will not get any commission from it\n if you are not able to active this id then contact silver achiever of your Team\n").setPositiveButton("OK",null);
                mBuilder.show();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are read once and captured. The email may be empty, since only the
                // refer id is checked.
                final String referId = referIdField.getText().toString();
                final String email = emailField.getText().toString();
                try {
                    AppUtils.hideKeyboard((AppCompatActivity)getActivity());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(TextUtils.isEmpty(referId)) {
                    Toast.makeText(getActivity(), "Enter Refer id first", Toast.LENGTH_SHORT).show();
                } else if(AppUtils.isNetworkConnected(getActivity())) {
                    try {
                        // The array order matters: activateId reads the refer id at index 0 and
                        // the email at index 1.
                        new ActivateIdTask().execute(new String[]{referId, email});
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                        AppUtils.showNoConnectionDialog(getActivity());
                }
            }
        });
        return view;
    }

    public class ActivateIdTask extends AsyncTask {

        LoadingDialog progressDialog;
        String referId = "";
        String response;
        /**
         * resultCode and resultDesc are filled while parsing and read by showResult. Both start as
         * "", which is also what they hold if the reply lacks those tags.
         */
        String resultCode = "";
        String resultDesc = "";
        String status = "";
        String message = "";
        String detail = "";
        String info = "";

        protected ActivateIdTask() {
        }

        protected void onPreExecute() {
            try {
                // The dialog is created in onPreExecute, which AsyncTask runs on the UI thread
                // just before the background work.
                progressDialog = new LoadingDialog(getActivity());
                progressDialog.setMessage("Please wait...");
                progressDialog.show();
                progressDialog.setCanceledOnTouchOutside(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        protected Object doInBackground(Object... params) {
            return activateId((String[]) params);
        }

        protected void onPostExecute(Object result) {
            showResult((String) result);
        }

        protected String activateId(String... params) {
            try {
                try {
                    referId = params[0];
                    referId = params[0];
                    // The request names the id_activater method and sends the stored user id as
                    // sponserid, the entered refer id and email, and the stored IMEI, asking for
                    // XML output; it is encoded before sending.
                    String request = "method=id_activater&sponserid=" + session.getUserId() + "&referid=" + referId + "&email=" + params[1] + "&imei=" + session.getImei() + "&output=xml";
                    String encLg_details = ReversibleCodec.encode(request);
                    ReversibleCodec.decode(encLg_details);
                    // The ApiPayload steps follow the same order as the other screens: first key
                    // and request, post to the second key, third key and response, then decode the
                    // payload.
                    ApiPayload.setEndpoint(ApiConfig.getFirstKey());
                    ApiPayload.setRequest(encLg_details.trim());
                    String responseDetails = HttpClient.post(ApiConfig.getSecondKey(), ApiPayload.getEndpoint());
                    ApiPayload.setEndpoint(ApiConfig.getThirdKey());
                    ApiPayload.setResponse(responseDetails.trim());
                    this.response= ReversibleCodec.decode(ApiPayload.getPayload());
                    XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                    factory.setNamespaceAware(true);
                    XmlPullParser xpp = factory.newPullParser();
                    xpp.setInput(new StringReader(this.response.trim()));
                    int eventType = xpp.getEventType();
                    String tagValue="";
                    // TEXT events store the latest text, and END_TAG events copy it out. desc and
                    // result both write resultDesc, and id and code both write resultCode, so
                    // whichever tag of each pair closes last wins. Example:
                    // <id>7</id><code>003</code> leaves resultCode "003".
                    while(eventType!=XmlPullParser.END_DOCUMENT){
                        String tagName=xpp.getName();
                        switch(eventType){
                            case XmlPullParser.TEXT:
                                tagValue=xpp.getText();
                                break;
                            case XmlPullParser.END_TAG:
                                if(tagName.equalsIgnoreCase("desc"))
                                {
                                    resultDesc=tagValue;
                                }
                                else if(tagName.equalsIgnoreCase("id"))
                                {
                                    resultCode=tagValue;
                                }
                                else if(tagName.equalsIgnoreCase("code"))
                                {
                                    resultCode=tagValue;
                                }
                                else if(tagName.equalsIgnoreCase("result"))
                                {
                                    resultDesc=tagValue;
                                }
                        }
                        eventType=xpp.next();
                    }
                } catch (UnsupportedEncodingException e) {
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any other exception replaces the description with this text. resultCode keeps
                // any value already parsed; if none had been parsed, it is still "" and showResult
                // takes its untitled branch.
                resultDesc = "Unable to activate id. Please try again.";
            }
            // Always null: showResult reads the fields instead of its argument.
            return null;
        }

        protected void showResult(String response) {

                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Codes are compared case-insensitively. Codes 001 through 005 all show the
                    // same "Error" titled dialog with resultDesc, split across three branches.
                    if (resultCode.equalsIgnoreCase("001") || resultCode.equalsIgnoreCase("002")) {
                        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity()).setTitle("Error").setMessage(resultDesc).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        mBuilder.show();
                    } else if (resultCode.equalsIgnoreCase("003") || resultCode.equalsIgnoreCase("004")) {
                        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity()).setTitle("Error").setMessage(resultDesc).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        mBuilder.show();
                    } else if (resultCode.equalsIgnoreCase("005")) {
                        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity()).setTitle("Error").setMessage(resultDesc).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                            }
                        });
                        mBuilder.show();
                    } else {

                        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity()).setMessage(resultDesc).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        mBuilder.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }
}
