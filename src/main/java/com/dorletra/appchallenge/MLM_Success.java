/*
 * Runs after the challenge screen: when it is created it loads the user's profile into CashPrefs
 * and requests a payout, and once the payout call has finished it checks the challenge status.
 * UserInfoTask and PayoutTask are started from onCreate when a connection exists. PayoutTask's
 * onPostExecute starts StatusTask, so the status is read only after the payout request has
 * returned, whatever its outcome. StatusTask either confirms completion in CashPrefs or shows a
 * dialog that sends the user to InstallSlideView. Every request goes through the shared static
 * ApiPayload in the same order: request mode, request data, post, response mode, response data,
 * decode.
 */
package com.dorletra.appchallenge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.cash.champ.R;
import com.dorletra.slideview.InstallSlideView;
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

public class MLM_Success extends Activity{
	CashPrefs session;
	/**
	 * started stays 0 in the shown code, so each onCreate requests a payout when a connection
	 * exists.
	 */
	int started = 0;
	boolean verified=false;
	String challengeStatus = "";
	NetworkChecker connectionChecker;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); //To remove Title bar from app Display
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.mlm_success);
		session = new CashPrefs(MLM_Success.this);//Saves Settings,UserInfos Limits etc.
		connectionChecker = new NetworkChecker(getApplicationContext());//Checker for Internet Connection
		
		// Profile loading and the payout request are started one after the other without waiting
		// on each other, and each checks the connection separately.
		if(connectionChecker.isConnected()){
		new UserInfoTask().execute();
		}
		else{
			AppUtils.showNoConnectionDialog(MLM_Success.this);
		}
		if(started == 0){//Payout request
			if (connectionChecker.isConnected()) { 
				new PayoutTask().execute(); 	
			} 
			else { 		
				AppUtils.showNoConnectionDialog(this); 	
			} 	
		}
		Button startButton = (Button)findViewById(R.id.btn_start);
		startButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(MLM_Success.this, SlideView.class);
				startActivity(i);
				// finish only schedules the close, so the completion flag and the transition set
				// after it still take effect.
				finish();session.setChallengeCompleted(true);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
	}
	
	/**
	 * An empty override swallows the back key, so the default of closing the activity never runs;
	 * the start button and the status dialog are the ways out.
	 */
	public void onBackPressed(){//Back button is disabled on this screen
	}
	/*To get the status of the Challenge 
	 * */
	public class StatusTask extends AsyncTask<String , Void ,String>{
		String responseText = "";
		LoadingDialog progress = new LoadingDialog(MLM_Success.this);

		protected StatusTask() {
		}

		@Override
		protected String doInBackground(String... arg0) {
			String result = null;
			result = checkStatus();
			return result;
		}
		
		/**
		 * Posts an atcstatus request and reads every id element; because this runs off the UI
		 * thread, the alert is built inside runOnUiThread.
		 */
		protected String checkStatus(String... args){
			try {
				String responseData = null; 
					String paramString="method="+"atcstatus"+"&"+"uniqueid="+session.getUserId();
					String encString = ReversibleCodec.encode(paramString);
					ApiPayload.setMode(ApiConfig.requestMode()); 
					ApiPayload.setRequestData(encString.trim());
					responseData = HttpClient.post(ApiConfig.endpoint(),ApiPayload.getRequestData());
					
					ApiPayload.setMode(ApiConfig.responseMode()); 				
					ApiPayload.setResponseData(responseData.trim());
					String decodedText = ReversibleCodec.decode(ApiPayload.getResponseData());
					  
					XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
					factory.setNamespaceAware(true);
					XmlPullParser xpp = factory.newPullParser();
					xpp.setInput(new StringReader(decodedText));
					int eventType = xpp.getEventType();
					while (eventType != XmlPullParser.END_DOCUMENT) {

						if (eventType == XmlPullParser.START_TAG) {
							if(xpp.getName().equalsIgnoreCase("id")){
								challengeStatus = xpp.nextText();
								// N is tested before Y, so a value holding both, such as "NY",
								// counts as not completed; a value with neither changes nothing.
								if(challengeStatus.contains("N")){
									runOnUiThread(new Runnable(){ public void run(){
									new AlertDialog.Builder(MLM_Success.this).setMessage("It seems you have not completed your Challenge, Kindly complete your Challenge first").setTitle("Alert!").
									setPositiveButton("Ok",new DialogInterface.OnClickListener(){
										public void onClick(DialogInterface dialog, int which) {
											// The dialog is not cancellable, so OK is the only way
											// out of it, and it replaces this screen with
											// InstallSlideView.
											Intent i = new Intent(MLM_Success.this, InstallSlideView.class);
											startActivity(i);
											finish();
										}
									}).setCancelable(false).create().show();
									}});
								}else if(challengeStatus.contains("Y")){
										session.setChallengeCompleted(true);
								}
							}
						}
						eventType = xpp.next();
					}
			}
			catch (Exception e) {
				// Any failure is only logged; the completion flag keeps its old value and no
				// dialog appears.
				e.printStackTrace();
			}
			return null;
		}
		
		public void onPreExecute(){
		}
		
		public void onPostExecute(String result){
			try{
				if (progress.isShowing()) { 				
					progress.dismiss(); 			
				} 		
			}
			catch(Exception e){ 		
				e.printStackTrace(); 	
			}
		}
		
	}
	
	 /*Requests the payout, then checks the challenge status.
	  * */  
	public class PayoutTask extends AsyncTask<String, Void, String> {

		LoadingDialog progress = new LoadingDialog(MLM_Success.this);
		String payoutResponse;

		protected PayoutTask() {
		}

		/**
		 * A non-cancellable dialog covers the screen until onPostExecute dismisses it.
		 */
		public void onPreExecute() {
			try {
				progress.setMessage("Authenticating...\nPlease wait");
				progress.show();
				progress.setCancelable(false);
				} 
				catch (Exception e) {
					e.printStackTrace();
				}
		}

		@Override
		public String doInBackground(String... arg0) {
			String result = null;
			result = requestPayout();
			return result;
		}

		protected String requestPayout(String... args) {
			try {
				 
				String responseData = null;
				// The request is method=payout plus the user id, encoded the same way as the other
				// calls.
				String paramString="method="+"payout"+"&"+"uniqueid="+session.getUserId();
				String encString = ReversibleCodec.encode(paramString); 						
				ApiPayload.setMode(ApiConfig.requestMode());
				ApiPayload.setRequestData(encString.trim()); 				
				responseData = HttpClient.post(ApiConfig.endpoint(),ApiPayload.getRequestData());
				ApiPayload.setMode(ApiConfig.responseMode());
				ApiPayload.setResponseData(responseData.trim());
				// The decoded reply is kept in payoutResponse; this method asks for nothing beyond
				// reaching this point without an exception.
				payoutResponse = ReversibleCodec.decode(ApiPayload.getResponseData());
				
	}
		catch (UnsupportedEncodingException e) {
			// Both catches do the same: a toast is posted to the UI thread, the activity is asked
			// to finish, and the trace is logged.
			runOnUiThread(new Runnable(){ public void run(){
			Toast.makeText(getApplicationContext(), "Please ReOpen RewardHub Application", Toast.LENGTH_LONG).show();
			}});
			finish();
			e.printStackTrace();
		}
			catch (Exception e) {
					runOnUiThread(new Runnable(){ public void run(){
					Toast.makeText(getApplicationContext(), "Please ReOpen RewardHub Application", Toast.LENGTH_LONG).show();
					}});
					finish();
					e.printStackTrace();
				}
			return null;
		}

			/**
			 * Runs on the UI thread after requestPayout whatever its outcome, so a status check
			 * follows each payout attempt while a connection exists.
			 */
			protected void onPostExecute(String result) {
				try {
				if (progress.isShowing()) { 				
				progress.dismiss(); 			
				} 		
				} 	
				catch(Exception e){ 		
				e.printStackTrace(); 	
				}
				try{
					if(connectionChecker.isConnected()){
						new StatusTask().execute();
					}else{
						AppUtils.showNoConnectionDialog(MLM_Success.this);
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}

	/**
	 * Copies profile fields from a getuserinfo reply into CashPrefs in the background.
	 */
	public class UserInfoTask extends AsyncTask<String, Void, String> {

		LoadingDialog progress = new LoadingDialog(MLM_Success.this);
		String  referId;

		protected UserInfoTask() {
		}

		public void onPreExecute()
				{
				}

				@Override
				public String doInBackground(String... arg0) {
				String result = null;
				result = loadUserInfo();
				return result;
				}
				
				protected String loadUserInfo(String... args) {
					try {
					String decodedText = "";
					String responseData = null; 	
					
					// The user id is trimmed here, unlike in the other requests.
					String paramString="method="+"getuserinfo"+"&"+"uniqueid="+session.getUserId().trim();
					String encString = ReversibleCodec.encode(paramString);
					ApiPayload.setMode(ApiConfig.requestMode());
					ApiPayload.setRequestData(encString.trim()); 			
					responseData = HttpClient.post(ApiConfig.endpoint(),ApiPayload.getRequestData());
					ApiPayload.setMode(ApiConfig.responseMode()); 				
					ApiPayload.setResponseData(responseData.trim());
					decodedText = ReversibleCodec.decode(ApiPayload.getResponseData());
					  
					XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
					factory.setNamespaceAware(true);
					XmlPullParser xpp = factory.newPullParser();
					xpp.setInput(new StringReader(decodedText));
					int eventType = xpp.getEventType();
					while (eventType != XmlPullParser.END_DOCUMENT) {

						// Tag names are compared without regard to case, and each matched value is
						// written to CashPrefs at once, so fields parsed before a failure stay
						// saved.
						if (eventType == XmlPullParser.START_TAG) {
							if(xpp.getName().equalsIgnoreCase("balance")){
								String value = xpp.nextText();
								session.setBalance(value);
							}else if(xpp.getName().equalsIgnoreCase("image")){
								String value = xpp.nextText();
								session.setImage(value);
							}else if(xpp.getName().equalsIgnoreCase("loginid")){
								String value = xpp.nextText();
								session.setUserLoginId(value);
							}
							else if(xpp.getName().equalsIgnoreCase("name")){
								String value = xpp.nextText();
								session.setUserName(value);
							}
							else if(xpp.getName().equalsIgnoreCase("rank")){
								String value = xpp.nextText();
								session.setUserRank(value);
							}
							else if(xpp.getName().equalsIgnoreCase("country")){
								String value = xpp.nextText();
								session.setUserCountry(value);
							}
							else if(xpp.getName().equalsIgnoreCase("sponserid")){
								String value = xpp.nextText();
								session.setSponsorId(value);
							}else if(xpp.getName().equalsIgnoreCase("referid")){
								// referId is kept only on the task and is not written to
								// CashPrefs.
								referId = xpp.nextText();
							}
						}
						eventType = xpp.next();
					}
					}
					catch(UnsupportedEncodingException e){
					// UnsupportedEncodingException has to be caught before Exception because it is
					// a subclass of it; both handlers only log.
					e.printStackTrace();
					}
					catch (Exception e) {
					e.printStackTrace();
					}
					return null;
					}

		/**
		 * Only dismisses the dialog if it is showing; this task changes nothing on screen.
		 */
		protected void onPostExecute(String result) {
			try {
				if (progress.isShowing()) {
						progress.dismiss();
						}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	 }
}
