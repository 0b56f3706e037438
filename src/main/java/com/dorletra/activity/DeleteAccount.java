/*
 * Lets a signed-in user delete their account after entering a password and confirming in a dialog.
 * The confirmation starts a DeleteAccountTask, which encodes the user id, IMEI and password and
 * sends them through the shared static ApiPayload and HttpClient. It then parses the XML reply for
 * a status and a description. On the UI thread the status picks the outcome: an error dialog, or
 * on a "Y|" status the prefs are cleared and the app restarts at SplashScreen in a fresh task.
 */
package com.dorletra.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cash.champ.R;
import com.dorletra.ChampApplication;
import com.dorletra.ui.SplashScreen;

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
import unnamed.ReversibleCodec;

public class DeleteAccount extends AppCompatActivity {

// UI references.
Button deleteButton;
EditText passwordField;
CashPrefs session;

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.delete_account);
	ChampApplication application = (ChampApplication) getApplication();
    AppUtils.sendApiRequest(application.getTracker(),"Delete Account");
	//finding toolbar
	Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
	// Enabling Up / Back navigation
	if (toolbar != null) {
		this.setSupportActionBar(toolbar);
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

	deleteButton = (Button) findViewById(R.id.btn_delete_account);
	passwordField = (EditText) findViewById(R.id.deleteaccount_password);
	deleteButton.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The password is read once, before the dialogs, and kept final so the confirm
			// button's listener can pass it to the task.
			final String password = passwordField.getText().toString();
			AppUtils.hideKeyboard(DeleteAccount.this);
			// An empty password stops here with a prompt, and no request or confirmation dialog
			// appears.
			if (TextUtils.isEmpty(password)) {
				new AlertDialog.Builder(DeleteAccount.this).setTitle("Dorletra")
				.setMessage("Enter Password")
				.setPositiveButton("OK", null).show();
			} else {
				new AlertDialog.Builder(DeleteAccount.this)
						.setTitle("Are you sure")
						.setMessage("want to delete your account from this mobile")
						.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The connection is checked only after the user says Yes, and the
								// task starts only if it is present.
								if (AppUtils.isNetworkConnected(DeleteAccount.this)) {
									try {
										DeleteAccountTask task = new DeleteAccountTask();
										task.execute(new String[]{password});
									} catch (Exception e) {
										e.printStackTrace();
									}
								} else {
									AppUtils.showNoConnectionDialog(DeleteAccount.this);
								}
							}
						}).setNegativeButton("No", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).show();
			}
		}
	});
	// The session is created at the end of onCreate, so it exists before any click can run the
	// task that reads it.
	session = new CashPrefs(this);
    AdManager2.showRewardVideo(this, session);
}

@Override
public void onBackPressed() {
	finish();
}

/**
 * Carries its parse results from the background step to showDeleteResult in fields, so each
 * deletion attempt uses a new instance.
 */
public class DeleteAccountTask extends AsyncTask {
	LoadingDialog progress = new LoadingDialog(DeleteAccount.this);
	/**
	 * statusCode stays "" when the reply has no id element or the request fails, which sends
	 * showDeleteResult to its final branch.
	 */
	String password = "", statusCode = "", message = "";

	protected DeleteAccountTask() {
	}

	@Override
	protected Object doInBackground(Object... params) {
		return performDelete((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showDeleteResult((String) result);
	}

	@Override
	protected void onPreExecute() {
		try {
			progress.setMessage("Loading...\nPlease wait");
			progress.show();
			progress.setCanceledOnTouchOutside(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Always returns null, so the outcome is given only by statusCode and message. On failure
	 * message is set to a retry text and statusCode is left empty.
	 */
	protected String performDelete(String... arg0) {
		String response, encryptedText;
		XmlPullParserFactory pullParserFactory;
		XmlPullParser parser;
		try {
			try {
				password = arg0[0];
				// The password is put into the query as plain text before the whole query string
				// is encoded.
				encryptedText = ReversibleCodec.encode("method=delete_account&unique_id=" + session.getUserId() + "&imei=" + session.getImei()
						+ "&password=" + password + "&output=xml");
				ReversibleCodec.decode(encryptedText);
				// send the encoded request and decode the reply
				ApiPayload.setAction(ApiConfig.getRequestAction());
				ApiPayload.setRequest(encryptedText.trim());
				encryptedText = HttpClient.send(ApiConfig.getServiceUrl(), ApiPayload.getRequest());
				ApiPayload.setAction(ApiConfig.getResponseAction());
				ApiPayload.setResponse(encryptedText.trim());
				response = ReversibleCodec.decode(ApiPayload.getResponse());
				pullParserFactory = XmlPullParserFactory.newInstance();
				pullParserFactory.setNamespaceAware(true);
				parser = pullParserFactory.newPullParser();
				int eventType = -1;
				String qName;
				String temp = "";
				// The reply is trimmed before parsing, because whitespace before the XML
				// declaration makes the pull parser fail.
				parser.setInput(new StringReader(response.trim()));
				eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					qName = parser.getName();
					switch (eventType) {
					case XmlPullParser.START_TAG:
						temp = "";
						break;
					case XmlPullParser.END_TAG:
						// "id" holds the status and "desc" the text shown in the error dialogs;
						// other elements are ignored.
						if (qName.equalsIgnoreCase("id")) {
							statusCode = temp;
						} else if (qName.equalsIgnoreCase("desc")) {
							message = temp;
						}
						break;
					case XmlPullParser.TEXT:
						temp = parser.getText();
						break;
					}
					eventType = parser.next();
				}
			} catch (UnsupportedEncodingException e) {
				message = "Unable to delete account. Please try again.";
			}
		} catch (Exception e) {
			e.printStackTrace();
			// After a failure statusCode is "", so none of the code checks match and the final
			// branch shows this message.
			message = "Unable to delete account. Please try again.";
		}
		return null;
	}

	/**
	 * Runs on the UI thread. The branches are tested in order: the five numeric codes first, then
	 * "N|", then "Y|", then anything else.
	 */
	protected void showDeleteResult(String result) {
		try {
			if (progress.isShowing())
				progress.dismiss();
			// Codes 001 to 005 show the server's desc text.
			if (statusCode.equalsIgnoreCase("001") || statusCode.equalsIgnoreCase("002") || statusCode.equalsIgnoreCase("003") || statusCode.equalsIgnoreCase("004") || statusCode.equalsIgnoreCase("005")) {
				new AlertDialog.Builder(DeleteAccount.this).setTitle("Dorletra")
				.setMessage(message)
				.setPositiveButton("OK", null).show();
			}else if(statusCode.contains("N|")){
				new AlertDialog.Builder(DeleteAccount.this).setTitle("Dorletra")
				.setMessage(statusCode)
				.setPositiveButton("OK", null).show();
			}else if(statusCode.contains("Y|")){
				// NEW_TASK with CLEAR_TASK removes every activity in the task, so the user cannot
				// go back into screens of the deleted account.
				Intent intent=new Intent(DeleteAccount.this,SplashScreen.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				// The stored prefs are cleared after the splash screen is started and before this
				// activity finishes.
				session.clearPrefs();
				finish();
			}else {
				new AlertDialog.Builder(DeleteAccount.this).setTitle("Dorletra")
				.setMessage(message)
				.setPositiveButton("OK", null).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
}
