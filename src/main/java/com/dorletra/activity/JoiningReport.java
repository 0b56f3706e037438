/*
 * Shows a paged list of joining records fetched from the server, with a filter screen, a load-more
 * footer and a contact dialog for each row. Each load runs a LoadRecordsTask, which builds a query
 * from the activity's filter fields, encodes and posts it, decodes the XML reply and turns each
 * Table element into a JoinRecord. On the UI thread, showRecords either replaces the list and its
 * adapter or, when loadingMore is set, appends to the current adapter. After a fresh load, the
 * activity's records field and the adapter hold the same list object, so the next page's offset is
 * counted from the rows on screen.
 */
package com.dorletra.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.cash.champ.R;
import com.dorletra.ChampApplication;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import unnamed.ApiConfig;
import unnamed.ApiPayload;
import unnamed.AdManager2;
import unnamed.AppUtils;
import unnamed.CashPrefs;
import unnamed.HttpClient;
import unnamed.LoadingDialog;
import unnamed.ReversibleCodec;

public class JoiningReport extends AppCompatActivity {

	/**
	 * Filter values read by each request; they start empty, and referId falls back to the session
	 * user id whenever it is empty before a load.
	 */
	String referId = "", fromDate = "", toDate = "", today, level = "", offerType = "", offerId = "", levelId = "";
	int year, month, day;
	CashPrefs session;
	FloatingActionButton fab;
	TextView emptyView;
	List<JoinRecord> records;
	/**
	 * Set by the footer button and cleared in showRecords; it makes the next result append to the
	 * list instead of replacing it.
	 */
	boolean loadingMore;
	/**
	 * orderBy is "1" when the filter screen returns "New" and "2" for any other value; it is
	 * turned back into "New" or "Old" when sent to the filter screen.
	 */
	String orderBy = "1", pendingFilter = "";
	/**
	 * Sent as the limit parameter; 0 asks for the first page, and the footer button sets it to one
	 * more than the number of rows loaded.
	 */
	int offset = 0;

