/*
 * Shows the earn-more screen, a list of offers fetched from the server, together with shortcut
 * buttons to other fragments and to remote help media. Each time the fragment resumes, onResume
 * rebuilds the list of installed package names and then, when online, runs FetchOffersTask. The
 * task posts an encoded request, decodes the XML reply and parses each getoffers element into a
 * UserInfo, then hands the list to OffersAdapter. The adapter picks each row's label from the
 * offer's status and the installed packages. Tapping a row shows a message or opens
 * ShoppingDetails, depending on that label. The fragment fields session, rootView,
 * installedPackages, points and timer are shared by the fragment, the adapter and the task.
 */
package com.dorletra.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cash.champ.R;
import com.dorletra.ChampApplication;
import com.dorletra.registration.TransactionPsswd;
import com.dorletra.slidemenu.AchieversPlan;
import com.dorletra.slidemenu.DashBoard;
import com.dorletra.slidemenu.Invite_Options;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import unnamed.ApiConfig;
import unnamed.ApiPayload;
import unnamed.AppUtils;
import unnamed.AdManager2;
import unnamed.CashPrefs;
import unnamed.HttpClient;
import com.squareup.picasso.Picasso;
import unnamed.LoadingDialog;
import unnamed.NetworkChecker;
import unnamed.ReversibleCodec;
import unnamed.UserInfo;

public class EarnMore extends Fragment {
	View rootView;
	String response;
	CashPrefs session;
	int points,timer;
	NetworkChecker connectionChecker;
	ListView earnMoreList;
	LinearLayout dashboardButton,redeemButton,inviteButton,achieversButton,
	appLayout,homeButton;
	ImageView headerImage,helpImage,audioImage,planImage;
	TextView emptyView;
	/**
	 * Filled in onResume before any fetch starts and read by the adapter. It is reassigned to a
	 * new list before the package query runs, so if that query throws, the list is empty rather
	 * than null.
	 */
	private List<String> installedPackages;
	
