/*
 * Shows earnings and joiner counts for one country chosen from a spinner. When the activity is
 * created, a CountryLoader fetches the country list as JSON and fills the countries field. It then
 * builds the spinner from the names in the same order and at once starts an EarningsLoader for
 * "INDIA", or for the default id if that name is missing. Later, the search button starts an
 * EarningsLoader for the id the spinner listener stored. Both tasks send an encoded query through
 * the shared static ApiPayload and HttpClient and decode the reply before parsing it.
 */
package com.dorletra.activity;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.cash.champ.R;
import com.dorletra.ChampApplication;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import unnamed.AdManager2;
import unnamed.ApiConfig;
import unnamed.ApiPayload;
import unnamed.AppUtils;
import unnamed.CashPrefs;
import unnamed.Country;
import unnamed.HttpClient;
import unnamed.LoadingDialog;
import unnamed.ReversibleCodec;

public class CountryWiseInfo extends AppCompatActivity {

// UI references.
Spinner countrySpinner;
TextView joiningView, earningsView;
Button searchButton;
/**
 * Default country id. It is used until a spinner selection replaces it, and also when "INDIA" is
 * not in the loaded list.
 */
String selectedCountryId = "98";
CashPrefs session;
/**
 * Filled by CountryLoader and indexed by spinner position, so it must stay in the same order as
 * the adapter's names list.
 */
List<Country> countries;
ArrayAdapter<String> countryAdapter;

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.networksearch);
	//finding toolbar
	Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
	ChampApplication application = (ChampApplication) getApplication();
    AppUtils.sendApiRequest(application.getTracker(),"Country Wise Info");
	session = new CashPrefs(this);
    AdManager2.showRewardVideo(this, session);
	// Enabling Up / Back navigation
	if (toolbar != null) {
		this.setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setTitle("Report");
		
		toolbar.setNavigationOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
	
	countrySpinner = (Spinner) findViewById(R.id.ns_country_spnr);
	searchButton = (Button) findViewById(R.id.ns_search_btn);
	earningsView = (TextView) findViewById(R.id.ns_country_earnings);
	joiningView = (TextView) findViewById(R.id.ns_country_joining);
	searchButton.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (AppUtils.isNetworkConnected(CountryWiseInfo.this)) {
				try {
					EarningsLoader loader = new EarningsLoader();
					loader.execute(new String[]{selectedCountryId});
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				AppUtils.showNoConnectionDialog(CountryWiseInfo.this);
			}
		}
	});

	countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// The spinner position is mapped straight to the countries list. This relies on
			// populateCountries adding names in list order.
			selectedCountryId = countries.get(position).getId();
			Log.d("Country", selectedCountryId);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	});

	// The country list is requested only once per creation. Without a connection an alert is shown
	// and the spinner stays empty.
	if (AppUtils.isNetworkConnected(this)) {
		CountryLoader loader = new CountryLoader();
		loader.execute(new String[0]);
	} else {
		new AlertDialog.Builder(this).setTitle(R.string.no_network).setIcon(R.drawable.ic_fail).setMessage(R.string.network_error).setPositiveButton("OK", null).create().show();
	}

}

@Override
public void onResume() {
	super.onResume();
}


/**
 * Fetches one country's figures. fetchEarnings returns null on success and "error" on any
 * exception, so showEarnings treats any non-null result as a failure.
 */
public class EarningsLoader extends AsyncTask {
	LoadingDialog progress = new LoadingDialog(CountryWiseInfo.this);
	/**
	 * Display defaults for when the reply lacks the matching elements.
	 */
	String statusCode = "", message = "", earnings = "0.000", joiners = "0";

