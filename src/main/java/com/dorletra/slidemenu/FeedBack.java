/*
 * Shows a support form where the user picks a feedback type, enters name, email and message, and
 * sends them to the server. When the view is created and the device is online, FetchTypesTask
 * posts a getfeedback request, parses the XML reply into typeMap (type id to display name) and
 * fills typeSpinner from its values. The spinner listener maps the chosen row back to an id in
 * selectedTypeId. The submit button runs submitFeedback, which checks the fields and the type and
 * then starts SendFeedbackTask, whose reply text is shown in a dialog before the form is cleared.
 * Both tasks share the session, the field views and typeMap with the fragment, and they must be
 * created while it is attached because each builds its loading dialog from getActivity().
 */
package com.dorletra.slidemenu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.cash.champ.R;
import com.dorletra.ChampApplication;
import com.dorletra.UrlImages.HelpLine_Image;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import unnamed.ApiConfig;
import unnamed.ApiPayload;
import unnamed.AppUtils;
import unnamed.AdManager2;
import unnamed.CashPrefs;
import unnamed.HttpClient;
import unnamed.LoadingDialog;
import unnamed.NetworkChecker;
import unnamed.ReversibleCodec;

public class FeedBack extends Fragment {

	EditText nameField,emailField,messageField;
	Spinner typeSpinner;
	Button submitButton;
	/**
	 * selectedType holds the spinner label and selectedTypeId its key in typeMap; an empty id
	 * stands for the placeholder row and blocks submission.
	 */
	String selectedType,selectedTypeId;
	ArrayAdapter<String> typeAdapter;
	NetworkChecker networkChecker;
	private CashPrefs session;
	ImageView supportImage,whatsappImage;
	/**
	 * onCreateView starts the type fetch only while this is zero.
	 */
	int typesLoaded = 0;
	/**
	 * Maps feedback type id to display name. FetchTypesTask fills it on the worker thread and the
	 * spinner listener reads it. Its values order sets the spinner rows, and its keySet order maps
	 * a row back to an id.
	 */
	HashMap<String, String> typeMap = new HashMap<String, String>();

    /**
     * Takes no arguments; all view state is built in onCreateView.
     */
    public static Fragment newInstance() {
        FeedBack fragment = new FeedBack();
        return fragment;
    }

	@Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// The cast requires the hosting application to be a ChampApplication, otherwise it throws
		// ClassCastException. The value returned by hasPermissions is discarded.
		ChampApplication application = (ChampApplication) getActivity().getApplication();
		AppUtils.hasPermissions(application.getTracker(), getClass().getName());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// These settings are applied to the host activity and its window, not only to this
		// fragment's view.
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		View rootView = inflater.inflate(R.layout.feedback,container, false);
		// Both objects are rebuilt on every view creation; the session supplies the user id sent
		// by both tasks.
		FeedBack.this.networkChecker = new NetworkChecker(getActivity().getApplicationContext());
		FeedBack.this.session = new CashPrefs(getActivity());
		
        if(typesLoaded == 0) {
        	if (FeedBack.this.networkChecker.isConnected()) {
        		FeedBack.FetchTypesTask fetchTypesTask = new FeedBack.FetchTypesTask();
        		// Passing a String[] makes doInBackground receive that same array as its Object[]
        		// parameter, so its cast back to String[] succeeds.
        		fetchTypesTask.execute(new String[0]);
            }else{
            	AppUtils.showNoConnectionDialog(getActivity());
            }
        }