	ListView resultList;
	RecordAdapter adapter;
	/**
	 * Set on each long press and read by the dialog buttons, so every button acts on the row that
	 * was last long-pressed.
	 */
	String contactNumber = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_search);
		AppUtils.trackScreen(((ChampApplication) getApplication()).getTracker(), JoiningReport.this.getClass().getName());
		fab = (FloatingActionButton) findViewById(R.id.fab);
		emptyView = (TextView) findViewById(android.R.id.empty);
		records = new ArrayList<JoinRecord>();
		session = new CashPrefs(this);
		AdManager2.showRewardVideo(this, session);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		if (toolbar != null) {
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(false);
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
		}
		// Passes the current filters to the filter screen; its answer comes back through
		// onActivityResult under request code 2222.
		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(JoiningReport.this,
						JoiningReport_Filter.class);
				intent.putExtra("refer_id", referId);
				intent.putExtra("level", level);
				intent.putExtra("offer_type", offerType);
				intent.putExtra("from_date", fromDate);
				intent.putExtra("to_date", toDate);
				intent.putExtra("order_by", (orderBy.equalsIgnoreCase("1") ? "New" : "Old"));
				startActivityForResult(intent, 2222);
			}
		});
		resultList = (ListView) findViewById(R.id.shop_search_result);
		// The footer takes a list position after the last record, which is why the long-click
		// handler checks the position before reading records.
		Button btn = new Button(this);
		btn.setText("Load More");
		resultList.addFooterView(btn);
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		today = simpleDateFormat.format(calendar.getTime());
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		if (TextUtils.isEmpty(referId))
			referId = session.getUserId();
		try {
			// The task builds its request from the activity's fields at the moment it runs, not
			// from this array.
			new LoadRecordsTask().execute(new String[]{referId, fromDate, toDate, level,
					offerType});
		} catch (Exception e) {
			e.printStackTrace();
		}
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example: with 20 rows loaded, offset becomes 21 and is sent as limit=21, and the
				// result is appended to the list instead of replacing it.
				loadingMore = true;
				if (records != null)
					offset = records.size() + 1;
				else
					offset = 0;
				try {
					new LoadRecordsTask().execute(new String[]{referId, fromDate, toDate,
							level, offerType});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		resultList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
										   int position, long id) {
				// The footer row has no record behind it.
				if (position >= records.size())
					return false;
				// The contact number is the member's mobile with "+" in front.
				contactNumber = "+"
						+ records.get(position).getMobile();
				final AlertDialog.Builder alert = new AlertDialog.Builder(
						JoiningReport.this);
				alert.setTitle("Contact Info")
						.setMessage("Contact: " + contactNumber)
						.setPositiveButton("Call",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
														int which) {
										// ACTION_CALL places the call directly instead of opening
										// the dialer, which Android allows only when the
										// phone-call permission is granted.
										Intent intent = new Intent(
												Intent.ACTION_CALL);
										intent.setData(Uri.parse("tel:"
												+ contactNumber));
										startActivity(intent);
									}
								})
						.setNegativeButton("Save",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										// Opens the contacts editor with the number filled in as
										// the phone field.
										Intent intent = new Intent(
												Intent.ACTION_INSERT);
										intent.putExtra(
												ContactsContract.Intents.Insert.PHONE,
												contactNumber);
										intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
										startActivity(intent);
									}
								})
						.setNeutralButton("Send SMS",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
										// startActivity throws when no app handles the smsto link;
										// that is caught and only printed.
										try {
											Uri uri = Uri.parse("smsto:"
													+ contactNumber);
											Intent i = new Intent(
													Intent.ACTION_SENDTO, uri);
											startActivity(i);
										} catch (Exception e) {
											e.printStackTrace();
										}

									}
								});
				AlertDialog alertDialog = alert.create();
				alertDialog.show();
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 2222 && resultCode == RESULT_OK) {
			offset = 0;
			referId = data.getStringExtra("refer_id");
			orderBy = (data.getStringExtra("order_by").equalsIgnoreCase("New") ? "1" : "2");
			fromDate = data.getStringExtra("from_date");
			toDate = data.getStringExtra("to_date");
			level = data.getStringExtra("level");
			offerId = data.getStringExtra("offer_id");
			levelId = data.getStringExtra("level_id");
			offset = 0;
			if (referId == null || referId.length() <= 0)
				referId = session.getUserId();
			try {
				new LoadRecordsTask().execute(new String[]{referId, fromDate, toDate, level,
						offerType});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Maps a filter label to the level code that is sent, for example "Level 3" to "3"; "All
	 * Levels" and any unmatched label give "". A null level throws NullPointerException from the
	 * string switch, and inside fetchRecords that is caught and shown as a network error.
	 */
	public String levelToCode(String level) {
		String val = "";
		switch (level) {
			case "Level 0":
				val = "0";
				break;
			case "Level 1":
				val = "1";
				break;
			case "Level 2":
				val = "2";
				break;
			case "Level 3":
				val = "3";
				break;
			case "Level 4":
				val = "4";
				break;
			case "Level 5":
				val = "5";
				break;
			case "Level 6":
				val = "6";
				break;
			case "Level 7":
				val = "7";
				break;
			case "All Levels":
				val = "";
				break;
		}
		return val;
	}

	/**
	 * One parsed Table element; every field starts as "", so a missing tag shows as blank text
	 * instead of null.
	 */
	class JoinRecord {
		public String name = "";
		public String sponsorId = "";
		public String reference = "";
		public String joinDate = "";
		public String rank = "";
		public String mobile = "";
		public String status = "";
		public String amount = "";

		private JoinRecord() {
		}

		public String getName2() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setSponsorId(String sponsorId) {
			this.sponsorId = sponsorId;
		}

		public String getJoinDate() {
			return joinDate;
		}

		public void setJoinDate(String joinDate) {
			this.joinDate = joinDate;
		}

		public String getRank() {
			return rank;
		}

		public void setRank(String rank) {
			this.rank = rank;
		}

		public String getMobile() {
			return mobile;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getAmount() {
			return amount;
		}

		public void setAmount(String amount) {
			this.amount = amount;
		}
	}

	/**
	 * Holds a row's text views and is stored as the row view's tag, so a recycled view brings its
	 * holder along.
	 */
	static class RecordHolder {
		TextView nameView, rankView, mobileView;
		TextView dateView, amountView;
	}

	/**
	 * Keeps the caller's list instead of copying it, so addRecords also grows the activity's
	 * records list.
	 */
	class RecordAdapter extends BaseAdapter {
		List<JoinRecord> records = new ArrayList<JoinRecord>();
		private final LayoutInflater inflater;

		public RecordAdapter(List<JoinRecord> records) {
			this.records = records;
			inflater = LayoutInflater.from(JoiningReport.this);
		}

		@Override
		public int getCount() {
			return records.size();
		}

		public JoinRecord getRecord(int position) {
			return records.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		public void addRecords(List<JoinRecord> records) {
			this.records.addAll(records);
			notifyDataSetChanged();
		}

		@Override
		public Object getItem(int position) {
			return getRecord(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			RecordHolder recordholder = null;
			if (convertView != null) {
				view = convertView;
				recordholder = (RecordHolder) view.getTag();
			}
			if (view == null) {
				view = inflater.inflate(R.layout.joining_content, parent,
						false);
				recordholder = new RecordHolder();
				view.setTag(recordholder);
			}
			recordholder.dateView = ((TextView) view
					.findViewById(R.id.join_date));
			recordholder.nameView = ((TextView) view
					.findViewById(R.id.join_name));
			recordholder.amountView = ((TextView) view
					.findViewById(R.id.join_amount));
			recordholder.rankView = ((TextView) view
					.findViewById(R.id.join_rank));
			recordholder.mobileView = (TextView) view
					.findViewById(R.id.join_mobile);
			recordholder.nameView.setText(records.get(position).getName2());
			recordholder.mobileView.setText(records.get(position).getMobile());
			recordholder.dateView.setText(records.get(position).getJoinDate());
			recordholder.amountView.setText(records.get(position).getAmount());
			// A rank of "1", in any case, shows Credit in green; any other value, including "",
			// shows Debit in red.
			if (records.get(position).getRank()
					.equalsIgnoreCase("1")) {
				recordholder.rankView.setText("Credit");
				recordholder.rankView.setTextColor(Color.parseColor("#4E9258"));
			} else {
				recordholder.rankView.setText("Debit");
				recordholder.rankView.setTextColor(Color.parseColor("#E55451"));
			}
			return view;
		}
	}

	/**
	 * Runs one load: onPreExecute shows a loading dialog that cannot be cancelled, doInBackground
	 * runs fetchRecords off the UI thread, and onPostExecute hands the list to showRecords on the
	 * UI thread. An AsyncTask can execute only once, so every load creates a new instance.
	 */
	public class LoadRecordsTask extends AsyncTask {
		LoadingDialog progressDialog = new LoadingDialog(JoiningReport.this);
		/**
		 * Set when fetchRecords catches an exception; showRecords then shows a network error after
		 * updating the list.
		 */
		boolean failed = false;

		protected LoadRecordsTask() {
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return fetchRecords((String[]) params);
		}

		@Override
		protected void onPostExecute(Object params) {
			showRecords((List<JoinRecord>) params);
		}

		protected List<JoinRecord> fetchRecords(String... data) {
			List<JoinRecord> records_list = new ArrayList<JoinRecord>();
			try {
				// The request is encoded before sending and the response decoded after receiving
				String request = ReversibleCodec.encode("method=joiningcheck&myid="
						+ session.getUserId() + "&findbyid="
						+ referId
						+ "&fromdate=" + fromDate
						+ "&todate=" + toDate
						+ "&level="
						+ levelToCode(level)
						+ "&orderby=" + orderBy
						+ "&limit=" + offset);
				Log.d("revq", ReversibleCodec.decode(request));
				// The encoded request goes through ApiPayload before posting, and the trimmed
				// response goes through it again before decoding.
				ApiPayload.setUrl(ApiConfig.getRequestKey());
				ApiPayload.setRequest(request.trim());
				String data2 = HttpClient.post(ApiConfig.getBaseUrl(),
						ApiPayload.getRequest());
				ApiPayload.setUrl(ApiConfig.getSecureUrl());
				ApiPayload.setResponse(data2.trim());
				data2 = ReversibleCodec.decode(ApiPayload.getResponse());
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser xpp = factory.newPullParser();
				xpp.setInput(new StringReader(data2));
				JoinRecord joinRecord = null;
				String text = "";
				int eventType = xpp.getEventType();
				// Each TEXT event overwrites text, and a field's END_TAG copies the latest text
				// into the current record. Text is cleared at each start tag, so an element with
				// no text of its own receives an empty string.
				while (eventType != XmlPullParser.END_DOCUMENT) {
					String tagname = xpp.getName();
					switch (eventType) {
						case XmlPullParser.START_TAG:
							text = "";
							// A Table start tag begins a new record. A field tag that comes before
							// any Table leaves joinRecord null, and the NullPointerException at
							// its end tag stops parsing as a failed load.
							if (tagname.equalsIgnoreCase("Table")) {
								joinRecord = new JoinRecord();
							}
							break;
						case XmlPullParser.TEXT:
							text = xpp.getText();
							break;
						case XmlPullParser.END_TAG:
							// The Table check comes first, so a record is added once, at its own
							// end tag; end tags other than the listed fields change nothing.
							if (tagname.equalsIgnoreCase("Table")) {
								records_list.add(joinRecord);
								break;
							}
							if (xpp.getName().equalsIgnoreCase("name")) {
								joinRecord.setName(text);
								break;
							}
							if (xpp.getName().equalsIgnoreCase("sponserid")) {
								joinRecord.setSponsorId(text);
								break;
							}
							if (xpp.getName().equalsIgnoreCase("joindate")) {
								joinRecord.setJoinDate(text);
								break;
							}
							if (xpp.getName().equalsIgnoreCase("rank")) {
								joinRecord.setRank(text);
								break;
							}
							if (xpp.getName().equalsIgnoreCase("mobile")) {
								joinRecord.setMobile(text);
								break;
							}
							if (xpp.getName().equalsIgnoreCase("status")) {
								joinRecord.setStatus(text);
								break;
							}
							if (xpp.getName().equalsIgnoreCase("amount")) {
								joinRecord.setAmount(text);
								break;
							}
					}
					eventType = xpp.next();
				}
			} catch (Exception e) {
				// Any network, decoding or parse failure ends the loop. The records parsed so far
				// are still returned, and the list may be empty; showRecords tells the user.
				failed = true;
				e.printStackTrace();
			}
			return records_list;
		}

		@Override
		protected void onPreExecute() {
			try {
				progressDialog.setMessage("Getting Data...\nPlease wait");
				progressDialog.show();
				progressDialog.setCancelable(false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		protected void showRecords(List<JoinRecord> records_list) {
			// Dismisses the loading dialog before touching the list, and any error from the
			// dismiss is only printed.
			try {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (loadingMore) {
				adapter.addRecords(records_list);
				loadingMore = false;
			} else {
				records = new ArrayList<JoinRecord>();
				// records becomes the same list the new adapter holds, so later appends through
				// the adapter also raise records.size() for the next offset.
				records = records_list;
				adapter = new RecordAdapter(
						records_list);
				resultList.setAdapter(adapter);
			}
			// The empty view is shown whenever the adapter holds no rows, whether the server
			// returned none or the load failed.
			if (adapter.getCount() == 0) {
				resultList.setEmptyView(emptyView);
				emptyView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.GONE);
			}
			if (failed)
				AppUtils.showNetworkError(JoiningReport.this);
		}
	}
}
