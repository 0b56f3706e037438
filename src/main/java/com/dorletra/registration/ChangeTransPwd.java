/*
 * Screen that recovers a transaction password from a mobile number and email, plus a refer ID when
 * opened from login. The launching intent's "from" extra decides whether the refer ID field is
 * shown and checked. It also decides whether the first value sent is that field's text or the user
 * id stored in CashPrefs. After the checks pass, a confirmation dialog starts TransPwdTask on Yes
 * if the device is online. The task encodes the request, sends it, decodes the XML reply and reads
 * its id, result and code tags. It then shows a success dialog that closes the screen, or an error
 * dialog that keeps it open.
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
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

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

/**
 * Retrieve transaction password based on the Email and mobile number
 * 
 */

public class ChangeTransPwd extends AppCompatActivity {

	/**
	 * source holds the "from" extra; its empty default is replaced in onCreate.
	 */
	String email, source = "";
	EditText referIdField, mobileField, mailField;
	InputMethodManager inputMethodManager;
	NetworkChecker networkChecker;
	CashPrefs userSession;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.change_trans_pwd);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		// The launching intent must carry extras with a "from" value, because it is read here
		// without a check.
		Bundle extras = getIntent().getExtras();
		source = extras.getString("from");

		// The layout may lack a toolbar. When there is one, its up arrow calls onBackPressed,
		// which just finishes this screen.
		if (toolbar != null) {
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

		userSession = new CashPrefs(this);
		networkChecker = new NetworkChecker(getApplicationContext());

		/* Enter Your Refer ID */
		referIdField = (EditText) findViewById(R.id.et_referid_changepassword);
		// The refer ID field is shown only when "from" equals "login", ignoring case; otherwise it
		// is removed from the layout.
		if (source.equalsIgnoreCase("login")) {
			referIdField.setVisibility(View.VISIBLE);
		} else {
			referIdField.setVisibility(View.GONE);
		}

		/* Enter Mobile Number */
		mobileField = (EditText) findViewById(R.id.et_mobileno_chngpwd);
		mobileField.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				return false;
			}
		});
		// The "91" prefill counts toward the ten-character minimum in submit, so with it a user
		// needs eight more characters to pass.
		mobileField.setText("91");

		mailField = (EditText) findViewById(R.id.et_mailId_chngpwd);

		// Read once, before the user types, so it holds only the layout's initial text.
		email = mailField.getText().toString();
		mailField.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				return false;
			}
		});
		((Button) findViewById(R.id.btn_submit))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						submit();
					}
				});
	}

	/**
	 * Month is zero-based from the picker. Example: 9 December 1999 arrives as month 11, becomes
	 * 12, and gives "1999-12-09" in the refer ID field.
	 */
	private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {

			try {

				monthOfYear = monthOfYear + 1;
				String inputDate = year
						+ "-"
						+ (monthOfYear < 10 ? "0" + monthOfYear : String
								.valueOf(monthOfYear))
						+ "-"
						+ (dayOfMonth < 10 ? "0" + dayOfMonth : String
								.valueOf(dayOfMonth));

				referIdField.setText(inputDate.trim());

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	/**
	 * Two branches share the same checks, and only the "login" branch adds the refer ID check. The
	 * first failing field gets an alert, is cleared and gets focus. No request is sent until the
	 * user confirms.
	 */
	protected void submit() {
		// TRANSACTION PASSWORD
		if (source.equalsIgnoreCase("login")) {
			// The refer ID needs at least 5 characters after trimming: "AB123" passes and "AB12"
			// fails.
			if (referIdField.getText().toString().trim() == null
					|| referIdField.getText().toString().trim().length() < 5) {
				new AlertDialog.Builder(ChangeTransPwd.this)
						.setTitle("DorleTra")
						.setMessage("Enter valid Refer ID")
						.setPositiveButton("OK", null).create().show();
				referIdField.getText().clear();
				referIdField.requestFocus();
			} else if (mobileField.getText().toString().trim() == null
					|| mobileField.getText().toString().length() < 10) {
				new AlertDialog.Builder(ChangeTransPwd.this)
						.setTitle("DorleTra")
						.setMessage("Length must be 10 and above!")
						.setPositiveButton("OK", null).create().show();
				mobileField.setText("");
				mobileField.requestFocus();
			} else if (!Patterns.EMAIL_ADDRESS.matcher(
					mailField.getText().toString()).matches()) {
				new AlertDialog.Builder(ChangeTransPwd.this)
						.setTitle("DorleTra")
						.setMessage("Enter valid email address !")
						.setPositiveButton("OK", null).create().show();
				mailField.getText().clear();
				mailField.requestFocus();
			} else {

				// The summary shows the typed values, and the connection is checked only when Yes
				// is pressed.
				AlertDialog.Builder b = new AlertDialog.Builder(
						ChangeTransPwd.this);
				b.setMessage(
						"Confirm: " + "\nRefer ID: "
								+ referIdField.getText().toString()
								+ "\nEmail: "
								+ mailField.getText().toString().trim()
								+ "\nPhone: "
								+ mobileField.getText().toString().trim())
						.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										if (networkChecker.isOnline()) {
											TransPwdTask task = new TransPwdTask();
											// Inside this branch source is "login", so the refer
											// ID is sent as the first value.
											if (source
													.equalsIgnoreCase("login")) {
												task.execute(new String[] {
														referIdField.getText()
																.toString(),
														mobileField.getText()
																.toString(),
														mailField.getText()
																.toString() });
											} else {
												task.execute(new String[] {
														userSession.getUserId(),
														mobileField.getText()
																.toString(),
														mailField.getText()
																.toString() });
											}
										} else {
											AppUtils.showNoConnectionDialog(ChangeTransPwd.this);
										}
									}
								})
						.setNegativeButton("No",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										dialog.dismiss();
									}
								});
				AlertDialog alert = b.create();
				alert.setTitle("Are You Sure?");
				alert.show();

			}
		} else {
			// Outside the login flow the refer ID is neither checked nor shown, and only mobile
			// and email are validated.
			if (mobileField.getText().toString().trim() == null
					|| mobileField.getText().toString().length() < 10) {
				new AlertDialog.Builder(ChangeTransPwd.this)
						.setTitle("DorleTra")
						.setMessage("Length must be 10 and above!")
						.setPositiveButton("OK", null).create().show();
				mobileField.setText("");
				mobileField.requestFocus();
			} else if (!Patterns.EMAIL_ADDRESS.matcher(
					mailField.getText().toString()).matches()) {
				new AlertDialog.Builder(ChangeTransPwd.this)
						.setTitle("DorleTra")
						.setMessage("Enter valid email address !")
						.setPositiveButton("OK", null).create().show();
				mailField.getText().clear();
				mailField.requestFocus();
			} else {
				AlertDialog.Builder b = new AlertDialog.Builder(
						ChangeTransPwd.this);
				b.setMessage(
						"Confirm: " + "\nEmail: "
								+ mailField.getText().toString().trim()
								+ "\nPhone: "
								+ mobileField.getText().toString().trim())

						.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										if (networkChecker.isOnline()) {
											TransPwdTask task = new TransPwdTask();
											// In this branch source is not "login", so the stored
											// user id from CashPrefs is sent as the first value.
											if (source
													.equalsIgnoreCase("login")) {
												task.execute(new String[] {
														referIdField.getText()
																.toString(),
														mobileField.getText()
																.toString(),
														mailField.getText()
																.toString() });
											} else {
												task.execute(new String[] {
														userSession.getUserId(),
														mobileField.getText()
																.toString(),
														mailField.getText()
																.toString() });
											}
										} else {
											AppUtils.showNoConnectionDialog(ChangeTransPwd.this);
										}
									}
								})
						.setNegativeButton("No",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										dialog.dismiss();
									}
								});
				AlertDialog alert = b.create();
				alert.setTitle("Are You Sure?");
				alert.show();

			}
		}
	}

	@Override
	public void onBackPressed() {
		// Only closes this screen, returning to whichever screen started it.
		finish();
	}

	// Get and validate user details
	public class TransPwdTask extends AsyncTask<Object, Object, Object> {

		/**
		 * resultId, message and code are filled by the parser. referId keeps the first value sent,
		 * so showResult can compare the reply with it.
		 */
		String email, resultId, message, referId = "", code;
		LoadingDialog loadingDialog = new LoadingDialog(ChangeTransPwd.this);

		protected TransPwdTask() {
		}

		@Override
		protected Object doInBackground(Object... arg0) {
			return fetchDetails((String[]) arg0);
		}

		@Override
		protected void onPostExecute(Object result) {
			showResult((String) result);
		}

		@Override
		protected void onPreExecute() {
			try {
				loadingDialog.setMessage("Authenticating...\nPlease wait");
				loadingDialog.show();
				loadingDialog.setCancelable(false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Expects three values: the refer ID or user id, the mobile number and the email.
		 */
		protected String fetchDetails(String... urival) {
			email = urival[2];
			referId = urival[0];
			
			/* Retrieve and validate the user details */
			try {
				String data = "method=getdetails" + "&dob=" + urival[0]
						+ "&mobile=" + urival[1] + "&email=" + urival[2]
						+ "&password=12345";
				final String encrip_data = ReversibleCodec.encode(data);

				// setKey runs right before setRequest here and right before setResponse below,
				// with a different key each time. Keep each pair together and in this order.
				ApiPayload.setKey(ApiConfig.getRequestKey());
				ApiPayload.setRequest(encrip_data.trim());

				String response = HttpClient.send(ApiConfig.getBaseUrl(),
						ApiPayload.getRequest());

				ApiPayload.setKey(ApiConfig.getSecretKey());
				ApiPayload.setResponse(response.trim());

				String decrip_data = ReversibleCodec.decode(ApiPayload
						.getResponse());

				XmlPullParserFactory factory = XmlPullParserFactory
						.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser parser = factory.newPullParser();

				parser.setInput(new StringReader(decrip_data));
				int eventType;

				// Reads id, result and code start tags, ignoring case; a later tag with the same
				// name overwrites the earlier value.
				eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					if (eventType == XmlPullParser.START_TAG) {
						if (parser.getName().equalsIgnoreCase("id")) {
							resultId = parser.nextText();
							// The returned id is also saved through CashPrefs.
							userSession.setPasswordId(resultId);
						} else if (parser.getName().equalsIgnoreCase("result")) {
							message = parser.nextText();
						}else if (parser.getName().equalsIgnoreCase("code")) {
							code = parser.nextText();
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

		// Display result
		protected void showResult(String urival) {
			try {
				// The result is handled only while the loading dialog is still showing.
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();

					// Success means the id is "Y" or equals the first value sent, ignoring case:
					// sending "AB123" and getting back "ab123" counts as success. On success, OK
					// also finishes the screen.
					if (resultId != null && (resultId.equalsIgnoreCase("Y")
							|| resultId.equalsIgnoreCase(referId))) {
						new AlertDialog.Builder(ChangeTransPwd.this)
								.setTitle("DorleTra")
								.setMessage(
										"Your Password send to your registered email address and mobile number.")
								.setPositiveButton("OK",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
												finish();
											}
										}).create().show();
					} else {
						// Shows the server's result text if there was one, otherwise a generic
						// message. The screen stays open so the user can try again.
						new AlertDialog.Builder(ChangeTransPwd.this)
								.setTitle("DorleTra").setMessage(message != null ? message
										: "Unable to process request. Please try again.")
								.setPositiveButton("OK", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
										dialog.dismiss();

									}
								}).create().show();
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
