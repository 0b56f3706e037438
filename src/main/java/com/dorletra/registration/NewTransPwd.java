/*
 * Lets the user set a new transaction password, with the same flow as the login-password screen
 * but sending type=2. submitPassword validates the two fields and, when NetworkChecker reports a
 * connection, starts TransPasswordTask. The task posts the encoded request, parses the decoded XML
 * reply for an "id" element into verifyResult, and handleResult opens TransCngSuccessful when that
 * value is "Y" or shows an alert. Back returns to SlideView instead of the login screen.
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
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.cash.champ.R;
import com.dorletra.ChampApplication;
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

public class NewTransPwd extends Activity {
	
	CashPrefs session;
	EditText passwordField,confirmPasswordField;
	InputMethodManager inputMethodManager;
	NetworkChecker connectionChecker;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.new_trans_pwd);
		AppUtils.trackScreen(((ChampApplication) getApplication()).getTracker(), getClass().getName());
		connectionChecker= new NetworkChecker(getApplicationContext());
		session = new CashPrefs(NewTransPwd.this);
		
		Bundle bnd = getIntent().getExtras();  
		// Reads "email_Detail" and discards the value, but the call still requires the intent to
		// carry extras.
		bnd.getString("email_Detail");

		passwordField=(EditText) findViewById(R.id.et_transpassword);
		passwordField.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1)
			{
				// Returning false leaves touch handling to the EditText; only the input method
				// service is cached.
				inputMethodManager=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                return false;
			}
		});
		
		confirmPasswordField=(EditText) findViewById(R.id.et_cnf_transpassword);
		confirmPasswordField.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1)
			{
				inputMethodManager=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                return false;
			}
		});
		
		Button submitButton=(Button)findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				submitPassword();
			}
		});
	}
	
	/**
	 * Each check that fails shows its own alert and returns focus to the field it clears; the
	 * network request starts only after all checks pass.
	 */
	protected void submitPassword()
	{
		if(passwordField.getText().toString().trim()==null)
		{
			AlertDialog alertDialog = new AlertDialog.Builder(NewTransPwd.this).setTitle("DorleTra").setMessage("Please enter new Password").setPositiveButton("OK", null).create();
			alertDialog.show();
			passwordField.setText("");
			passwordField.requestFocus();
		}
		
		else if(passwordField.getText().toString().trim().length()<=3)
		{
			AlertDialog alertDialog = new AlertDialog.Builder(NewTransPwd.this).setTitle("DorleTra").setMessage("Password Length must be 4").setPositiveButton("OK", null).create();
			alertDialog.show();
			passwordField.getText().clear();
			passwordField.requestFocus();
		}
		
		else if(!confirmPasswordField.getText().toString().trim().equals(passwordField.getText().toString().trim()))
		{
			AlertDialog alertDialog = new AlertDialog.Builder(NewTransPwd.this).setTitle("DorleTra").setMessage("Password Mismatch !!").setPositiveButton("OK", null).create();
			alertDialog.show();
			confirmPasswordField.getText().clear();
			confirmPasswordField.requestFocus();
		}
		else if(connectionChecker.isConnected())
		{
			TransPasswordTask  logintaskbobj = new TransPasswordTask();
			// Passing a String[] lets the (String[]) cast on the varargs array succeed.
			logintaskbobj.execute(new String[0]);
			
		}
		else
		{
			AppUtils.showNoConnection(NewTransPwd.this);
		}
	}
	
	 public class TransPasswordTask extends AsyncTask
	 {
	    LoadingDialog waitDialog = new LoadingDialog(NewTransPwd.this);
		/**
		 * Written on the background thread by requestReset and read on the main thread in
		 * handleResult after it finishes.
		 */
		String verifyResult;
		
		protected TransPasswordTask() {}
		
		@Override
		protected Object doInBackground(Object... params) 
		{
			return this.requestReset((String[])params);
		}; 

		@Override
		protected void onPostExecute(Object result) 
		{
			// The result argument is always null, and handleResult relies on verifyResult instead.
			this.handleResult((String)result);
		}; 

		@Override
		protected void onPreExecute() 
		{
			try 
			{
				waitDialog.setMessage("Authenticating...\nPlease wait");
				waitDialog.show();
				// Set non-cancellable so a back press cannot dismiss it, which keeps the isShowing
				// gate in handleResult true.
				waitDialog.setCancelable(false);
			} 
			catch(Exception e) {e.printStackTrace();}
		};

		protected String requestReset(String... params)
		{
			try
			{		
				// type=2 selects the transaction password; otherwise the payload matches the
				// login-password request, including the session's password id.
				String rawPayload = "method=forgotpass&uniqueid="+session.getPasswordId()+"&password="+passwordField.getText().toString().trim()+"&type=2";
				String encodedPayload = ReversibleCodec.encode(rawPayload);
				ApiPayload.setUrl(ApiConfig.getRequestUrl());
				ApiPayload.setRequestBody(encodedPayload.trim());
				String response = HttpClient.post(ApiConfig.getServerUrl(), ApiPayload.getRequestBody());
				ApiPayload.setUrl(ApiConfig.getResponseUrl());
				ApiPayload.setResponseBody(response.trim());
				
				// The decoded text must be XML; a parse failure drops into the catch below and
				// leaves verifyResult null.
				String decodedResponse =ReversibleCodec.decode(ApiPayload.getEncodedResponse());
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser parser = factory.newPullParser();
				parser.setInput(new StringReader(decodedResponse));
				
				int eventType = parser.getEventType();
				// Scans to END_DOCUMENT, reading the text of every "id" tag, compared without
				// case; a later tag replaces an earlier value.
				while (eventType != XmlPullParser.END_DOCUMENT)
				{
					switch (eventType)
					{
						case XmlPullParser.START_TAG:
								String name = parser.getName();
								if(name.equalsIgnoreCase("id"))
									{
										verifyResult = parser.nextText();
									}
								
					}
					eventType = parser.next();
				}		
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return null;
		}

		protected void handleResult(String result) 
		{
			try 
			{
				// The dialog is dismissed before branching, so both the success screen and the
				// alert appear without it.
				if(waitDialog.isShowing())
				{
					waitDialog.dismiss();
					
					// Only the exact text "Y" counts as success; any other value, or none, shows
					// the alert.
					if("Y".equals(verifyResult))
					{
						Intent intent=new Intent(NewTransPwd.this,TransCngSuccessful.class);
						NewTransPwd.this.startActivity(intent);
						NewTransPwd.this.finish();
						NewTransPwd.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					}
					else
					{
						AlertDialog alertDialog = new AlertDialog.Builder(NewTransPwd.this).setTitle("DorleTra").setMessage("Code not verified. Contact to admin !!").setPositiveButton("OK", null).create();
						alertDialog.show();
					}
				}
						
			} 
			catch(Exception e)
			{
				e.printStackTrace();
			} 
		};
	}

	@Override
	public void onBackPressed()
	{
	// Back leads to SlideView rather than the login screen, and this activity is finished so it is
	// not kept on the stack.
	NewTransPwd.this.startActivity(new Intent(NewTransPwd.this,SlideView.class));
	NewTransPwd.this.finish();
	NewTransPwd.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
  }
}
