/*
 * Shows a signed-in user's approved, rejected, pending and total earnings for a month and year
 * chosen with two spinners. onResume preselects the current month and year. The search button
 * starts a ReportLoader with the current selection. The loader builds a query from the stored user
 * id and IMEI, encodes it and sends it through the shared static ApiPayload and HttpClient. It
 * then decodes the XML reply and copies the four totals into the text views on the UI thread.
 */
package com.dorletra.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cash.champ.R;
import com.dorletra.ChampApplication;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import unnamed.AdManager2;
import unnamed.ApiConfig;
import unnamed.ApiPayload;
import unnamed.AppUtils;
import unnamed.CashPrefs;
import unnamed.HttpClient;
import unnamed.LoadingDialog;
import unnamed.ReversibleCodec;
import unnamed.UserInfo;

public class ApprovalReport extends AppCompatActivity {

// UI references.
TextView approvedEarningsView, rejectedEarningsView, pendingEarningsView, totalEarningsView;
Spinner monthSpinner, yearSpinner;
/**
 * Defaults that are sent if a search runs before either spinner listener has fired; onResume and
 * the listeners overwrite them.
 */
String selectedMonth = "1", selectedYear = "2015";
Button searchButton;
CashPrefs session;
LinearLayout mainLayout;

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.approval_rejection_report);
	ChampApplication application = (ChampApplication) getApplication();
    AppUtils.sendApiRequest(application.getTracker(),"Shopping Approval Report");
	
	//finding toolbar
	Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
	session = new CashPrefs(this);
    AdManager2.showRewardVideo(this, session);
	// Enabling Up / Back navigation
	if (toolbar != null) {
		this.setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setTitle("Report");
		
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	mainLayout = (LinearLayout) findViewById(R.id.ll_main_approval);
	monthSpinner = (Spinner) findViewById(R.id.arr_month_spnr);
	yearSpinner = (Spinner) findViewById(R.id.arr_year_spnr);
	monthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// Months are taken by position, so the month spinner must list January to December in
			// order: position 0 gives "1" and position 11 gives "12".
			selectedMonth = String.valueOf(position + 1);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	});
	yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// The year is sent as the item's own text, so whatever the year spinner displays, for
			// example "2016", is what goes into the query.
			selectedYear = parent.getSelectedItem().toString();
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	});
	totalEarningsView = (TextView) findViewById(R.id.arr_total_earnings);
	approvedEarningsView = (TextView) findViewById(R.id.arr_approved_earnings);
	rejectedEarningsView = (TextView) findViewById(R.id.arr_rejected_earnings);
	pendingEarningsView = (TextView) findViewById(R.id.arr_pending_earnings);
	searchButton = (Button) findViewById(R.id.arr_search_btn);
	searchButton.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The task only starts when a connection is present; otherwise a no-connection dialog
			// is shown and nothing is sent.
			if (AppUtils.isNetworkConnected(ApprovalReport.this)) {
				try {
					ReportLoader loader = new ReportLoader();
					loader.execute(new String[]{selectedMonth, selectedYear});
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				AppUtils.showNoConnectionDialog(ApprovalReport.this);
			}
		}
	});
}

@Override
public void onBackPressed() {
	finish();
}

@Override
protected void onResume() {
	super.onResume();
	try {
		selectCurrentMonth();
	} catch (Exception e) {
		e.printStackTrace();
	}
}

/**
 * Calendar.MONTH is zero-based, so it serves directly as the month spinner index and needs +1 for
 * the query. In March, month is 2, the spinner moves to index 2 and selectedMonth becomes "3".
 */
private void selectCurrentMonth() {
	int month;
	final Calendar calendar = Calendar.getInstance();
	month = calendar.get(Calendar.MONTH);
	final int year = calendar.get(Calendar.YEAR);
	selectedMonth = String.valueOf(month + 1);
	monthSpinner.setSelection(month);
	// 2015 and 2016 map straight to indexes 0 and 1. Any other year is looked up by comparing its
	// text with each spinner item, and selectedYear is only set when a match is found.
	if (year == 2015) {
		yearSpinner.setSelection(0);
	} else if (year == 2016) {
		yearSpinner.setSelection(1);
	} else {
		for (int i = 0; i < yearSpinner.getCount(); i++) {
			if (String.valueOf(year).equals(yearSpinner.getItemAtPosition(i).toString())) {
				yearSpinner.setSelection(i);
				selectedYear = String.valueOf(year);
			}
		}
	}
}

/**
 * Each search creates its own task. Parsed values are kept in its fields between doInBackground
 * and onPostExecute, so one instance is used for one request only.
 */
public class ReportLoader extends AsyncTask {
	LoadingDialog progress = new LoadingDialog(ApprovalReport.this);
	String month = "", year = "", response, statusCode = "", resultMessage = "";
	/**
	 * "00" is what the views show for any total the reply does not contain.
	 */
	String pendingTotal = "00", approvedTotal = "00", earningTotal = "00", rejectedTotal = "00";
	List<UserInfo> items = new ArrayList<UserInfo>();

