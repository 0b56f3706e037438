/*
 * Screen that recovers a login password from a date of birth, mobile number and email. Touching
 * the date field opens a date picker, and the picker writes a yyyy-MM-dd string back into that
 * field. Submit checks the fields one by one and, when the device is online, starts LoginPwdTask.
 * The task encodes the request, sends it, decodes the reply and reads its id, result and code tags
 * into its own fields. It then either opens RecieveLogInCode or shows an "Invalid User" alert.
 */
package com.dorletra.registration;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;

import com.cash.champ.R;
import com.dorletra.ChampApplication;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;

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
 * Retrieve log in password based on the date of birth, mobile number and email
 *
 */

public class ChangeLogInPwd extends Activity {

	/**
	 * Form inputs; the background task reads their text directly instead of receiving it as
	 * arguments.
	 */
	EditText dobField, mobileField, mailField;
	ImageView forgotPasswordIcon;
	InputMethodManager inputMethodManager;
	NetworkChecker networkChecker;
	private CashPrefs userSession;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires requestWindowFeature to run before setContentView, so this order must
		// stay.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Keeps the soft keyboard hidden when the screen first opens.
		this.getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.change_login_pwd);

		AppUtils.sendApiRequest(((ChampApplication) getApplication()).getTracker(),
				this.getClass().getName());

		userSession = new CashPrefs(this);
		networkChecker = new NetworkChecker(getApplicationContext());

		dobField = (EditText) findViewById(R.id.et_dob);
		dobField.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// Reacting only to ACTION_DOWN opens one picker per tap rather than one per move
				// or up event. The picker starts at today's date.
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					final Calendar c = Calendar.getInstance();
					int mYear = c.get(Calendar.YEAR);
					int mMonth = c.get(Calendar.MONTH);
					int mDay = c.get(Calendar.DAY_OF_MONTH);

					new DatePickerDialog(ChangeLogInPwd.this, dateSetListener,
							mYear, mMonth, mDay).show();
				}
				// Returning false lets the EditText still handle the touch normally.
				return false;
			}
		});

		forgotPasswordIcon = (ImageView) findViewById(R.id.img_forgotpassword);

		forgotPasswordIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The dialog only explains the form. Because it is not cancelable, only its Ok
				// button closes it.
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ChangeLogInPwd.this);
				builder.setMessage(
						"If you forgot your Password. Please fill up mentioned Details to retrieve your Password.")
						.setCancelable(false)
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int id) {
										dialog.cancel();
									}
								});
				AlertDialog alert = builder.create();
				alert.setTitle("Forgot Password?");
				alert.show();
			}
		});
		/* Enter Mobile Number */
		mobileField = (EditText) findViewById(R.id.et_mobileno);
		mobileField.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Looks up the input method service on each touch; returning false keeps the
				// field's normal focus behaviour.
				inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				return false;
			}
		});

		/* Enter Your Email Address */
		mailField = (EditText) findViewById(R.id.et_mailId);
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
	 * DatePicker months are zero-based, so one is added before padding. Example: 5 March 2001
	 * arrives as month 2, becomes 3, and yields "2001-03-05".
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
				dobField.setText(inputDate.trim());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Checks run in order, and only the first failing field gets an alert, is cleared and gets
	 * focus. A date must be longer than 5 characters, and a picker date is always 10. A mobile
	 * number needs at least 10 characters after trimming: "9876543210" passes and "987654321"
	 * fails. The email only has to be non-empty.
	 */
	protected void submit() {
		if (dobField.getText().toString().trim() == null
				|| dobField.getText().toString().trim().length() <= 5) {
			new AlertDialog.Builder(ChangeLogInPwd.this)
					.setTitle("DorleTra")
					.setMessage("Enter valid Date of Birth")
					.setPositiveButton("OK", null).create().show();
			dobField.getText().clear();
			dobField.requestFocus();
		} else if (mobileField.getText().toString().trim() == null
				|| mobileField.getText().toString().trim().length() <= 9) {
			new AlertDialog.Builder(ChangeLogInPwd.this)
					.setTitle("DorleTra")
					.setMessage("Length must be 10 and above !")
					.setPositiveButton("OK", null).create().show();
			mobileField.setText("");
			mobileField.requestFocus();
		} else if (mailField.getText().toString().trim() == null
				|| mailField.getText().toString().trim().length() == 0) {
			new AlertDialog.Builder(ChangeLogInPwd.this)
					.setTitle("DorleTra")
					.setMessage("You must enter an email address !")
					.setPositiveButton("OK", null).create().show();
			mailField.getText().clear();
			mailField.requestFocus();
		} else {

			// When offline, only the no-connection dialog appears and no request is sent.
			if (networkChecker.isOnline()) {
				LoginPwdTask task = new ChangeLogInPwd.LoginPwdTask();
				// The empty array is not used for the request; fetchDetails builds it from the
				// fields.
				task.execute(new String[0]);
			} else {
				AppUtils.showNoConnectionDialog(ChangeLogInPwd.this);
			}
		}
	}

	// Get and validate userdetails
	public class LoginPwdTask extends AsyncTask<Object, Object, Object> {

		/**
		 * userId and resultMessage stay null until the reply sets them.
		 */
		String resultMessage, userId;
		/**
		 * Each submit builds a new task, so each request gets its own loading dialog.
		 */
		LoadingDialog loadingDialog = new LoadingDialog(ChangeLogInPwd.this);
		/**
		 * Starts as "N" and is sent as the password parameter. A code tag in the reply overwrites
		 * it, and that value is passed to the next screen.
		 */
		String verifyCode = "N";

		protected LoginPwdTask() {
		}

		@Override
		protected Object doInBackground(Object... arg0) {
			// Runs off the main thread; its return value goes to onPostExecute.
			return fetchDetails((String[]) arg0);
		}

		@Override
		protected void onPostExecute(Object result) {
			// Runs on the main thread after the request, so it may touch views.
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

		protected String fetchDetails(String... urival) {

			try {
				String data = "method=getdetails&dob="
						+ dobField.getText().toString().trim() + "&mobile="
						+ mobileField.getText().toString().trim() + "&email="
						+ mailField.getText().toString().trim() + "&password="
						+ verifyCode;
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

				// Walks every parser event. On each start tag named id, result or code (case
				// ignored) it reads the element text; a later tag with the same name overwrites
				// the earlier value, and other tags are skipped.
				XmlPullParserFactory factory = XmlPullParserFactory
						.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser parser = factory.newPullParser();

				parser.setInput(new StringReader(decrip_data));
				int eventType;

				eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					if (eventType == XmlPullParser.START_TAG) {
						if (parser.getName().equalsIgnoreCase("id")) {
							userId = parser.nextText();
							// The returned id is also stored in the preferences through CashPrefs.
							userSession.setPasswordId(userId);
						} else if (parser.getName().equalsIgnoreCase("result")) {
							resultMessage = parser.nextText();
						} else if (parser.getName().equalsIgnoreCase("code")) {
							verifyCode = parser.nextText();
						}
					}
					eventType = parser.next();
				}

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The outcome is carried by the task's fields, not by this return value.
			return null;
		}

		// Display result
		protected void showResult(String urival) {
			try {
				// Nothing is shown unless the loading dialog is still up.
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
					// Success means a non-null id other than "N". The code, email and mobile
					// number go to RecieveLogInCode, and this screen finishes, so Back does not
					// return to it.
					if (userId != null && !userId.equals("N")) {
						Intent intent = new Intent(ChangeLogInPwd.this,
								RecieveLogInCode.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("verify_code", verifyCode);
						intent.putExtra("usr_emaiId", mailField.getText()
								.toString().trim());
						intent.putExtra("usr_mobNo", mobileField.getText()
								.toString().trim());
						startActivity(intent);
						finish();
						overridePendingTransition(R.anim.slide_in_right,
								R.anim.slide_out_left);
						
					} else {
						new AlertDialog.Builder(ChangeLogInPwd.this)
								.setTitle("DorleTra")
								.setMessage("Invalid User")
								.setPositiveButton("OK", null).create().show();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back goes explicitly to LogInUser and closes this screen, sliding in the reverse
		// direction of the forward transition.
		Intent intent = new Intent(ChangeLogInPwd.this, LogInUser.class);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
}