	@Override
	protected Object doInBackground(Object... params) {
		return fetchEarnings((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showEarnings((String) result);
	}

	@Override
	protected void onPreExecute() {
		progress.setMessage("loading..");
		progress.show();
		progress.setCanceledOnTouchOutside(false);
	}

	protected String fetchEarnings(String... arg0) {
		String response, encryptedText;
		XmlPullParserFactory pullParserFactory;
		XmlPullParser parser;
		try {
			String temp = "";
			String countryId = arg0[0];
			// A null id falls back to "98", the same default as selectedCountryId.
			if (countryId == null)
				countryId = "98";
			// The query carries the user id, a fixed level of 1, the country id and the XML output
			// format.
			encryptedText = ReversibleCodec.encode("method=shoppingcountry&uniqueid=" + session.getUserId() + "&level=1" + "&country_id="
					+ countryId + "&output=xml");

			ReversibleCodec.decode(encryptedText);
			try {
				// send the encoded request and decode the reply
				ApiPayload.setAction(ApiConfig.getRequestAction());
				// The encoded request is sent to the service URL, and the reply is stored as the
				// response before being decoded.
				ApiPayload.setRequest(encryptedText.trim());
				encryptedText = HttpClient.send(ApiConfig.getServiceUrl(), ApiPayload.getRequest());
				ApiPayload.setAction(ApiConfig.getResponseAction());
				ApiPayload.setResponse(encryptedText.trim());
				response = ReversibleCodec.decode(ApiPayload.getResponse());
				Log.d("JOSN", response);
				pullParserFactory = XmlPullParserFactory.newInstance();
				pullParserFactory.setNamespaceAware(true);
				parser = pullParserFactory.newPullParser();
				int eventType = -1;
				String qName;
				parser.setInput(new StringReader(response));
				eventType = parser.getEventType();
				// Each start tag clears temp, each text event holds it, and at an end tag the last
				// text is assigned by element name. For example, <user>42</user> sets joiners to
				// "42".
				while (eventType != XmlPullParser.END_DOCUMENT) {
					qName = parser.getName();
					switch (eventType) {
					case XmlPullParser.START_TAG:
						temp = "";
						break;
					case XmlPullParser.END_TAG:
						// "champ" fills message, which showEarnings checks for "No Data Found";
						// "user" fills the joiner count and "earning" fills the amount.
						if (qName.equalsIgnoreCase("champ")) {
							message = temp;
						} else if (qName.equalsIgnoreCase("user")) {
							joiners = temp;
						} else if (qName.equalsIgnoreCase("earning")) {
							earnings = temp;
						}
						break;
					case XmlPullParser.TEXT:
						temp = parser.getText();
						break;
					}
					eventType = parser.next();
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Both the inner and outer catch return "error", so any failure in encoding,
				// network or parsing reaches showEarnings as a non-null result.
				return "error";
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "error";
		}
		return null;
	}

	/**
	 * Runs on the UI thread. It dismisses the progress dialog before any branch so the dialog
	 * closes on both success and failure.
	 */
	protected void showEarnings(String result) {
		try {
			if (progress.isShowing())
				progress.dismiss();
			// A non-null result means fetchEarnings failed, and the generic network-error dialog
			// is shown.
			if (result != null) {
				new AlertDialog.Builder(CountryWiseInfo.this).setTitle(R.string.no_network).setIcon(R.drawable.ic_fail).setMessage(R.string.network_error).setPositiveButton("OK", null).create().show();
				return;
			}
			if (statusCode.equalsIgnoreCase("001") || statusCode.equalsIgnoreCase("002") || statusCode.equalsIgnoreCase("003") || statusCode.equalsIgnoreCase("004") || statusCode.equalsIgnoreCase("005")) {
				earningsView.setText("C$ " + "0.000");
				joiningView.setText("0");
			} else {
				// When the message reports "No Data Found", the views are set to zero even if
				// earning or user elements were also present.
				if (message.contains("No Data Found")) {
					earningsView.setText("C$ " + "0.000");
					joiningView.setText("0");
				} else {
					earningsView.setText("C$ " + earnings);
					joiningView.setText(joiners);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

/**
 * Loads the country list once. On success it fills the spinner and starts the first earnings
 * lookup from its UI-thread callback.
 */
public class CountryLoader extends AsyncTask {
	LoadingDialog progress = new LoadingDialog(CountryWiseInfo.this);
	String countryId;

	@Override
	protected Object doInBackground(Object... params) {
		return fetchCountries((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		populateCountries((String) result);
	}

	@Override
	protected void onPreExecute() {
		progress.setMessage("loading..");
		progress.show();
		progress.setCanceledOnTouchOutside(false);
	}

	protected String fetchCountries(String... arg0) {
		String response, encryptedText;
		try {
			// The list is replaced at the start of each load, so entries from an earlier load are
			// never mixed in.
			countries = new ArrayList<Country>();
			encryptedText = ReversibleCodec.encode("method=getcountry" + "&output=json");
			ApiPayload.setAction(ApiConfig.getRequestAction());
			ApiPayload.setRequest(encryptedText.trim());
			encryptedText = HttpClient.send(ApiConfig.getServiceUrl(), ApiPayload.getRequest());
			ApiPayload.setAction(ApiConfig.getResponseAction());
			ApiPayload.setResponse(encryptedText.trim());
			response = ReversibleCodec.decode(ApiPayload.getResponse());
			Log.d("JOSN", response);
			if (response != null) {
				// The reply must hold the nested objects champ, root and the getcountry array; if
				// any is missing, getJSONObject or getJSONArray throws and the method returns
				// "error".
				JSONObject Jobj = new JSONObject(response);
				if (Jobj != null) {
					Jobj = Jobj.getJSONObject("champ");
					if (Jobj != null) {
						Jobj = Jobj.getJSONObject("root");
						if (Jobj != null) {
							JSONArray countriesArray = Jobj.getJSONArray("getcountry");
							if (countriesArray != null && countriesArray.length() > 0) {
								for (int i = 0; i < countriesArray.length(); i++) {
									JSONObject JobjTemp = countriesArray.getJSONObject(i);
									String Id = JobjTemp.getString("Id");
									String Prefix = JobjTemp.getString("Prefix");
									String countryname = JobjTemp.getString("countryname");
									String alias = JobjTemp.getString("alias");
									// Every array entry must have Id, Prefix, countryname and
									// alias, or getString throws and the whole load fails.
									countries.add(new Country(Id, Prefix, countryname, alias));
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "error";
		}
		// Null is the success signal; "error" is returned only from the catch block.
		return null;
	}

	protected void populateCountries(String result) {
		try {
			if (progress.isShowing())
				progress.dismiss();
			// Any non-null result is a failure, and the spinner is left without an adapter.
			if (result != null) {
				new AlertDialog.Builder(CountryWiseInfo.this).setTitle(R.string.no_network).setIcon(R.drawable.ic_fail).setMessage(R.string.network_error).setPositiveButton("OK", null).create().show();
				return;
			}
			List<String> names = new ArrayList<String>();
			for (int i = 0; i < countries.size(); i++) {
				names.add(countries.get(i).getCountryName());
			}
			// The names are added in list order, so the adapter positions match the countries list
			// that the selection listener indexes.
			countryAdapter = new ArrayAdapter<String>(CountryWiseInfo.this, R.layout.spinner_item, names);
			countryAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
			countrySpinner.setAdapter(countryAdapter);
			// indexOf is case-sensitive and returns -1 when no name equals "INDIA" exactly.
			int pos = names.indexOf("INDIA");
			countrySpinner.setSelection(pos);
			if (AppUtils.isNetworkConnected(CountryWiseInfo.this)) {
				try {
					EarningsLoader loader = new EarningsLoader();
					// When "INDIA" is found, its own id is used. Otherwise the default id is used,
					// so the first lookup always has an id to send.
					loader.execute(new String[]{pos < 0 ? selectedCountryId : countries.get(pos).getId()});
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				AppUtils.showNoConnectionDialog(CountryWiseInfo.this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
}
