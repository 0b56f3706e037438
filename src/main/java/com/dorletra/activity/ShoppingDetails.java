/*
 * Shows one offer from the intent extras and, when its button is pressed, posts an offer status to
 * the server and then opens the offer link. The click handler sets offerStatus before starting
 * OfferStatusTask, whose doInBackground reads it on a background thread. When that task finishes,
 * showResult either loads the link in the WebView or hands it straight to ACTION_VIEW. In the
 * WebView, DetailsWebViewClient sends store links to the system and otherwise arms
 * redirectRunnable on the shared handler, using the redirecting flag. After a delay, that runnable
 * opens appLink outside the app, and onDestroy cancels it.
 */
package com.dorletra.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cash.champ.R;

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

public class ShoppingDetails extends Activity {
	String helpText = "hellp RewardHub \n Today i am going to show u how to earn \n &amp; do let me know";
	ImageView detailsImageView;
	TextView appNameView, aboutView, rateView, extraEarningsView,
			conditionView; // for initializing views in xml file
	ImageView appIconView, headerImageView, centerImageView;
	Button installButton;
	String title, description, offerValue, buttonName, imageUrl,
			appLink, trackAppLink, offerStatus, buttonText;
	NetworkChecker connectivity;
	CashPrefs session;
	int createCount = 0;
	String returnString = "", strDec = "";
	LoadingDialog progressDialog;
	WebView webView;
	Handler handler = new Handler();
	boolean redirecting = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.earn_more_list_click);
		connectivity = new NetworkChecker(getApplicationContext());
		session = new CashPrefs(getApplicationContext());
		webView = (WebView) findViewById(R.id.webView_earnMore);
		// The client must be set here, before showResult calls loadUrl, or store links and the
		// delayed redirect would not be handled.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new DetailsWebViewClient());
		// Shown only in showResult's WebView branch, and dismissed by the client when a store link
		// is found or by redirectRunnable.
		progressDialog = new LoadingDialog(this);
		createCount = createCount + 1;

		detailsImageView = (ImageView) findViewById(R.id.img_earn_details);
		appNameView = (TextView) findViewById(R.id.eanrnext_app_name);
		aboutView = (TextView) findViewById(R.id.earnnxt_about_app);
		rateView = (TextView) findViewById(R.id.earnnxt_app_rate);
		extraEarningsView = (TextView) findViewById(R.id.earnnxt_extra_earnings);
		conditionView = (TextView) findViewById(R.id.earnnxt_imp_condition);
		appIconView = (ImageView) findViewById(R.id.earnnxt_app_icon);
		installButton = (Button) findViewById(R.id.earnnxt_install);

		// offer details passed in the intent extras
		title = getIntent().getExtras().getString("title");
		description = getIntent().getExtras().getString("desc");
		offerValue = getIntent().getExtras().getString("oframount");
		buttonName = getIntent().getExtras().getString("button");
		imageUrl = getIntent().getExtras().getString("img_dynmic");
		appLink = getIntent().getExtras().getString("url_link");
		trackAppLink = getIntent().getExtras().getString("prv_link");
		buttonText = getIntent().getExtras().getString("butText");

		// Only a button name of exactly "Open" skips filling the texts and the icon. For any other
		// name, such as an offer value "10", the extra line reads "+ 10 to above 7 levels".
		if ("Open".equals(buttonName)) {
			installButton.setText("Open");
			detailsImageView.setBackgroundResource(R.drawable.open);
		} else {
			installButton.setText(buttonName);
			Picasso.with(this).load(imageUrl)
					.into(appIconView);
			appNameView.setText(title);
			aboutView.setText(description);
			rateView.setText(offerValue);
			extraEarningsView.setText("+ " + offerValue
					+ " to above 7 levels");
		}
		headerImageView = (ImageView) findViewById(R.id.earn_more_details_header);
		centerImageView = (ImageView) findViewById(R.id.earnmore_center_header);

		Picasso.with(this)
				.load("http://app.example/img/dashboard/earn_more4_header.jpg")
				.into(headerImageView);
		Picasso.with(this)
				.load("http://app.example/img/dashboard/earn_more_single_what_to_do.png")
				.into(centerImageView);
		final String label = installButton.getText().toString(); // for toggling buttons

		installButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Status 3 is sent for "Open" and 1 otherwise. With no connection, the "Open"
				// branch does nothing, while the other branch shows the no-connection dialog.
				if ("Open".equals(label)) {
					if (connectivity.isConnected()) {
						try {
							int offerLoaded = 3;
							offerStatus = String.valueOf(offerLoaded);
							new OfferStatusTask().execute();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else {
					if (connectivity.isConnected()) {
						try {
							int offerLoaded = 1;
							offerStatus = String.valueOf(offerLoaded);
							new OfferStatusTask().execute();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else
						AppUtils.showNoConnectionDialog(ShoppingDetails.this);

				}
			}
		});
		// Called once at the end of onCreate, after all views and the click listener exist.
		AdManager2.showRewardVideo(this, session);
	}

	// web view client that hands Play Store links to the market app
	class DetailsWebViewClient extends WebViewClient {

		private DetailsWebViewClient() {
		}

		/**
		 * Store URLs ("market" scheme or Play Store over http or https) return true, so the
		 * WebView stops loading and the system opens them instead. Any other URL returns false, so
		 * the WebView keeps loading it.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// Flag that can be used by onPageFinished to determine if we should
			// schedule the redirect
			redirecting = false;
			if (url.startsWith("market")
					|| url.startsWith("https://play.google.com")
					|| url.startsWith("http://play.google.com")) {

				// close progress dialog
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}

				// Cancelling the pending redirect keeps appLink from also opening after the store
				// link has been launched.
				handler.removeCallbacks(redirectRunnable);
				final Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(url));
				startActivity(intent);
				return true;
			} else {
				redirecting = true;
				handler.removeCallbacks(redirectRunnable);
				// Each non-store URL restarts a 5000 ms timer. For example, redirects A then B,
				// each within 5 seconds, push the deadline back, and appLink opens 5 seconds after
				// the last one unless a store link appears first.
				handler.postDelayed(redirectRunnable, 5000);
			}
			return false;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// open the offer link externally if no market link came up soon
			if (redirecting) {
				// Because redirecting starts as true, the first page to finish arms the 3000 ms
				// redirect. After a store link, the flag stays false, so later page finishes
				// schedule nothing.
				handler.removeCallbacks(redirectRunnable);
				handler.postDelayed(redirectRunnable, 3000);
			}
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedSslError(final WebView view,
				final SslErrorHandler sslHandler, SslError error) {
			// A new dialog is built for each SSL error, and the load continues or stops only when
			// the user answers.
			AlertDialog.Builder builder = new AlertDialog.Builder(
					ShoppingDetails.this);
			builder.setMessage(R.string.notification_error_ssl_cert_invalid);
			builder.setPositiveButton("Yes",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							sslHandler.proceed();
						}
					});
			builder.setNegativeButton("No",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							sslHandler.cancel();
						}
					});
			final AlertDialog dialog = builder.create();
			dialog.show();
		}

	}

	@Override
	protected void onDestroy() {
		// Dropping the pending runnable stops it from starting an activity after this one is gone.
		handler.removeCallbacks(redirectRunnable);
		super.onDestroy();
	}

	/**
	 * Shared by both schedulers above. Exceptions are caught, for example when no installed app
	 * can handle appLink.
	 */
	final Runnable redirectRunnable = new Runnable() {
		@Override
		public void run() {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			// perform actual redirect here
			try {
				final Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(appLink));
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	// asynchronous task to update the offer status on the server
	public class OfferStatusTask extends AsyncTask<String, String, String> {

		protected OfferStatusTask() {
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... args) {

			try {

				// Form-style body naming the user, the offer and the chosen status, with an XML
				// response requested. It is encoded before being posted.
				String content = "method=em_update_offer_status" + "&imei="
						+ session.getImei() + "&uniqueid="
						+ session.getUserId() + "&status=" + offerStatus
						+ "&offerid=" + session.getOfferId()
						+ "&output=xml";

				String inputString = ReversibleCodec.encode(content);

				// The request key is set just before the request is stored, and the response key
				// just before the response is stored, so each value follows its own key.
				ApiPayload
						.setKey(ApiConfig
								.getRequestKey());
				ApiPayload.setRequest(inputString.trim());

				String result = HttpClient
						.post(ApiConfig.getBaseUrl(),
								ApiPayload.getRequest());

				ApiPayload
						.setKey(ApiConfig
								.getResponseKey());
				ApiPayload.setResponse(result.trim());

				ReversibleCodec.decode(ApiPayload.getResponse());

			} catch (final Exception e) {
				e.printStackTrace();
			}

			// Always returns null. showResult does not read its argument, so the link opens
			// whether or not the post succeeded.
			return null;
		}

		@Override
		protected void onPostExecute(final String result) {

			showResult(result);

		}

		// loads the offer link in the web view or hands it to another app
		protected void showResult(String status_result) {

			try {

				// An app type status of 1 or 2 loads the link inside the WebView behind a
				// non-cancelable dialog, which the client or redirectRunnable dismisses. Any other
				// value opens the link externally at once.
				if ((session.getAppTypeStatus() == 1)
						|| (session.getAppTypeStatus() == 2)) {
					webView.loadUrl(appLink);
					progressDialog.setMessage("loading...");
					progressDialog.setCancelable(false);
					progressDialog.show();
				} else {
					final Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(appLink));
					startActivity(intent);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}
}
