/*
 * Loads a fixed page into a hidden WebView, passing the "id" intent extra, a fixed amount and a
 * transaction id built from the user's stored id and IMEI. It then sets up a toolbar whose
 * navigation acts as back and passes two configuration strings and the activity to MarkelyticsSDK.
 */
package com.dorletra.activity.incomejunction;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.archfront.surveysdk.MarkelyticsSDK;
import com.cash.champ.R;

import unnamed.CashPrefs;

public class ZippyRev_Sdk_Activity extends AppCompatActivity {

	CashPrefs session;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rev_sdk_main_page);


		WebView webView = (WebView) findViewById(R.id.webView_zippy);
		session = new CashPrefs(this);
		String affsub ="";
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			affsub = bundle.getString("id");
		} else {
			affsub = "";
		}

		// With user id 42 and IMEI 123, transactionID is "zp-42-123", and the URL below sends
		// "Zippyzp-42-123".
		String transactionID = "zp-"+session.getUserId()+"-"+session.getImei();

		// The page is loaded while the WebView stays invisible, so the user never sees its
		// content; the affsub extra is URL-encoded first and falls back to "" when the intent has
		// no extras.
		webView.setVisibility(View.INVISIBLE);
		webView.setWebChromeClient(new WebChromeClient());
		webView.loadUrl("http://apps.rewardsapp.example/prosuccess.aspx?affsub="+Uri.encode(affsub)+"&amount=0.08&transactionid=Zippy"+transactionID);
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
		MarkelyticsSDK marketSdk = new MarkelyticsSDK();
		marketSdk.a("YOUR_MARKELYTICS_APP_ID", "YOUR_MARKELYTICS_API_KEY", this).a();
	}
}