	public static Fragment newInstance() {
		EarnMore fragment = new EarnMore();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Locks the host activity to portrait while this fragment builds its view.
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		rootView = inflater.inflate(R.layout.earn_more, container, false);
		session = new CashPrefs(getActivity());
		connectionChecker = new NetworkChecker(getActivity());
		earnMoreList = (ListView) rootView.findViewById(R.id.earnmore_list);

		helpImage = (ImageView) rootView.findViewById(R.id.earn_help_img);
		// The help, audio and plan images each fire an ACTION_VIEW intent with a remote address,
		// so an external app opens the file.
		helpImage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {


				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://rewards.example/img/dashboard/helpem.jpg"));
				startActivity(i);
			
				
			}
		});
		audioImage = (ImageView) rootView.findViewById(R.id.earn_audio_img);
		audioImage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {


				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://rewards.example/img/dashboard/emplan.mp3"));
				startActivity(i);
						
			}
			
		});
		planImage = (ImageView) rootView.findViewById(R.id.earn_plan_img);
		planImage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://rewards.example/img/dashboard/emplan.jpg"));
				startActivity(i);
				 
			}

			
		});
		homeButton = (LinearLayout) rootView.findViewById(R.id.earn_home_click);
		homeButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each shortcut button replaces this fragment through AppUtils.showFragment and
				// passes a fresh fragment instance and 0.
				AppUtils.showFragment(
				(AppCompatActivity) EarnMore.this.getActivity(),
				    new Main_Dashboard(), 0);
				
			}
		});
		headerImage = (ImageView) rootView.findViewById(R.id.earn_more_header);
		Picasso.with(getActivity()).load("http://rewards.example/img/dashboard/earn_more4_header.jpg")
					.into(headerImage);
		
		dashboardButton = (LinearLayout) rootView
				.findViewById(R.id.earn_dashboard_click);
		
		dashboardButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppUtils.showFragment(
						(AppCompatActivity) EarnMore.this.getActivity(),
						new DashBoard(), 0);
			
				
			}  
				
		});
		
		redeemButton = (LinearLayout) rootView.findViewById(R.id.earn_redeem_click);
		
		redeemButton.setOnClickListener(  new OnClickListener(){
			@Override
			public void onClick(View v) {
				AppUtils.showFragment(
						(AppCompatActivity) EarnMore.this.getActivity(),
						new TransactionPsswd(), 0);
				
				
			}  
			
		});
		inviteButton = (LinearLayout) rootView.findViewById(R.id.earnmore_invite_click);
		inviteButton.setOnClickListener(new OnClickListener() { 
			

			@Override
			public void onClick(View v) {
				AppUtils.showFragment(
						(AppCompatActivity) EarnMore.this.getActivity(),
						new Invite_Options(), 0);

				
			}
		});
		achieversButton = (LinearLayout) rootView.findViewById(R.id.earn_achievers_click);
		achieversButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				AppUtils.showFragment(
						(AppCompatActivity) EarnMore.this.getActivity(),
						new AchieversPlan(), 0);
			}
		});
		

		emptyView = (TextView) rootView.findViewById(android.R.id.empty);
		// The list shows this view whenever the adapter has no rows, for example after a failed
		// fetch has cleared the offers.
		earnMoreList.setEmptyView(emptyView);
		AdManager2.showRewardVideo(getActivity(), session);
		
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();	
		
		// A failure while reading packages is only logged, so the fetch still runs. Rows then skip
		// the installed-package check because the list is empty or partial.
		try {
			loadInstalledPackages();
		} catch (Exception e) {
			e.printStackTrace();
		}		
        
        if(connectionChecker.isConnected()) {
        	// onResume runs again whenever the fragment returns, so the labels are refreshed. For
        	// example, after the user installs an offer's package, that row changes to "Already
        	// Done" unless its status is 4, 3 or 2.
        	new FetchOffersTask().execute(new String[0]);
        } else {
        	AppUtils.showNoConnectionDialog(getActivity());
        }		
				 
	}
	@Override
	public void onPause() {
		super.onPause();
			
	}

	/**
	 * Collects the package name of every installed application, so the adapter can test an offer's
	 * PKG_NAME value with contains().
	 */
	private void loadInstalledPackages(){		
		installedPackages=new ArrayList<String>();
		List<ApplicationInfo> appInfo = getActivity().getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
		for(ApplicationInfo app:appInfo){			
			installedPackages.add(app.packageName);
		}		
	}
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		ChampApplication app = (ChampApplication) getActivity().getApplication();
		// Sends the screen name "EarnMore" with the application's tracker once, when the fragment
		// is created.
		AppUtils.sendApiRequest(app.getTracker(), "EarnMore");		
	}
	/**
	 * Keeps a direct reference to the task's list instead of a copy. getCount and getItem read
	 * that list, and getItemId returns 0 for every row.
	 */
	public class OffersAdapter extends ArrayAdapter{
		List<UserInfo> offers;
		Context context;
		LayoutInflater inflater;
		View template;

		public OffersAdapter(Context context, int textViewResourceId,
				List<UserInfo> objects) {
			super(context, textViewResourceId, objects);
			offers = objects;
			inflater=(LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
			template = inflater.inflate(R.layout.earn_more_listview, null);

		}
		
		
		@Override
		public int getCount() {
			return offers.size();
		}		

		public UserInfo getOffer(int position){
			return offers.get(position);
		}
		
		@Override
		public Object getItem(int position) {
			return getOffer(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mainViewholder = null;
			// Inflates a row only when the ListView has no recycled view, and caches the row's
			// child views in a ViewHolder tag so reused rows skip findViewById.
			if (convertView == null) {
				context = parent.getContext();
				mainViewholder = new ViewHolder();
				convertView = inflater.inflate(R.layout.earn_more_listview, null);
				mainViewholder.appName        = (TextView)  convertView.findViewById(R.id.earnmore_app_name);
				mainViewholder.appRate        = (TextView)  convertView.findViewById(R.id.earnmore_app_rate);
				mainViewholder.appIcon        = (ImageView) convertView.findViewById(R.id.earnmoreapp_icon);
				mainViewholder.aboutApp       = (TextView)  convertView.findViewById(R.id.earnmore_about_app);
				mainViewholder.buttonImage    = (ImageView) convertView.findViewById(R.id.earn_button_image); 
				appLayout = (LinearLayout) rootView.findViewById(R.id.app_layout);
				mainViewholder.installText = (TextView) convertView.findViewById(R.id.earnmorefirst_install);
				convertView.setTag(mainViewholder);
				
			} else {
				mainViewholder = (ViewHolder) convertView.getTag();
			}
			
			// The install label's view id is set to the row position on every bind, recycled rows
			// included. The click handler reads v.getId() to find its offer, so this must run
			// before the listener is attached.
			mainViewholder.installText.setId(position);
			mainViewholder.appName.setText(offers.get(position).getMemberId());
			mainViewholder.aboutApp.setText(offers.get(position).getBankName());			
			mainViewholder.appRate.setText(offers.get(position).getDob());
			Picasso.with(getActivity()).load(offers.get(position).getMobile()).into(mainViewholder.appIcon);
			
			// Status decides the label in this order: "4" gives Approved & Paid, "3" Pending, "2"
			// Open, and "0" or an installed package gives Already Done. Any other status shows the
			// offer's button text. Because the package check comes last, an offer with status "2"
			// whose package is installed still shows "Open".
			if((offers.get(position).getFirstName().equalsIgnoreCase("4"))){
				mainViewholder.installText.setText("Approved & Paid");		
				mainViewholder.buttonImage.setBackgroundResource(R.drawable.approve_paid);
				}else if((offers.get(position).getFirstName().equalsIgnoreCase("3"))){
				mainViewholder.installText.setText("Pending");		
				mainViewholder.buttonImage.setBackgroundResource(R.drawable.pending);
			}else if((offers.get(position).getFirstName().equalsIgnoreCase("2"))){	
					mainViewholder.installText.setText("Open");		
					mainViewholder.buttonImage.setBackgroundResource(R.drawable.open);
			}else if((offers.get(position).getFirstName().equalsIgnoreCase("0")) || (installedPackages.contains(offers.get(position).getCountry()))){
					mainViewholder.installText.setText("Already Done");		
					mainViewholder.buttonImage.setBackgroundResource(R.drawable.already_done);
			}else{			
				mainViewholder.installText.setText(offers.get(position).panNumber);
				mainViewholder.buttonImage.setBackgroundResource(R.drawable.earn_download);
				}
			
			// The label is captured when the row is bound and then compared with the fixed labels.
			// If the server's button text itself equals one of them, for example "Pending" on a
			// status-"1" offer, that row takes the Pending branch.
			final String label = String.valueOf(mainViewholder.installText.getText());
			mainViewholder.installText.setOnClickListener(new View.OnClickListener() {					
				public void onClick(View v) {
					if("Open".equals(label)){
						// An open offer goes to ShoppingDetails with the fixed button text "Open"
						// and leaves the session untouched.
						Intent i = new Intent(EarnMore.this.getActivity(), ShoppingDetails.class);
						i.putExtra("title", offers.get(v.getId()).getMemberId());
						i.putExtra("desc", offers.get(v.getId()).getEmail());							
						i.putExtra("button", "Open");
						i.putExtra("img_dynmic", offers.get(v.getId()).getMobile());
						i.putExtra("url_link", offers.get(v.getId()).getState());								
						i.putExtra("prv_link", offers.get(v.getId()).getCity());
						i.putExtra("oframount", offers.get(v.getId()).getDob());	
						startActivity(i);

					}
					else if("Already Done".equals(label)){
						new AlertDialog.Builder(getActivity()).setMessage("It seems that you have already completed this task. Please proceed to your Next Task. \n\n Thanks").setPositiveButton("Ok", null).create().show();
					}
					else if("Pending".equals(label)){
						new AlertDialog.Builder(getActivity()).setMessage("We are waiting for Advertiser's responce of this task. It may take 48 hours to come Advertiser's responce \n\n NOTE: Advertiser will not pay if you didn't followed the steps properly").setPositiveButton("Ok", null).create().show();
					}
					else if("Approved & Paid".equals(label)){
						new AlertDialog.Builder(getActivity()).setMessage("Congratulations, Your task is Approved and We paid you. \nPlease check Transaction History for more Info...").setPositiveButton("Ok", null).create().show();
					}
					
					else{
					Intent i = new Intent(EarnMore.this.getActivity(), ShoppingDetails.class);
					// offertypes and timer are parsed as integers. A missing or non-numeric value
					// throws NumberFormatException, and nothing in this handler catches it.
					points = (Integer.parseInt(offers.get(v.getId()).getGender()));
					timer = (Integer.parseInt(offers.get(v.getId()).getReferralCode()));					
					// Every session value is written before startActivity. The same timer value is
					// stored as both time left and challenge time, so a timer of 300 gives
					// setAppTimeLeft(300) and setAppChallengeTime(300).
					session.setAppName(offers.get(v.getId()).getMemberId());
					session.setAppDesc(offers.get(v.getId()).getEmail());
					session.setAppAmount(offers.get(v.getId()).getDob());
					session.setAppTimeLeft(timer);
					session.setAppChallengeTime(timer);
					session.setAppTypeStatus(points);
					session.setOfferTypeDesc(offers.get(v.getId()).getIfscCode()); 
					session.setOfferDesc2(offers.get(v.getId()).getAccountNumber());
					session.setOfferId(offers.get(v.getId()).getPincode());
					session.setAppPackage(offers.get(v.getId()).getCountry());
					i.putExtra("title", offers.get(v.getId()).getMemberId());
					i.putExtra("desc", offers.get(v.getId()).getEmail());							
					i.putExtra("button", offers.get(v.getId()).getPanNumber());
					i.putExtra("img_dynmic", offers.get(v.getId()).getMobile());
					i.putExtra("url_link", offers.get(v.getId()).getState());								
					i.putExtra("prv_link", offers.get(v.getId()).getCity());
					i.putExtra("oframount", offers.get(v.getId()).getDob());								
					startActivity(i);
					
				}
					
				}
			});
			
			return convertView;
		}		
	}
	
	static class ViewHolder {		
		ImageView buttonImage,appIcon;
		TextView aboutApp,appRate,appName,installText;
	}
	
	public class FetchOffersTask extends AsyncTask{
		/**
		 * Built together with the task, so the task must be constructed while the fragment is
		 * attached, because getActivity() supplies the dialog's context.
		 */
		LoadingDialog progressDialog = new LoadingDialog(getActivity());
		
		List<UserInfo> offers = new ArrayList<UserInfo>();
		boolean failed = false;

		protected FetchOffersTask() {
		}

		@Override
		protected void onPreExecute() {
			try {
				progressDialog.setMessage("Loading Offers...\nPlease wait");
				progressDialog.show();
				progressDialog.setCanceledOnTouchOutside(false);
			} catch (Exception e) {
				// If the progress dialog cannot be shown, the host activity is finished, although
				// the background fetch still proceeds.
				getActivity().finish();
				e.printStackTrace();
			}
		}
		
		protected List<UserInfo> fetchOffers(String... params) {			
			try {									
				
				
				
				// Asks for offer type 2 as XML for the stored user id. The whole string is then
				// encoded with ReversibleCodec before it is sent.
				String requestParameters = "method=em_get_offers&uniqueid="+ session.getUserId() +"&offertype=2&output=xml";			
				
				
				
				String requestBody = ReversibleCodec.encode(requestParameters );
				
				
				// The calls run in a fixed order: primary URL and trimmed body are set, the
				// request is posted, then the fallback URL and trimmed reply are set before
				// decoding. The decoded text is kept in the fragment's response field and parsed
				// from there.
				ApiPayload.setUrl(ApiConfig.getPrimaryUrl()); 
				ApiPayload.setBody(requestBody.trim()); 
				String responsePayload = HttpClient.post(ApiConfig.getEndpoint(), ApiPayload.getBody()); 
				ApiPayload.setUrl(ApiConfig.getFallbackUrl()); 
				ApiPayload.setPayload(responsePayload.trim()); 
				EarnMore.this.response = ReversibleCodec.decode(ApiPayload.getPayload());
				
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				factory.setNamespaceAware(true);

				XmlPullParser xpp = factory.newPullParser();
				xpp.setInput(new StringReader (response.trim()));

				int eventType = xpp.getEventType();
				UserInfo offer = null;
				String text = "";
				// Each START_TAG resets text, so an empty element such as <NAME/> stores "" rather
				// than the previous value. END_TAG then copies the latest text into the current
				// offer's setter, matching the tag name case-insensitively. Names are read only in
				// the tag cases, because getName() is null for TEXT events.
				while (eventType != xpp.END_DOCUMENT) {
					String name=xpp.getName();
					switch (eventType){
					case XmlPullParser.START_TAG:
						text = "";
						// Each getoffers start creates a new UserInfo, which is added to the list
						// at its matching end tag. A field tag before any getoffers start leaves
						// offer null, its setter throws, and the generic catch below marks the
						// fetch failed.
						if(name.equalsIgnoreCase("getoffers")){
							offer = new UserInfo();
						}
						break;
					case XmlPullParser.TEXT:text = xpp.getText();break;
					case XmlPullParser.END_TAG:
						if(name.equalsIgnoreCase("getoffers")){
							offers.add(offer);
						}
						else if(xpp.getName().equalsIgnoreCase("IMAGE")) {
							
							offer.setMobile(text);
						}
						else if(xpp.getName().equalsIgnoreCase("OFR_ID")) {
							
							offer.setPincode(text);
						}
						else if(xpp.getName().equalsIgnoreCase("PKG_NAME")) {
							
							offer.setCountry(text);
						}
						else if(xpp.getName().equalsIgnoreCase("NAME")) {
							
							offer.setMemberId(text);
						}
					
						else if(xpp.getName().equalsIgnoreCase("DESCS")) {
							
							offer.setEmail(text);
						}
						else if(xpp.getName().equalsIgnoreCase("PRV_URL")) {
							
							offer.setCity(text);
						}
						
						else if(xpp.getName().equalsIgnoreCase("OFR_URL")) {
							
							offer.setState(text);
						}else if(xpp.getName().equalsIgnoreCase("result")){
							
							offer.setLastName(text);
						}else if(xpp.getName().equalsIgnoreCase("AMOUNT")){
							
							offer.setAddress(text);
						}
						else if(xpp.getName().equalsIgnoreCase("STATUS")){
							
							offer.setFirstName(text);
						}
						else if(xpp.getName().equalsIgnoreCase("desc1")) {
							
							offer.setBankName(text);
						}
						
						else if(xpp.getName().equalsIgnoreCase("desc2")) {
							
							offer.setAccountNumber(text);
						}
						else if(xpp.getName().equalsIgnoreCase("desc3")) {
							
							offer.setIfscCode(text);
						}
						else if(xpp.getName().equalsIgnoreCase("button")) {
							
							offer.setPanNumber(text);
						}
						else if(xpp.getName().equalsIgnoreCase("timer")) {
							
							offer.setReferralCode(text);
						}
						else if(xpp.getName().equalsIgnoreCase("offertypes")) {
							
							offer.setGender(text);
						}
						else if(xpp.getName().equalsIgnoreCase("point")) {
							
							offer.setDob(text);
						}
						
						break;
					}
					eventType = xpp.next();
				}				

				

			}catch (UnsupportedEncodingException e) {
				failed = true;
				offers.clear();
				
				getActivity().runOnUiThread(new Runnable() {
					public void run() {						
						
					}
				});
				
			}catch (Exception e) {
				e.printStackTrace();
				failed = true;
				offers.clear();
			}
			return offers;
		}
		@Override
		protected Object doInBackground(Object[] params) {
			// onResume calls execute(new String[0]), and that array itself becomes params, so this
			// cast succeeds. Parsing runs off the UI thread.
			return fetchOffers((String[]) params);
		}
		
		@Override
		protected void onPostExecute(Object result) {
			showOffers((List<UserInfo>) result);
		}
		
		/**
		 * Runs on the UI thread. It dismisses the progress dialog and always installs a new
		 * adapter, even an empty one, before reporting a failure. Any exception here, for example
		 * when the fragment has detached and getActivity() is null, is only logged.
		 */
		protected void showOffers(List<UserInfo> offers) {
			try {
				if(progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				earnMoreList.setAdapter(new OffersAdapter(getActivity(), 0, offers));
				if(failed){
					new AlertDialog.Builder(getActivity()).setMessage("Unable to load offers. Please try again later.").setPositiveButton("Ok", null).create().show();
				}
				
			} catch (Exception e) {
				e.printStackTrace();				
			}
			
		}
		
	}
	
}
