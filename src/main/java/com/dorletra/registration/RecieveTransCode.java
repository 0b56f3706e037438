/*
 * Checks the transaction code that was sent by email and by SMS, then asks the server to confirm
 * it and opens the new transaction password screen. onCreate reads the expected code, email and
 * mobile from the launching intent, shows masked copies of the contact details and wires the
 * submit button to validateAndSubmit. That method checks both fields locally and only then starts
 * VerifyCodeTask. The task encodes the request, sends it through the static ApiPayload holder and
 * parses the decoded XML reply into its uid and responseCode fields. onPostExecute passes the
 * result to showResult, which picks the next screen.
 */
package com.dorletra.registration;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cash.champ.R;
import com.dorletra.slideview.SlideView;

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

public class RecieveTransCode extends Activity {

	EditText mobileCodeInput, emailCodeInput;
	TextView noteView;
	/**
	 * Expected code from the intent's "verify_code" extra; both typed codes must equal it before
	 * any request is sent.
	 */
	String verifyCode;
	String mobileNo, emailId;
	/**
	 * Supplies getPasswordId(), which is sent as the "uniqueid" request parameter.
	 */
	private CashPrefs session;
	InputMethodManager inputMethodManager;

	NetworkChecker con;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// Hide Title of Window
		setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.recieved_trans_code);

		session =new CashPrefs(this);

		con = new NetworkChecker(getApplicationContext());

		String maskedEmail = null;
		String maskedMobile;
		try {
			/*
			 * Receive values from the intent and mask email and mobile number
			 */

			String _f, _l;
			// getExtras() must be non-null and the extras must hold an email with '@'. If a step
			// throws, the catch sets maskedMobile to null, and maskedEmail keeps whatever it had
			// reached, so the note can show "null".
			verifyCode = getIntent().getExtras().getString("verify_code");
			emailId = getIntent().getExtras().getString("usr_emaiId");
			String id[]=emailId.split("@");
			_f=id[0].substring(0,Math.min(2,id[0].length()));
			maskedEmail=_f+"xxxxxxx@"+ id[1].toString();
			mobileNo = getIntent().getExtras().getString("usr_mobNo");
			// Keeps the last four digits, so "9876543210" becomes "xxxxxxxx3210". A number shorter
			// than four characters throws here and is handled by the catch.
			_l=mobileNo.substring(mobileNo.length()-4);
			maskedMobile = "xxxxxxxx" +_l;
		} catch (Exception e) {
			e.printStackTrace();
			maskedMobile = null;
		}

		/*
		 * Email SMS Note
		 */
		noteView = (TextView) findViewById(R.id.txt_noteTransInCode);
		noteView.setText("Note :- " + "\n" + "Your Transaction code has been sent on your " + "\n" + "EmailID: " + maskedEmail + "\nMobile no: " + maskedMobile);

		/*
		 * Message Received On Your Mobile Number
		 */
		mobileCodeInput =(EditText)findViewById(R.id.et_mobileCode);
		// The listener only fetches the input method service and returns false, so the touch still
		// reaches the field's normal handling.
		mobileCodeInput.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				inputMethodManager = (InputMethodManager)
						getSystemService(Activity.INPUT_METHOD_SERVICE);
				return false;
			}
		});

		/*
		 * Email Input Field
		 */

		emailCodeInput=(EditText)findViewById(R.id.et_emailCode);
		emailCodeInput.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				inputMethodManager = (InputMethodManager)
						getSystemService(Activity.INPUT_METHOD_SERVICE);
				return false;
			}
		});
		/*
		 * Click Button
		 */

		Button submit = (Button) findViewById(R.id.btn_submit);
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				validateAndSubmit();
			}
		});
	}

	/*
	 * Validations
	 */

	protected void validateAndSubmit() {

		if (mobileCodeInput.getText().toString().trim() == null) {
			AlertDialog a = new AlertDialog.Builder(RecieveTransCode.this)
			.setTitle("DorleTra")
			.setMessage("Please enter mobile code")
			.setPositiveButton("OK",null) 		
			.create();
			a.show();
			mobileCodeInput.setText("");
			mobileCodeInput.requestFocus();

		} else if (mobileCodeInput.getText().toString().trim().length()<=3) {
			AlertDialog a = new AlertDialog.Builder(RecieveTransCode.this)
			.setTitle("DorleTra")
			.setMessage("Length should be 4 or greater")
			.setPositiveButton("OK",null) 		
			.create();
			a.show();
			mobileCodeInput.getText().clear();
			mobileCodeInput.requestFocus();
		}  else if(emailCodeInput.getText().toString().trim()==null) {
			AlertDialog a = new AlertDialog.Builder(RecieveTransCode.this)
			.setTitle("DorleTra")
			.setMessage("Please enter code sent to your emailId")
			.setPositiveButton("OK",null) 		
			.create();
			a.show();
			emailCodeInput.getText().clear();
			emailCodeInput.requestFocus();
		}  else if(emailCodeInput.getText().toString().trim().length()<=3) {
			AlertDialog a = new AlertDialog.Builder(RecieveTransCode.this)
			.setTitle("DorleTra")
			.setMessage("Length should be 4 or greater")
			.setPositiveButton("OK",null) 		
			.create();
			a.show();
			emailCodeInput.getText().clear();
			emailCodeInput.requestFocus();
		}else if(con.isConnected()){
			// Both fields must match the same expected code. For example, with verifyCode "4821",
			// the email and mobile fields must both read "4821".
			if(!(emailCodeInput.getText().toString().trim().equals(verifyCode) && mobileCodeInput.getText().toString().trim().equals(verifyCode))) {
				AlertDialog a = new AlertDialog.Builder(RecieveTransCode.this)
				.setTitle("DorleTra")
				.setMessage("Invalid verification code")
				.setPositiveButton("OK",null) 		
				.create();
				a.show();
			}
			else{					
				// The String[] array becomes the task's params array as it is, so the (String[])
				// cast in doInBackground succeeds.
				new VerifyCodeTask().execute(new String[0]);
			}
		}
		else{
			AppUtils.showNoConnectionDialog(RecieveTransCode.this);
		}    

	}

	/*
	 * Button Back Press Call 
	 */
	@Override
	public void onBackPressed() {
		// Back always opens SlideView and finishes this screen, so it is not left on the back
		// stack.
		Intent in =new Intent(this,SlideView.class);
		startActivity(in);
		finish();
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}


	/*
	 * verify Transaction Code by sending to the server
	 */

	public class VerifyCodeTask extends AsyncTask{

		/**
		 * Filled from the reply's "id" and "code" elements in the background and read by
		 * showResult on the UI thread.
		 */
		String uid, responseCode;


		LoadingDialog progressDialog=new LoadingDialog(RecieveTransCode.this);

		protected VerifyCodeTask() {
		}

		@Override
		protected void onPreExecute() {

			try {
				progressDialog.setMessage("Authenticating...\nPlease wait");					
				progressDialog.show();
				// The dialog cannot be cancelled, so it stays up until showResult dismisses it.
				progressDialog.setCancelable(false);	

			} catch (Exception e) {
				e.printStackTrace();
			}	

		}

		@Override
		protected Object doInBackground(Object... params) {

			return verifyCode((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {

			showResult((String) result);

		}

		/**
		 * Returns null when the exchange and parsing finish and "failed" when any step throws. The
		 * server's verdict is carried in uid, not in the return value.
		 */
		protected String verifyCode(String... apiParams) {

			String response = null,payload=null,pn;

			try {


				// The typed codes and the session id are joined as an ampersand-separated query
				// string before the whole string is encoded.
				String param="method=verifycode"+"&"+"emailcode="+emailCodeInput.getText().toString().trim()+"&"+"mobcode="+mobileCodeInput.getText().toString().trim()+"&"+"uniqueid="+session.getPasswordId();
				payload = ReversibleCodec.encode(param);
				// ApiPayload is static shared state: the request endpoint and data are set, the
				// reply is sent to the base URL, and then the endpoint is switched to the response
				// endpoint before the reply is stored.
				ApiPayload.setEndpoint(ApiConfig.getRequestEndpoint());
				ApiPayload.setRequestData(payload.trim());

				String result = HttpClient.send(ApiConfig.getBaseUrl(), ApiPayload.getRequestData());
				ApiPayload.setEndpoint(ApiConfig.getResponseEndpoint());
				ApiPayload.setResponseData(result.trim());

				String res=ReversibleCodec.decode(ApiPayload.getResponseData());

				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser xpp = factory.newPullParser();
				xpp.setInput( new StringReader (res));
				int eventType = xpp.getEventType();

				/*
				 * XmlPull parsing..
				 */

				while (eventType != XmlPullParser.END_DOCUMENT) {				

					switch (eventType){  
					case XmlPullParser.START_TAG:
						pn=xpp.getName();						
						// Tag names are matched case-insensitively, and nextText() reads the
						// element's text. If a tag repeats, the last value wins.
						if(pn.equalsIgnoreCase("id")){

							uid=xpp.nextText();
						} else if(pn.equalsIgnoreCase("code")){
							responseCode=xpp.nextText();


						}

					}
					eventType = xpp.next();

				}
			}catch (UnsupportedEncodingException ue) {
				ue.printStackTrace();
				response = "failed";

			}catch (Exception e) {
				e.printStackTrace();
				response = "failed";

			} 
			return response;

		}

		protected void showResult(String result) {

			try{

				// Results are acted on only while the progress dialog is still showing. If it is
				// already gone, the result is dropped without any message.
				if(progressDialog.isShowing()){
					progressDialog.dismiss();   

					if("failed".equals(result)){
						AlertDialog a=new AlertDialog.Builder(RecieveTransCode.this).setTitle("DorleTra").setMessage("Unable to verify code. Please try again.")
						.setPositiveButton("OK",null)
						.create();
						a.show();
					}else if(uid == null || uid.trim().length() == 0 || "N".equals(uid)){
						AlertDialog a=new AlertDialog.Builder(RecieveTransCode.this).setTitle("DorleTra").setMessage("Sorry! you have entered invalid code.")
						.setPositiveButton("OK",null)
						.create();
						a.show();	
					}else{
						Intent newTransPwd=new Intent(RecieveTransCode.this,NewTransPwd.class);
						// FLAG_ACTIVITY_CLEAR_TOP, together with finish(), keeps this screen from
						// staying beneath NewTransPwd.
						newTransPwd.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						newTransPwd.putExtra("id", uid);

						startActivity(newTransPwd);
						finish();
						overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
}