		nameField = (EditText) rootView.findViewById(R.id.et_name);
		emailField = (EditText) rootView.findViewById(R.id.et_mail);
		messageField  = (EditText) rootView.findViewById(R.id.et_msg);
		submitButton = (Button) rootView.findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Connectivity is checked here through AppUtils and again inside submitFeedback
				// through networkChecker before the request starts.
				if (AppUtils.isNetworkConnected((Context) getActivity())) {
					submitFeedback();
				} else {
					AppUtils.showNoConnectionDialog(getActivity());
				}
			}
		});

		whatsappImage = (ImageView) rootView.findViewById(R.id.img_feedback_whatsapp_no);
		whatsappImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens HelpLine_Image as a new activity on top of the host.
				Intent intent = new Intent(getActivity(), HelpLine_Image.class);
				startActivity(intent);
			}
		});

        supportImage = (ImageView) rootView.findViewById(R.id.img_support);
		supportImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder3 = new AlertDialog.Builder(getActivity());
				// A fixed information dialog; with setCancelable(false), back presses do not close
				// it, only its Ok button does.
				builder3.setMessage("If you need us to Assist you. Fill the form.\n" +
						"Our team member will revert you within 24 hours.")
						.setCancelable(false)
						.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});

				AlertDialog alert3 = builder3.create();
				alert3.setTitle("Support");
				alert3.show();
			}
		});
		
		typeSpinner = (Spinner) rootView.findViewById(R.id.spn_fdbck_type);
		typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		    @Override
		    public void onItemSelected(AdapterView<?> parent, View selectedView,
		            int stateId, long id) {
		            // stateId is the row position in the adapter built from typeMap values.
		            selectedType = parent.getItemAtPosition(stateId).toString();
					// keySet and values of the same unmodified HashMap iterate in the same order,
					// so row i built from values matches key i here. Example: if values gave ["
					// Select ", "Bug"], the keys are ["", Bug's id], and picking row 1 sets Bug's
					// id. The map must not change between building the adapter and a selection, or
					// rows and ids drift apart.
					List<String> idList = new ArrayList<>(FeedBack.this.typeMap.keySet());
		            selectedTypeId = idList.get(stateId);
		    }

		    @Override
		    public void onNothingSelected(AdapterView<?> parent) {
		    }
		});
		
        // Runs on every view creation, after all listeners are wired.
        AdManager2.showRewardVideo(getActivity(), session);
		
		return rootView;
	}
	
	/**
	 * Uses the window token of the focused view to hide the soft keyboard; when no view has focus,
	 * nothing happens.
	 */
	public static void hideKeyboard(Activity activity) {
		InputMethodManager inputManager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		View currentFocus = activity.getCurrentFocus();
		if (currentFocus != null) {
			inputManager.hideSoftInputFromWindow(currentFocus
					.getWindowToken(), 0);
		}
	}
	
	/**
	 * Checks name, then email, then message, each trimmed and needing more than five characters.
	 * The first field that fails shows a dialog, is cleared, gets its hint back and takes focus,
	 * and the later checks are skipped. Only when all three pass does it check the type and
	 * connectivity before starting SendFeedbackTask.
	 */
	protected void submitFeedback(){
		
		String nameText = nameField.getText().toString().trim();
		String mailText = emailField.getText().toString().trim();
		String msgText = messageField .getText().toString().trim();
		if(nameText != null && nameText.length() > 5){
			if(mailText != null && mailText.length() > 5){
				if(msgText != null && msgText.length() > 5){
					// An empty id comes from the placeholder entry that populateTypes puts into
					// typeMap with key ""; null means no row has been selected yet.
					if(selectedTypeId == null || selectedTypeId.length() == 0){
						new AlertDialog.Builder(getActivity())
				        .setTitle("DorleTra")
				        .setMessage("Please select a feedback type")
				        .setPositiveButton("OK",null)
				        .create()
				        .show();
					}else if(networkChecker.isConnected()){			
						SendFeedbackTask sendFeedbackTask = new SendFeedbackTask();
						sendFeedbackTask.execute(new String[0]);
					}else{
						AppUtils.showNoConnectionDialog(getActivity());
					}
				}else{
					new AlertDialog.Builder(getActivity())
			        .setTitle("DorleTra")
			        .setMessage("Length must be 5 and above !")
			        .setPositiveButton("OK",null)
			        .create()
			        .show();
					
					messageField.setText("");
					messageField.setHint(R.string.enter_msg);
		    		messageField.requestFocus();
				}
			}else{
				new AlertDialog.Builder(getActivity())
		        .setTitle("DorleTra")
		        .setMessage("Length must be 5 and above !")
		        .setPositiveButton("OK",null)
		        .create()
		        .show();
				
				emailField.setText("");
				emailField.setHint(R.string.enter_email);
	    		emailField.requestFocus();
			}
		}else{			
			new AlertDialog.Builder(getActivity())
	        .setTitle("DorleTra")
	        .setMessage("Length must be 5 and above !")
	        .setPositiveButton("OK",null)
	        .create()
	        .show();
			nameField.setText("");
			nameField.setHint(R.string.enter_name);
    		nameField.requestFocus();
		}
				
	}
	
	// Send Feedback Task
	public class SendFeedbackTask extends AsyncTask {
		
		/**
		 * Built when the task is constructed, so construction needs the fragment to be attached to
		 * an activity.
		 */
		LoadingDialog progressDialog = new LoadingDialog(getActivity());
		/**
		 * Sentinel for "no reply text". sendFeedback replaces it with the text of a champ element,
		 * and showResult chooses the success or retry dialog by comparing against it.
		 */
		String responseMessage = "N";

		protected SendFeedbackTask() {
		}
	
		@Override
		protected Object doInBackground(Object[] p1) {
			// The cast works because execute was given a String[].
			return sendFeedback((String[])p1);
		}
	
		@Override
		protected void onPostExecute(Object p1) {
			// p1 is null here because sendFeedback returns null on every path; the reply travels
			// through responseMessage instead.
			showResult((String) p1);
		}
		
		@Override
		protected void onPreExecute() {	
			
			// Wrapped so that a failure to hide the keyboard or show the dialog does not stop the
			// background work.
			try{
				hideKeyboard(getActivity());
				progressDialog.setMessage("Authenticating...\nPlease wait");
				progressDialog.show();
				progressDialog.setCancelable(false);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	
		/**
		 * Runs on the worker thread and reads the EditTexts there, so the values sent are those
		 * present when the task runs, not when the button was tapped. The request carries user id,
		 * email, message and type id; the name is validated but not sent.
		 */
		protected String sendFeedback(String... p2) {	

			try {
				String cipherText = "method=feedback"+"&uniqueid="+session.getUserId()+"&email="+emailField.getText().toString().trim()+"&comment="+messageField.getText().toString().trim()+"&type="+selectedTypeId;
				// The steps run in a fixed order: encode the query, store it in ApiPayload under
				// the request tag, post it to the configured URL, store the trimmed reply under
				// the response tag, then decode it to XML.
				cipherText = ReversibleCodec.encode(cipherText);
				// These are static calls on ApiPayload, so the tag, request and response live on
				// the class and are shared by every task that uses it.
				ApiPayload.setTag(ApiConfig.getRequestTag());
				ApiPayload.setRequest(cipherText.trim());
				// A null reply makes the trim call throw; the catch below then leaves
				// responseMessage at "N".
				String feedback = HttpClient.post(ApiConfig.getUrl(), ApiPayload.getRequest());
				ApiPayload.setTag(ApiConfig.getResponseTag());
				ApiPayload.setResponse(feedback.trim());
                String xml = ReversibleCodec.decode(ApiPayload.getResponse());
				XmlPullParserFactory pullParserFactory;

                 pullParserFactory = XmlPullParserFactory.newInstance();
                 pullParserFactory.setNamespaceAware(true);
                 XmlPullParser parser = pullParserFactory.newPullParser();

                 parser.setInput(new StringReader(xml));

                 int eventType = parser.getEventType();
                 // Walks every parse event. Each champ start tag replaces responseMessage with its
                 // text, so the last one wins. Example: <r><champ>Thanks</champ></r> sets it to
                 // Thanks.
                 while (eventType != XmlPullParser.END_DOCUMENT) {
                     String elementName = null;
                     switch (eventType) {
                         case XmlPullParser.START_TAG:
                             elementName = parser.getName();

                             if (elementName.equalsIgnoreCase("champ")) {
                                 responseMessage = parser.nextText();
							}
                             break;
                     }

                     eventType = parser.next();

                 }
                
			} catch (Exception e) {				
				// Any network, decode or parse failure leaves responseMessage as "N", or as the
				// last champ text read before the failure.
				e.printStackTrace();
			}
		
			return null;
		}
		
		/**
		 * Runs on the UI thread. It dismisses the loading dialog, then shows the server text or a
		 * retry message. Both branches clear the three fields and restore their hints, so the
		 * input is lost even when sending fails.
		 */
		protected void showResult(String result) {					
			try {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();					
				}
				
				if(!"N".equals(responseMessage)){
					new AlertDialog.Builder(getActivity())
			        .setTitle("DorleTra")
			        .setMessage(responseMessage)
			        .setPositiveButton("OK",null)
			        .create()
			        .show();
					nameField.setText("");
					emailField.setText("");
					messageField.setText("");
					nameField.setHint(R.string.enter_name);
					emailField.setHint(R.string.enter_email);
					messageField.setHint(R.string.enter_msg);
				}else{					
					new AlertDialog.Builder(getActivity())
			        .setTitle("DorleTra")
			        .setMessage("Please try again later")
			        .setPositiveButton("OK",null)
			        .create()
			        .show();
					nameField.setText("");
					emailField.setText("");
					messageField.setText("");
					nameField.setHint(R.string.enter_name);
					emailField.setHint(R.string.enter_email);
					messageField.setHint(R.string.enter_msg);
				}
				
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	// Fetch Types Task
		public class FetchTypesTask extends AsyncTask {
			
			/**
			 * Built at construction from getActivity(), like the one in SendFeedbackTask.
			 */
			LoadingDialog progressDialog = new LoadingDialog(getActivity());
			/**
			 * Hold the latest id and name seen while parsing. They carry over between entries, so
			 * an entry without its own id reuses the previous one.
			 */
			String typeId, typeName;
			List<String> typeNames;

			protected FetchTypesTask() {
			}
		
			@Override
			protected Object doInBackground(Object[] p1) {
				// The cast succeeds because onCreateView passes a String[].
				return fetchFeedbackTypes((String[])p1);
			}
		
			@Override
			protected void onPostExecute(Object p1) {
				// p1 is null; populateTypes works from typeMap instead.
				populateTypes((String) p1);
			}
			
			@Override
			protected void onPreExecute() {	
				
				try{
					hideKeyboard(getActivity());
					progressDialog.setMessage("Authenticating...\nPlease wait");
					progressDialog.show();
					progressDialog.setCancelable(false);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		
			/**
			 * Sends the same request and response sequence as sendFeedback, with only the user id
			 * as data. During parsing, each id or nam start tag stores its element text, and an
			 * fb_stars start tag then commits the current pair into typeMap. Example:
			 * <id>3</id><nam>Bug</nam><fb_stars/> stores 3 → Bug. A repeated id overwrites the
			 * earlier name.
			 */
			protected String fetchFeedbackTypes(String... p2) {	

				try {
					String cipherText = "method=getfeedback"+"&uniqueid="+session.getUserId();
					cipherText = ReversibleCodec.encode(cipherText);
					ApiPayload.setTag(ApiConfig.getRequestTag());
					ApiPayload.setRequest(cipherText.trim());
					String feedback = HttpClient.post(ApiConfig.getUrl(), ApiPayload.getRequest());
					ApiPayload.setTag(ApiConfig.getResponseTag());
					ApiPayload.setResponse(feedback.trim());
                    String xml = ReversibleCodec.decode(ApiPayload.getResponse());
					
					XmlPullParserFactory pullParserFactory;
                    pullParserFactory = XmlPullParserFactory.newInstance();
                    pullParserFactory.setNamespaceAware(true);
                    XmlPullParser parser = pullParserFactory.newPullParser();
                    parser.setInput(new StringReader(xml));

                    int eventType = parser.getEventType();
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        String elementName = null;
                        switch (eventType) {
                            case XmlPullParser.START_TAG:
                                elementName = parser.getName();
                                if (elementName.equalsIgnoreCase("id")) {
                                    typeId = parser.nextText();
                                }else if (elementName.equalsIgnoreCase("nam")) {
                                    typeName = parser.nextText();
								}else if (elementName.equalsIgnoreCase("fb_stars")) {
									FeedBack.this.typeMap.put(typeId, typeName);
                                }
                                
                                break;
                        }

                        eventType = parser.next();

                    }
                    
				} catch (Exception e) {				
					// Entries committed before a failure stay in typeMap and still reach the
					// spinner.
					e.printStackTrace();
				}
			
				return null;
			}
			
			/**
			 * Runs on the UI thread. The spinner gets its adapter only inside the branch where the
			 * loading dialog is still showing.
			 */
			protected void populateTypes(String result) {					
				try {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
						// The placeholder is added after the server entries, but its row position
						// follows HashMap order, so it need not be the first row. Adding it again
						// on a later fetch replaces the same key, so it appears only once.
						FeedBack.this.typeMap.put("", " Select ");
						typeNames = new ArrayList<String>(FeedBack.this.typeMap.values());
						typeAdapter = new ArrayAdapter<String>(getActivity(),R.layout.spinner_item, typeNames);
						typeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
						typeSpinner.setAdapter(typeAdapter);			
					}

				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}


}
