/*
 * Shows the user's shopping balance and a list of shopping offers. onCreate wires the views and
 * the click handlers: report, help, audio and plan images open other screens or external viewers,
 * a list row opens ShopingDetails, and the top layout opens ApprovalReport. Each onResume, when
 * the network is up, starts BalanceTask and OffersTask. Each task encodes a request, posts it
 * through ApiPayload and HttpClient, decodes the reply and pull-parses its XML off the UI thread,
 * then fills the views in onPostExecute. The offers field is replaced by OffersTask and read by
 * the row click listener, so both always index the same list.
 */
package com.dorletra.activity.incomejunction;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cash.champ.R;
import com.dorletra.activity.ApprovalReport;
import com.dorletra.activity.Shop_EarnReport;
import com.dorletra.activity.ShopingDetails;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import unnamed.ApiConfig;
import unnamed.ApiPayload;
import unnamed.AdManager2;
import unnamed.CashPrefs;
import unnamed.HttpClient;
import com.squareup.picasso.Picasso;
import unnamed.LoadingDialog;
import unnamed.NetworkChecker;
import unnamed.Offer2;
import unnamed.ReversibleCodec;
import unnamed.AppUtils;

public class ShopingPanel_Activity extends AppCompatActivity {

	CashPrefs session;
	LinearLayout topLayout;
	ListView offersList;
	/**
	 * Starts empty and is swapped for the parsed list in showOffers; row clicks before the first
	 * load finishes find no rows to index.
	 */
	List<Offer2> offers = new ArrayList<Offer2>();
	TextView emptyText, thisMonthText, lastMonthText, approvedText,
			pendingText;
	ImageView helpImage, planImage, audioImage;
	/**
	 * Holds the decoded XML of the last offers reply; it is written on the background thread by
	 * loadOffers.
	 */
	String offersXml;
	NetworkChecker helper;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shoping_panel_acivity);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

		if (toolbar != null) {

			setSupportActionBar(toolbar);

			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(false);
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					onBackPressed();
				}
			});

		}

		session = new CashPrefs(this);
		helper = new NetworkChecker(this);

		// The reward video is requested before any view lookup, so it runs whether or not the
		// layout below binds.
		AdManager2.showRewardVideo(ShopingPanel_Activity.this, session);

		topLayout = (LinearLayout) findViewById(R.id.ll_shopping_top_layout);
		offersList = (ListView) findViewById(R.id.earnmore_list);
		ImageView reportImage = (ImageView) findViewById(R.id.shop_report_img);
		reportImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ShopingPanel_Activity.this,
						Shop_EarnReport.class));
			}
		});

		helpImage = (ImageView) findViewById(R.id.shop_help_img);
		helpImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The help, audio and plan images each hand a fixed hosted file to whatever app
				// handles ACTION_VIEW for it, leaving this screen on the back stack.
				Intent i = new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://rewardsapp.example/img/dashboard/shophelp.jpg"));
                startActivity(i);
			}
		});

		audioImage = (ImageView) findViewById(R.id.shop_audio_img);
		audioImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

                Intent i = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://rewardsapp.example/img/dashboard/shopaudio.mp3"));
                startActivity(i);
			}
		});

		planImage = (ImageView) findViewById(R.id.shop_plan_img);
		planImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://rewardsapp.example/img/dashboard/shopplan.jpg"));
                startActivity(i);
			}
		});

		thisMonthText = (TextView) findViewById(R.id.shopping_this_month);
		lastMonthText = (TextView) findViewById(R.id.shopping_last_month);
		approvedText = (TextView) findViewById(R.id.shopping_total_approved);
		pendingText = (TextView) findViewById(R.id.shopping_pending);

		offersList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Intent intetion = new Intent(ShopingPanel_Activity.this,
						ShopingDetails.class);
				// Eleven fields of the tapped Offer2 are copied as string-keyed extras; position
				// indexes the activity's offers field, which showOffers sets to the same list the
				// adapter displays.
				intetion.putExtra("title", offers.get(position).getTitle());
				intetion.putExtra("desc", offers.get(position).getDescription());
				intetion.putExtra("button", offers.get(position).getButtonText());
				intetion.putExtra("img_dynmic", offers.get(position).getDynamicImage());
				intetion.putExtra("url_link", offers.get(position).getUrlLink());
				intetion.putExtra("prv_link", offers.get(position).getPreviewLink());
				intetion.putExtra("oframount", offers.get(position).getOfferAmount());
				intetion.putExtra("ofer_id", offers.get(position).getOfferId());
				intetion.putExtra("ofer_video", offers.get(position).getOfferVideo());
				intetion.putExtra("ofer_image", offers.get(position).getOfferImage());
				intetion.putExtra("link", offers.get(position).getLink());
				startActivity(intetion);

			}
		});
		topLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intetion = new Intent(ShopingPanel_Activity.this,
						ApprovalReport.class);
				startActivity(intetion);
			}
		});
		emptyText = (TextView) findViewById(android.R.id.empty);

	}
	// ---------------------get latest offers code start-------------------

	@Override
	public void onResume() {
		super.onResume();
		// Both tasks are started on every resume, so returning from a details or report screen
		// refetches the balance and the offers, and each task shows its own loading dialog.
		if(AppUtils.isNetworkAvailable(this)){
			try {
	        	new BalanceTask().execute(new String[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				new OffersTask().execute(new String[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else{
			AppUtils.showNoInternet(this);
		}
	}
	/**
	 * A raw AsyncTask whose results travel through its fields, not through the return value:
	 * fetchBalance always returns null, and showBalance reads the parsed fields instead.
	 */
	public class BalanceTask extends AsyncTask {

		String resultCode = "";
		String resultMessage = "";
		/**
		 * The "00" defaults are what the user sees for any tag the reply leaves out.
		 */
		String pendingCount = "00";
		String approvedAmount = "00";
		String thisMonthAmount = "00";
		String todayAmount = "00";
		/**
		 * Set by any exception in fetchBalance; it makes showBalance take the error branch even
		 * when resultCode is empty.
		 */
		boolean failed = false;

		String response;
		LoadingDialog progress;

		protected BalanceTask() {
		}

		@Override
		protected void onPreExecute() {
			try{
				progress = new LoadingDialog(ShopingPanel_Activity.this);
				progress.setMessage("Loading...\nPlease wait");
				progress.show();
				progress.setCanceledOnTouchOutside(false);
			}catch(Exception e){
				e.printStackTrace();
			}
		}

		protected String fetchBalance(String... params) {
			try {

				try {
					// The request asks for XML output, which is why the reply below goes through
					// XmlPullParser.
					String Request="method=getspbalance&uniqueid="+session.getUserId()+"&output=xml";
					String reqDecode = ReversibleCodec.encode(Request);
					ReversibleCodec.decode(reqDecode);

					// ApiPayload's key is switched between calls: the AES key is set before the
					// request is built and the IV key before the reply is read, so each setKey
					// must stay paired with the call after it.
					ApiPayload.setKey(ApiConfig.getAesKey());
					ApiPayload.setRequest(reqDecode.trim());
					String stringData=HttpClient.post(ApiConfig.getBaseUrl(), ApiPayload.getPayload());
					ApiPayload.setKey(ApiConfig.getIvKey());
					ApiPayload.setResponse(stringData.trim());
					response = ReversibleCodec.decode(ApiPayload.getResponse());

					XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
					factory.setNamespaceAware(true);
					XmlPullParser xpp = factory.newPullParser();
					xpp.setInput(new StringReader(response.trim()));

					int eventType = xpp.getEventType();
					String text = "";

					// Tag names are compared ignoring case, and a value is the last text seen
					// since the most recent start tag. For example, <this_month>12.5</this_month>
					// sets thisMonthAmount to "12.5", and <this_month/> sets it to "".
					while ((eventType != XmlPullParser.END_DOCUMENT)) {
						String name = xpp.getName();

						switch (eventType) {
						case XmlPullParser.START_DOCUMENT:
							break;
						// new tag
						case XmlPullParser.START_TAG:
							text = "";
							break;
						case XmlPullParser.TEXT:
							text = xpp.getText();
							break;
						case XmlPullParser.END_TAG:
							// The shopping_balance wrapper is skipped; any unrecognised end tag
							// leaves every field unchanged.
							if (!name.equalsIgnoreCase("shopping_balance")) {
								if (name.equalsIgnoreCase("shopping_approved")) {
									approvedAmount = text;
								} else if(name.equalsIgnoreCase("shopping_pending")) {
									pendingCount = text;
								} else if(name.equalsIgnoreCase("today_earning")) {
									todayAmount = text;
								} else if(name.equalsIgnoreCase("this_month")) {
									thisMonthAmount = text;
								} else if (name.equalsIgnoreCase("id")) {
									resultCode = text;
								} else if(name.equalsIgnoreCase("desc")) {
									resultMessage = text;
								}
							}
							break;
						}
						eventType = xpp.next();
					}
				} catch (UnsupportedEncodingException e) {
					failed = true;
				}
			} catch (Exception e) {
				failed = true;
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected Object doInBackground(Object[] params) {
			// onResume passes new String[0], so the cast to String[] holds.
			return fetchBalance((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			showBalance((String) result);
		}

		protected void showBalance(String result) {
			try{
				// The dialog is created in onPreExecute; if that failed, progress is null here and
				// the outer catch swallows the error, so no values are shown.
				if (progress.isShowing()) {
					progress.dismiss();
				}
				// Reply codes 001 to 005, or any failure during the fetch, show an alert. The
				// alert carries the server's desc text, or a fixed message on failure, and every
				// figure is reset to zero.
				if (failed || resultCode.equalsIgnoreCase("001")
						|| resultCode.equalsIgnoreCase("002")
						|| resultCode.equalsIgnoreCase("003")
						|| resultCode.equalsIgnoreCase("004")
						|| resultCode.equalsIgnoreCase("005")) {

					AlertDialog.Builder alert = new AlertDialog.Builder(
							ShopingPanel_Activity.this);
					alert.setMessage(failed ? "Unable to load balance. Please try again." : resultMessage).setPositiveButton("OK",
							null).show();
					lastMonthText.setText("C$ 0.000");
					pendingText.setText("C$ 0.000");
					approvedText.setText("C$ 0.000");
					thisMonthText.setText("C$ 0.000");

				} else {
					// The view named for last month is filled from the today_earning value, not
					// from a last-month tag.
					lastMonthText.setText("C$ " + todayAmount);
					pendingText.setText("C$ " + pendingCount);
					approvedText.setText("C$ " + approvedAmount);
					thisMonthText.setText("C$ " + thisMonthAmount);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	public class OffersTask extends AsyncTask {

		/**
		 * The dialog is built when the task is constructed, which happens on the UI thread in
		 * onResume.
		 */
		LoadingDialog progressDialog = new LoadingDialog(
				ShopingPanel_Activity.this);
		boolean loadFailed;

		protected OffersTask() {
		}

		@Override
		protected void onPreExecute() {
			try {
				progressDialog.setMessage("Loading Offers...\nPlease wait");
				progressDialog.show();
				progressDialog.setCanceledOnTouchOutside(false);
			} catch (Exception e) {
				// If the dialog cannot be shown, the whole activity is closed rather than loading
				// offers without it.
				finish();
				e.printStackTrace();
			}
		}

		protected List<Offer2> loadOffers(String... params) {
			// This local list shadows the activity's offers field; the field only changes when
			// showOffers assigns the result.
			List<Offer2> offers = new ArrayList<>();
			try {
				try {

                    String Request="method=em_get_offers&uniqueid="+session.getUserId()+"&offertype=4&output=xml";

                    String reqDecode = ReversibleCodec.encode(Request);
                    ReversibleCodec.decode(reqDecode);

                    ApiPayload.setKey(ApiConfig.getAesKey());
                    ApiPayload.setRequest(reqDecode.trim());
                    String stringData=HttpClient.post(ApiConfig.getBaseUrl(), ApiPayload.getPayload());
                    ApiPayload.setKey(ApiConfig.getIvKey());
                    ApiPayload.setResponse(stringData.trim());
                    offersXml = ReversibleCodec.decode(ApiPayload.getResponse());

					XmlPullParserFactory factory = XmlPullParserFactory
							.newInstance();
					factory.setNamespaceAware(true);
					XmlPullParser xpp = factory.newPullParser();

					xpp.setInput(new StringReader(offersXml.trim()));

					int eventType = xpp.getEventType();
					Offer2 offer = null;
					String text = "";

					while ((eventType != XmlPullParser.END_DOCUMENT)) {
						String name = xpp.getName();

						switch (eventType) {

						case XmlPullParser.START_DOCUMENT:

							break;
						// new tag
						case XmlPullParser.START_TAG:

							// Each getoffers element starts a fresh Offer2, and its end tag
							// appends it. A field tag arriving before any getoffers start tag hits
							// a null offer; the outer catch then sets loadFailed and returns only
							// the offers collected so far.
							if (name.equalsIgnoreCase("getoffers")) {
								offer = new Offer2();
							}
							text = "";
							break;
						case XmlPullParser.TEXT:
							text = xpp.getText();
							break;
						// end tag
						case XmlPullParser.END_TAG:

							// The PKG_NAME, result, STATUS, timer and offertypes tags are matched
							// but deliberately stored nowhere.
							if (name.equalsIgnoreCase("getoffers")) {
								offers.add(offer);
							} else if (xpp.getName().equalsIgnoreCase("IMAGE")) {
								offer.setImage(text);
							} else if (xpp.getName().equalsIgnoreCase("img1")) {
								offer.setImg1(text);
							} else if (xpp.getName().equalsIgnoreCase("OFR_ID")) {
								offer.setOfferId(text);
							} else if (xpp.getName()
									.equalsIgnoreCase("PKG_NAME")) {

							} else if (xpp.getName().equalsIgnoreCase("NAME")) {
								offer.setName(text);
							} else if (xpp.getName().equalsIgnoreCase("DESCS")) {
								offer.setDescs(text);
							} else if (xpp.getName().equalsIgnoreCase("PRV_URL")) {
								offer.setPreviewUrl(text);
							} else if (xpp.getName().equalsIgnoreCase("OFR_URL")) {
								offer.setOfferUrl(text);
							} else if (xpp.getName().equalsIgnoreCase("result")) {

							} else if (xpp.getName().equalsIgnoreCase("AMOUNT")) {
								offer.setAmount(text);
							} else if (xpp.getName().equalsIgnoreCase("STATUS")) {

							} else if (xpp.getName().equalsIgnoreCase("desc1")) {
								offer.setDesc1(text);
							} else if (xpp.getName().equalsIgnoreCase("desc2")) {
								offer.setDesc2(text);
							} else if (xpp.getName().equalsIgnoreCase("desc3")) {
								offer.setDesc3(text);
							} else if (xpp.getName().equalsIgnoreCase("button")) {
								offer.setButton(text);
							} else if (xpp.getName().equalsIgnoreCase("timer")) {

							} else if (xpp.getName()
									.equalsIgnoreCase("offertypes")) {

							} else if (xpp.getName().equalsIgnoreCase("point")) {
								offer.setPoint(text);
							}

							break;
						}

						eventType = xpp.next();
					}

				} catch (UnsupportedEncodingException e) {
					// The posted Runnable has an empty body, so this path only sets the flag.
					loadFailed = true;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
						}
					});
				}

			} catch (Exception e) {
				loadFailed = true;
				e.printStackTrace();
			}
			// The list is returned even after a failure, so showOffers can display a partial list
			// alongside its error alert.
			return offers;
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return loadOffers((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			showOffers((List<Offer2>) result);
		}

		protected void showOffers(List<Offer2> result) {
			try {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// Replacing the field here keeps the row click listener indexing the same list the
				// new adapter displays.
				offers = result;
				offersList.setAdapter(new OffersAdapter(
						ShopingPanel_Activity.this, 0, result));
				// The list height is recomputed after each new adapter.
				AppUtils.resizeListView(offersList);
				if (loadFailed) {
					new AlertDialog.Builder(ShopingPanel_Activity.this)
							.setMessage("Could not load offers. Please try again.")
							.setPositiveButton("OK", null).show();
				}
				// An empty reply or an early failure shows the empty-state text and also registers
				// it as the ListView's empty view.
				if (offersList.getAdapter().getCount() == 0) {
					emptyText.setVisibility(View.VISIBLE);
					offersList.setEmptyView(emptyText);
				} else {
					emptyText.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Caches the row's ImageView in the view's tag so recycled rows skip findViewById.
	 */
	static class ShopRowHolder {
		ImageView icon;
	}

	/**
	 * Serves rows straight from the list it is given; getCount and getItem read that list rather
	 * than ArrayAdapter's own storage.
	 */
	public class OffersAdapter extends ArrayAdapter{

		List<Offer2> offers;
		LayoutInflater inflater;
		Context context;

		public OffersAdapter(
				Context context, int resource, List<Offer2> offers) {
			super(context, resource, offers);
			this.offers = offers;
			inflater = (LayoutInflater) context
					.getSystemService(LAYOUT_INFLATER_SERVICE);

		}

		@Override
		public Object getItem(int arg0) {
			return getOffer(arg0);
		}

		@Override
		public int getCount() {
			return offers.size();
		}

		public Offer2 getOffer(int pos) {
			return offers.get(pos);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so the id passed to the row click listener cannot tell rows
			// apart.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ShopRowHolder holder;
			// A fresh row is inflated only when no recycled view is offered; otherwise the holder
			// is read back from the tag set here.
			if (convertView == null) {
				context = parent.getContext();
				holder = new ShopRowHolder();
				convertView = inflater.inflate(R.layout.shopping_row,
						null);
				holder.icon = (ImageView) convertView
						.findViewById(R.id.iv_shopping_view);
				convertView.setTag(holder);

			} else {
				holder = (ShopRowHolder) convertView.getTag();
			}
			// get appName
			holder.icon.setContentDescription(offers.get(position).getTitle());
			// Picasso loads each offer's image URL into the row icon, and the title becomes the
			// image's content description.
			Picasso.with(ShopingPanel_Activity.this)
					.load(offers.get(position).getImageUrl())
					.into(holder.icon);
			return convertView;
		}
	}
	// ---------------------get latest offers code End-------------------
}