	protected ReportLoader() {
	}

	@Override
	protected Object doInBackground(Object... params) {
		return fetchReport((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showReport((String) result);
	}

	@Override
	protected void onPreExecute() {
		try {
			progress.setMessage("Loading...\nPlease wait");
			progress.show();
			progress.setCanceledOnTouchOutside(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs on the background thread and returns the decoded reply on success or null on any
	 * exception. The totals and status are written into the task's fields as side effects for
	 * showReport to read.
	 */
	protected String fetchReport(String... arg0) {
		String encryptedText;
		XmlPullParserFactory pullParserFactory;
		XmlPullParser parser;
		try {
			try {
				month = arg0[0];
				year = arg0[1];
				// The request is a query string of method, user id, IMEI, month, year and the
				// output format; only the encoded form is sent.
				encryptedText = ReversibleCodec.encode("method=shoppingMonth&user_id=" + session.getUserId() + "&imei=" + session.getImei()
						+ "&month=" + month + "&year=" + year + "&output=xml");
				ReversibleCodec.decode(encryptedText);
				// send the encoded request and decode the reply
				ApiPayload.setAction(ApiConfig.getRequestAction());
				// The encoded request is sent to the configured service URL, and the trimmed reply
				// is stored under the response action before being decoded.
				ApiPayload.setRequest(encryptedText.trim());
				encryptedText = HttpClient.send(ApiConfig.getServiceUrl(), ApiPayload.getRequest());
				ApiPayload.setAction(ApiConfig.getResponseAction());
				ApiPayload.setResponse(encryptedText.trim());
				response = ReversibleCodec.decode(ApiPayload.getResponse());
				pullParserFactory = XmlPullParserFactory.newInstance();
				pullParserFactory.setNamespaceAware(true);
				parser = pullParserFactory.newPullParser();
				int eventType = -1;
				String qName;
				String temp = "";
				// The decoded reply is trimmed before parsing, since leading whitespace before an
				// XML declaration makes the pull parser fail.
				parser.setInput(new StringReader(response.trim()));
				eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					qName = parser.getName();
					switch (eventType) {
					// Clearing temp at each start tag means an element with no text ends with ""
					// and does not carry over text from an earlier element. For example,
					// <total_approved>12.50</total_approved> leaves approvedTotal as "12.50".
					case XmlPullParser.START_TAG:
						temp = "";
						break;
					case XmlPullParser.END_TAG:
						// Only these six element names are used, compared case-insensitively;
						// every other end tag is ignored. "id" holds the status code and "result"
						// holds a message.
						if (qName.equalsIgnoreCase("total_earning")) {
							earningTotal = temp;
						} else if (qName.equalsIgnoreCase("total_approved")) {
							approvedTotal = temp;
						} else if (qName.equalsIgnoreCase("total_rejected")) {
							rejectedTotal = temp;
						} else if (qName.equalsIgnoreCase("pending_for_approval")) {
							pendingTotal = temp;
						} else if (qName.equalsIgnoreCase("id")) {
							statusCode = temp;
						} else if (qName.equalsIgnoreCase("result")) {
							resultMessage = temp;
						}
						break;
					case XmlPullParser.TEXT:
						temp = parser.getText();
						break;
					}
					eventType = parser.next();
				}
				// A non-null return is what tells showReport that the request and parse succeeded.
				return response;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Runs on the UI thread. It closes the progress dialog first so that it is dismissed on every
	 * path, including failure.
	 */
	protected void showReport(String result) {
		try {
			if (progress.isShowing())
				progress.dismiss();
			// A null result covers network, decoding and parse failures alike, and only a toast is
			// shown.
			if (result == null) {
				Toast.makeText(ApprovalReport.this, "Unable to load report, please try again", Toast.LENGTH_SHORT).show();
				return;
			}
			// Any of the five status codes 001 to 005 shows zero in all four views instead of
			// parsed values, and the main layout's visibility is left as it was.
			if (statusCode.equalsIgnoreCase("001") || statusCode.equalsIgnoreCase("002") || statusCode.equalsIgnoreCase("003") || statusCode.equalsIgnoreCase("004") || statusCode.equalsIgnoreCase("005")) {
				approvedEarningsView.setText("C$ " + "00");
				pendingEarningsView.setText("C$ " + "00");
				totalEarningsView.setText("C$ " + "00");
				rejectedEarningsView.setText("C$ " + "00");
			} else {
				// The main layout is made visible only on this branch, so the totals appear only
				// after a reply that carries none of those codes.
				mainLayout.setVisibility(View.VISIBLE);
				approvedEarningsView.setText("C$ " + approvedTotal);
				pendingEarningsView.setText("C$ " + pendingTotal);
				totalEarningsView.setText("C$ " + earningTotal);
				rejectedEarningsView.setText("C$ " + rejectedTotal);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}

}
