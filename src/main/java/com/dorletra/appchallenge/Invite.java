/*
 * Shows a list of invite messages fetched from the server and lets the user share either a chosen
 * message or a typed one through the system share chooser. onCreate wires the views and, when a
 * connection exists, starts InviteMessageTask. That task posts an encoded getinvitemessage
 * request, reads each inv_description element and swaps the literal 123456 in it for the user's
 * id. Its onPostExecute appends the results to inviteMessages and sends message 1 to
 * messageHandler, which rebuilds the list adapter; onResume sends the same message, so the list is
 * also bound before the fetch ends. selectedMessage is the single slot that both the list click
 * and the button fill before shareInvite reads it.
 */
package com.dorletra.appchallenge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.cash.champ.R;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import unnamed.ApiConfig;
import unnamed.ApiPayload;
import unnamed.AppUtils;
import unnamed.CashPrefs;
import unnamed.HttpClient;
import unnamed.InviteListAdapter;
import unnamed.LoadingDialog;
import unnamed.NetworkChecker;
import unnamed.ReversibleCodec;

/*
 * Purpose : To Get List of messages For Invite Friends using social Media
 * */
public class Invite extends Activity{
	EditText messageInput;
	Button inviteButton;
	String selectedMessage;
	NetworkChecker connectionChecker;
	ListView shareList; private CashPrefs session;
	/**
	 * loaded stays 0 in the shown code, so every onCreate starts a fresh fetch when a connection
	 * exists.
	 */
	int loaded = 0,pendingState=1;
	ImageView tutorialImage,helpImage;
	List<String> inviteMessages = new ArrayList<String>();
	 /**
	  * Created on the main thread during construction, so handleMessage runs there and may touch
	  * the ListView; what 1 rebinds the list to the current contents of inviteMessages, and any
	  * other code is ignored.
	  */
	 public Handler messageHandler = new Handler() {
		 public void handleMessage(Message msg) {
	            if (msg.what == 1) {
	               InviteListAdapter adapter = createAdapter();
	               if (adapter != null)shareList.setAdapter(adapter);
	            }
	       }
	  };
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/**To Remove Title bar**/
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);//To prevent from opening keyboard on app launch
		setContentView(R.layout.invite_earn);
		
		connectionChecker = new NetworkChecker(getApplicationContext());//Checker for internet connection
		// Clearing here and again just before the fetch keeps entries from appearing twice; the
		// adapters bound on resume read this same list.
		inviteMessages.clear();
		session = new CashPrefs(Invite.this);
		tutorialImage = (ImageView)findViewById(R.id.img_tutorial);//Show tutorial for inviting your friends...
		tutorialImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(Invite.this);
				builder.setMessage("To Join Your Friends In your Network Please chose any message And then Select Any social Media Icon and Share the Link With Him.As He Clicks on Your Given link then He will automatically Joins in your Network.\nYou can Also Give him Your Direct Referral ID for Joining.\nEg. : http://rewardhub.example/12345 Here 12345 is Your Refer ID.")
				.setCancelable(false)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				AlertDialog alert = builder.create();
				alert.setTitle("How to Invite?");
				alert.show();
			}
		});
		
		helpImage = (ImageView)findViewById(R.id.invite_help);//Displays Information about Invite & Earn
		helpImage.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
							ImageView img= new ImageView(Invite.this);
							img.setImageResource(R.drawable.invite_note);AlertDialog alert = null;
							alert = new AlertDialog.Builder(Invite.this,AlertDialog.THEME_HOLO_LIGHT)
							.setMessage("Invite & Earn").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
								}
							}).setView(img).create();
							alert.show();
					}
				});
		
		messageInput=(EditText)findViewById(R.id.et_inviteMsg);//Custom invite message
		inviteButton=(Button)findViewById(R.id.btn_invite);//Invite Button to share the message with your friends..
		shareList=(ListView)findViewById(android.R.id.list);//List of invite messages to share..
		shareList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long arg3) {
				// position indexes inviteMessages directly, so a tap on the "No data found"
				// placeholder shares that placeholder text.
				selectedMessage = inviteMessages.get(position).toString().trim();
				Toast.makeText(Invite.this, "Ask your Friend to Open the Installed App for atleast 1 minute and Open link using Google Chrome/Google Play Store.", Toast.LENGTH_LONG).show();
				shareInvite();
			}
		});
		
		inviteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Trimming first means input of only spaces counts as empty and is refused, e.g. "
				// " becomes "".
				selectedMessage = messageInput.getText().toString().trim();
				if (selectedMessage.isEmpty()) {
					new AlertDialog.Builder(Invite.this).setTitle("RewardHub")
							.setMessage("You must enter custom message")
							.setPositiveButton("OK", null).create().show();
					
					messageInput.setText("");
					messageInput.requestFocus();
					}
				else{
				shareInvite();
				}
			}
		});
		
		if(loaded==0){
			// Without a connection no task runs, so onResume binds an empty list.
			if(connectionChecker.isConnected()){
				inviteMessages.clear();
				new InviteMessageTask().execute();
			}else{
				AppUtils.showNoConnectionDialog(this);
			}
		}
	}
	
	/**
	 * Reads selectedMessage, so callers must set it first; createChooser makes the system offer
	 * the target apps each time instead of using a default.
	 */
	private void shareInvite() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, selectedMessage);
		startActivity(Intent.createChooser(intent, "Share via"));
	}
	
	// Currently does nothing.
	public static void hideKeyboard(Activity activity) {
    }
	
	public void onPause() {
		super.onPause();
	}
	
	public void onResume() {
		super.onResume();
		// Binds the list right away from whatever inviteMessages holds; on first start that is
		// usually empty, and the task's onPostExecute rebinds once data arrives.
		messageHandler.sendEmptyMessage(1);
	}
	
	/**
	 * inviteMessages is assigned at its declaration and never set to null in this class, so an
	 * adapter is returned in practice.
	 */
	public InviteListAdapter createAdapter() {
	        if (inviteMessages != null) {
	            return new InviteListAdapter(this, R.layout.invite_list_view, inviteMessages);
	        }
	        return null;
	    }
	
	/**
	 * The request and parse run on AsyncTask's worker thread, and the merge runs on the UI thread,
	 * so fetched and failed are written in the background and read only after doInBackground
	 * returns.
	 */
	public class InviteMessageTask extends AsyncTask<String, Void, String> {
		String messageText;
		List<String> fetched = new ArrayList<String>();
		boolean failed;
		LoadingDialog progress = new LoadingDialog(Invite.this);

		public void onPreExecute() {// Calling Loading Dialog Here..
			hideKeyboard(Invite.this);
			progress.setMessage("loading..");
			progress.show();
			progress.setCanceledOnTouchOutside(false);
		}

		public String doInBackground(String... arg0) {
			try {
				String responseData = null;
				// The parameters form one query-style string, e.g.
				// method=getinvitemessage&uniqueid=42 for user 42, which is encoded before
				// sending.
				String paramString = "method=" + "getinvitemessage" + "&"
						+ "uniqueid=" + session.getUserId();
				String encString = ReversibleCodec.encode(paramString);
				// ApiPayload is static and shared by every request, and the steps run in a fixed
				// order: request mode, request data, post, response mode, response data, decode.
				ApiPayload.setMode(ApiConfig.requestMode());
				ApiPayload.setRequestData(encString.trim());
				responseData = HttpClient.post(ApiConfig.endpoint(),ApiPayload.getRequestData());

				ApiPayload.setMode(ApiConfig.responseMode());
				// A null response throws here, which lands in the catch and sets failed.
				ApiPayload.setResponseData(responseData.trim());
				String decodedText = ReversibleCodec.decode(ApiPayload.getResponseData());

				XmlPullParserFactory factory = XmlPullParserFactory
						.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser xpp = factory.newPullParser();
				xpp.setInput(new StringReader(decodedText));
				int eventType = xpp.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					if (eventType == XmlPullParser.START_TAG) {
						// Only inv_description elements are read, matched without regard to case;
						// nextText moves the parser to the closing tag, so the following next()
						// continues after it.
						if (xpp.getName().equalsIgnoreCase("inv_description")) {
							messageText = xpp.nextText();
							// Each message is trimmed and every 123456 replaced, e.g. "Join
							// 123456" becomes "Join 42" for user 42.
							fetched.add(messageText.trim().replace("123456", session.getUserId()));
						}
					}
					eventType = xpp.next();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				failed = true;
			}
			return null;
		}

		public void onPostExecute(String result) {
			try {
				if (progress.isShowing()) {
					progress.dismiss();
					// messageText holds the raw text of the last inv_description parsed, so the
					// edit box is prefilled with the final message, and only when the dialog was
					// still showing.
					if (messageText != null) {
						messageInput.setText(messageText.replace("123456", session.getUserId()).trim());
					}
				}
				// Appending rather than replacing relies on the list having been cleared before
				// execute.
				inviteMessages.addAll(fetched);
				if (failed) {
					Toast.makeText(Invite.this, "Unable to load messages. Please try again.", Toast.LENGTH_LONG).show();
				}
				// The placeholder keeps the list from showing blank; it is an ordinary entry and
				// can be tapped and shared.
				if(inviteMessages.size()<=0){//If List size zero then sets to no Message found
					inviteMessages.add("No data found");
				}
				// Going through the handler rebinds the adapter so the newly added rows appear.
				messageHandler.sendEmptyMessage(1);
				
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

}
