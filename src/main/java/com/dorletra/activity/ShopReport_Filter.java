/*
 * Lets the user edit the criteria of a shop report filter (refer ID, level, offer, status and a
 * from/to date range) and hands them back to the calling activity as a result. onCreate fills the
 * fixed level and status lists, prefills each row from the launching intent's extras, and builds
 * the offer choice list from the parcelable offer list. Tapping a card opens a text, single-choice
 * or date dialog, and its callback writes the choice into that card's TextView. Those TextViews,
 * together with levelId and selectedOfferIndex, are the state the apply step reads. Apply requires
 * both dates or neither, maps display labels back to request values and finishes with RESULT_OK;
 * cancel finishes with result code 0 and no extras.
 */
package com.dorletra.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cash.champ.R;
import com.dorletra.datamodel.OfferNModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Registered as the click listener for all six cards and both buttons, so every tap goes through
 * the single onClick switch below.
 */
public class ShopReport_Filter extends AppCompatActivity implements
		View.OnClickListener {
	Button cancelButton;
	Button applyButton;
	TextView referIdText;
	TextView levelText;
	TextView offerTypeText;
	TextView fromDateText;
	TextView toDateText;
	TextView statusText;
	CardView referIdCard;
	CardView offerLevelCard;
	CardView offerTypeCard;
	CardView fromDateCard;
	CardView toDateCard;
	CardView statusCard;

	/**
	 * Row order matters here: apply maps the labels "All", "Pending" and "Approved" to "", "9" and
	 * "10".
	 */
	ArrayList<String> statusNames;
	ArrayList<OfferNModel> offerList;
	String strOfferID = "";
	Date fromDate;

	/**
	 * Holds each offer's getOfferId value in offerList order, so a row index in the offer dialog
	 * is also an index into offerList.
	 */
	ArrayList<String> offerNames;
	ArrayList<String> levelNames;
	/**
	 * Stays 0, the first offer, unless a prefilled offer is matched in onCreate or a row is picked
	 * in the offer dialog.
	 */
	int selectedOfferIndex = 0;

	/**
	 * Last date picked or parsed. Both date listeners and both date cases of onClick share these
	 * fields, and onClick reseeds them from the row being edited before it opens a picker.
	 */
	int selectedYear;
	int selectedMonth;
	int selectedDay;
	Date toDate;
	/**
	 * Parses the yyyy-MM-dd strings that the date listeners build and the date rows show; it is
	 * only created in onCreate, so no date handling can run before then.
	 */
	SimpleDateFormat dateFormat;
	/**
	 * Zero-based level number sent as level_id; it stays "" until a level is prefilled or picked.
	 */
	String levelId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopreport_filter);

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

		offerList = new ArrayList<OfferNModel>();
		offerNames = new ArrayList<String>();
		levelNames = new ArrayList<String>();
		// Index 0 is the "All Levels" entry, which moves each "Level n" to index n+1; both the
		// prefill and the level dialog depend on this offset.
		levelNames.add("All Levels");
		levelNames.add("Level 0");
		levelNames.add("Level 1");
		levelNames.add("Level 2");
		levelNames.add("Level 3");
		levelNames.add("Level 4");
		levelNames.add("Level 5");
		levelNames.add("Level 6");
		levelNames.add("Level 7");
		statusNames = new ArrayList<String>();
		statusNames.add("All");
		statusNames.add("Pending");
		statusNames.add("Approved");

		referIdCard = (CardView) findViewById(R.id.card_view_refer_id);
		offerLevelCard = (CardView) findViewById(R.id.card_view_offer_level);
		offerTypeCard = (CardView) findViewById(R.id.card_view_offer_type);
		fromDateCard = (CardView) findViewById(R.id.card_view_from_date);
		toDateCard = (CardView) findViewById(R.id.card_view_offer_todate);
		statusCard = (CardView) findViewById(R.id.card_view_status_type);

		toDateCard.setOnClickListener(this);
		fromDateCard.setOnClickListener(this);
		offerTypeCard.setOnClickListener(this);
		offerLevelCard.setOnClickListener(this);
		referIdCard.setOnClickListener(this);
		statusCard.setOnClickListener(this);

		referIdText = (TextView) findViewById(R.id.filter_refer_id);
		levelText = (TextView) findViewById(R.id.filter_search_level);
		offerTypeText = (TextView) findViewById(R.id.filter_offer_type);
		fromDateText = (TextView) findViewById(R.id.filter_from_date);
		toDateText = (TextView) findViewById(R.id.filter_to_date);
		statusText = (TextView) findViewById(R.id.status_tv);

		applyButton = (Button) findViewById(R.id.shop_applyfilter);
		cancelButton = (Button) findViewById(R.id.shop_cancelfilter);
		cancelButton.setOnClickListener(this);
		applyButton.setOnClickListener(this);
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");

		if (getIntent().getExtras() != null) {
			// Replaces the empty list created above; if the extra is absent this becomes null, and
			// both the offer loop and the apply step check for that.
			offerList = getIntent().getParcelableArrayListExtra("offernameList");

			String referId = getIntent().getStringExtra("refer_id");
			String fromdate = getIntent().getStringExtra("from_date");
			String totdate = getIntent().getStringExtra("to_date");
			String level = getIntent().getStringExtra("level");
			String offertype = getIntent().getStringExtra("offer_type");
			String status = getIntent().getStringExtra("status");
			// "9" shows Pending and "10" shows Approved; a missing or empty status shows All, and
			// any other non-empty code leaves the row as the layout defines it.
			if (status != null && status.length() > 0) {
				if (status.equalsIgnoreCase("9")) {
					statusText.setText("Pending");
					statusText.setVisibility(View.VISIBLE);
				} else if (status.equalsIgnoreCase("10")) {
					statusText.setText("Approved");
					statusText.setVisibility(View.VISIBLE);
				}
			} else {
				statusText.setText("All");
				statusText.setVisibility(View.VISIBLE);
			}
			if (!TextUtils.isEmpty(referId)) {
				referIdText.setText(referId);
				referIdText.setVisibility(View.VISIBLE);
			}

			if (!TextUtils.isEmpty(totdate)) {
				toDateText.setText(totdate);
				toDateText.setVisibility(View.VISIBLE);
			}

			if (!TextUtils.isEmpty(fromdate)) {
				fromDateText.setText(fromdate);
				fromDateText.setVisibility(View.VISIBLE);
			}

			if (!TextUtils.isEmpty(offertype)) {
				offerTypeText.setText(offertype);
				offerTypeText.setVisibility(View.VISIBLE);
			}

			if (!TextUtils.isEmpty(level)) {
				// Converts the label back to its zero-based number: "Level 2" sits at index 3,
				// which gives levelId "2".
				levelId = String.valueOf(levelNames.indexOf(level) - 1);
				levelText.setText(level);
				levelText.setVisibility(View.VISIBLE);
			}

		}

		if (offerList != null && offerList.size() > 0) {
			for (OfferNModel offerN : offerList) {
				offerNames.add(offerN.getOfferId());
			}
			// Reselects the prefilled offer by matching its text against offerNames; with no match
			// indexOf gives -1, which Math.max turns into 0.
			selectedOfferIndex = Math.max(0, offerNames.indexOf(offerTypeText.getText().toString()));
		}

	}

	/**
	 * Builds a zero-padded yyyy-MM-dd string from the picker values, shows it in the to row, then
	 * checks it against the from row.
	 */
	private DatePickerDialog.OnDateSetListener toDateListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			selectedYear = year;
			selectedMonth = monthOfYear;
			selectedDay = dayOfMonth;
			try {
				String month;
				// DatePicker months are zero-based, so month index 2 becomes "03", and day 7
				// likewise becomes "07", which keeps the text in the shape dateFormat parses.
				int mnt = selectedMonth + 1;
				if (selectedMonth + 1 < 10)
					month = "0" + mnt;
				else
					month = String.valueOf(mnt);
				String day;
				if (selectedDay < 10)
					day = "0" + selectedDay;
				else
					day = String.valueOf(selectedDay);

				String eventDate = selectedYear + "-" + month + "-" + day;
				toDateText.setText(eventDate.trim());
				toDateText.setVisibility(View.VISIBLE);
				toDate = dateFormat.parse(eventDate);

				// If the from date shown is after the new to date, the to row is set back to the
				// from text and a toast is shown.
				if (!TextUtils.isEmpty(fromDateText.getText().toString())) {
					// If the from text does not parse, the ParseException is caught below and the
					// new to date stays shown.
					if (!dateFormat.parse(fromDateText.getText().toString()).after(toDate)) {

					} else {
						Toast.makeText(ShopReport_Filter.this,
								"'From Date' Should be less than or equal to  'To Date'  ",
								Toast.LENGTH_SHORT).show();
						toDateText
								.setText(fromDateText.getText().toString());
						toDateText.setVisibility(View.VISIBLE);

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Mirrors toDateListener for the from row; on a conflict it copies the current to text into
	 * the from row, so the range becomes a single day.
	 */
	private DatePickerDialog.OnDateSetListener fromDateListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {

			selectedYear = year;
			selectedMonth = monthOfYear;
			selectedDay = dayOfMonth;

			try {
				String month;
				int mnt = selectedMonth + 1;
				if (selectedMonth + 1 < 10)
					month = "0" + mnt;
				else
					month = String.valueOf(mnt);
				String day;
				if (selectedDay < 10)
					day = "0" + selectedDay;
				else
					day = String.valueOf(selectedDay);

				String eventDate = selectedYear + "-" + month + "-" + day;
				fromDateText.setText(eventDate.trim());
				fromDateText.setVisibility(View.VISIBLE);

				fromDate = dateFormat.parse(eventDate);

				if (toDateText.getText().toString() != null
						&& toDateText.getText().toString().length() > 0) {

					// Equal dates pass because after() is strict; only a from date later than the
					// to date triggers the reset.
					if (fromDate.after(dateFormat.parse(toDateText.getText().toString()))) {
						Toast.makeText(ShopReport_Filter.this,
								"'From Date' Should be less than or equal to  'To Date'  ",
								Toast.LENGTH_SHORT).show();
						fromDateText.setText(toDateText.getText()
								.toString());
						fromDateText.setVisibility(View.VISIBLE);

					} else {
						fromDateText.setText(eventDate.trim());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public void onClick(View view) {
		// Captured once per tap and used as the max date for both pickers, so no day after the
		// current time can be chosen.
		final Calendar c = Calendar.getInstance();
		AlertDialog.Builder builder;
		DatePickerDialog datePickerDialog;
		LayoutInflater inflater;
		switch (view.getId()) {

			case R.id.card_view_refer_id:

				builder = new AlertDialog.Builder(this);
				inflater = this.getLayoutInflater();

				builder.setTitle("Enter Refer ID");
				final View dialogView = inflater.inflate(
						R.layout.dialog_referid,
						null);
				builder.setView(dialogView)
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {

										// The field is read from the inflated dialog view when OK
										// is pressed. An empty entry clears and hides the row, and
										// apply then sends an empty refer_id.
										EditText referUrlEd = (EditText) dialogView
												.findViewById(R.id.dialog_refer);
										String strReferID = referUrlEd.getText()
												.toString();
										if (TextUtils.isEmpty(strReferID)) {
											referIdText.setText(strReferID);
											referIdText.setVisibility(View.GONE);
											dialog.dismiss();

										} else {
											referIdText.setText(strReferID);
											referIdText
													.setVisibility(View.VISIBLE);
											dialog.dismiss();
										}
									}
								})
						.setNegativeButton(R.string.cancel,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
				builder.create().show();
				break;

			case R.id.card_view_offer_level:

				builder = new AlertDialog.Builder(this);
				ArrayAdapter<String> adapterlevel = new ArrayAdapter<String>(
						this,
						android.R.layout.simple_spinner_dropdown_item,
						levelNames);

				// Row 0 is passed as the checked item each time the dialog opens, whatever level
				// the row currently shows.
				builder.setTitle("Select Level")
						.setSingleChoiceItems(adapterlevel, 0,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {

										// Rows are offset by one because index 0 is "All Levels":
										// row 4 ("Level 3") gives levelId "3". Picking index 0
										// clears levelId.
										levelId = which > 0 ? String.valueOf(which - 1) : "";

										levelText
												.setText(levelNames
														.get(which));
										levelText.setVisibility(View.VISIBLE);
										dialog.dismiss();

									}
								});
				builder.create().show();
				break;

			case R.id.card_view_offer_type:
				builder = new AlertDialog.Builder(this);
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
						android.R.layout.simple_spinner_dropdown_item,
						offerNames);

				builder.setTitle("Select Offer Type")
						.setSingleChoiceItems(adapter, 0,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										// The row index is kept for apply, which reads offerList
										// at the same position.
										selectedOfferIndex = which;

										offerTypeText.setText(offerNames
												.get(which));
										offerTypeText.setVisibility(View.VISIBLE);
										dialog.dismiss();
									}
								});
				builder.create().show();
				break;

			case R.id.card_view_status_type:
				builder = new AlertDialog.Builder(this);
				ArrayAdapter<String> adapterStatus = new ArrayAdapter<String>(
						this,
						android.R.layout.simple_spinner_dropdown_item,
						statusNames);

				builder.setTitle("Select Status")
						.setSingleChoiceItems(adapterStatus, 0,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {

										// Only the label is stored here; apply turns it into a
										// status code.
										statusText.setText(statusNames
												.get(which));
										statusText.setVisibility(View.VISIBLE);
										dialog.dismiss();
									}
								});
				builder.create().show();
				break;

			case R.id.card_view_from_date:

				// An empty row starts the picker at today. Otherwise the row's text is parsed back
				// into selectedYear, selectedMonth and selectedDay so the picker opens on the date
				// shown.
				if (TextUtils.isEmpty(fromDateText.getText().toString())) {
					Calendar cal = Calendar.getInstance();
					int year = cal.get(Calendar.YEAR);
					int month = cal.get(Calendar.MONTH);
					int day = cal.get(Calendar.DAY_OF_MONTH);

					datePickerDialog = new DatePickerDialog(this,
							fromDateListener, year, month, day);
					// DatePickerDialog.getDatePicker is only available above API 10
					// (GINGERBREAD_MR1), hence the version check before capping the date.
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {

						datePickerDialog.getDatePicker().setMaxDate(
								c.getTimeInMillis());
					}
				} else {
					try {
						Date selectedDate = dateFormat.parse(fromDateText
								.getText().toString());
						Calendar cal = Calendar.getInstance();
						cal.setTime(selectedDate);
						selectedYear = cal.get(Calendar.YEAR);
						selectedMonth = cal.get(Calendar.MONTH);
						selectedDay = cal.get(Calendar.DAY_OF_MONTH);
					} catch (ParseException e) {
						e.printStackTrace();
					}

					datePickerDialog = new DatePickerDialog(this,
							fromDateListener, selectedYear, selectedMonth,
							selectedDay);
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {

						datePickerDialog.getDatePicker().setMaxDate(
								c.getTimeInMillis());
					}
				}

				if (!datePickerDialog.isShowing()) {
					datePickerDialog.show();
				}
				break;

			case R.id.card_view_offer_todate:

				// Same flow as the from-date case, but it is seeded from the to row and wired to
				// toDateListener.
				if (TextUtils.isEmpty(toDateText.getText().toString())) {
					Calendar cal = Calendar.getInstance();
					int year = cal.get(Calendar.YEAR);
					int month = cal.get(Calendar.MONTH);
					int day = cal.get(Calendar.DAY_OF_MONTH);

					datePickerDialog = new DatePickerDialog(this,
							toDateListener, year, month, day);
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {

						datePickerDialog.getDatePicker().setMaxDate(
								c.getTimeInMillis());
					}
				} else {
					try {
						Date selectedDate = dateFormat.parse(toDateText
								.getText().toString());
						Calendar cal = Calendar.getInstance();
						cal.setTime(selectedDate);
						selectedYear = cal.get(Calendar.YEAR);
						selectedMonth = cal.get(Calendar.MONTH);
						selectedDay = cal.get(Calendar.DAY_OF_MONTH);
					} catch (ParseException e) {
						e.printStackTrace();
					}

					datePickerDialog = new DatePickerDialog(this,
							toDateListener, selectedYear, selectedMonth,
							selectedDay);
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {

						datePickerDialog.getDatePicker().setMaxDate(
								c.getTimeInMillis());
					}
				}

				if (!datePickerDialog.isShowing()) {
					datePickerDialog.show();
				}
				break;

			case R.id.shop_cancelfilter:
				// 0 is RESULT_CANCELED; the empty intent carries no filter values back.
				setResult(0, (new Intent()));
				finish();
				break;

			case R.id.shop_applyfilter:

				// Each value is read from what its row currently displays, so the TextViews are
				// the source of truth for the result.
				String strreferId = referIdText.getText().toString();
				String strlevel = levelText.getText().toString();
				// selectedOfferIndex indexes offerList directly. This works because offerNames was
				// filled from offerList in the same order. If the user never opens the offer dialog,
				// the prefilled offer's index (or 0) is used; with no offer list yet, no offer is sent.
				boolean noOffers = offerList == null || offerList.isEmpty();
				String strofferType = noOffers ? "" : (offerList.get(selectedOfferIndex)).getOfferId();
				String strFromDate = fromDateText.getText().toString();
				String strToDate = toDateText.getText().toString();
				String strstatus = statusText.getText().toString();

				// When exactly one date is set, a toast is shown and the screen stays open; with
				// both dates or neither, the result is built.
				if (TextUtils.isEmpty(strFromDate) && !TextUtils.isEmpty(strToDate)) {
					Toast.makeText(ShopReport_Filter.this, "Select both date",
							Toast.LENGTH_SHORT).show();
				} else if (!TextUtils.isEmpty(strFromDate) && TextUtils.isEmpty(strToDate)) {
					Toast.makeText(ShopReport_Filter.this, "Select both date",
							Toast.LENGTH_SHORT).show();
				} else {

					// Catch-all labels become empty strings in the result.
					if (strofferType.equalsIgnoreCase("All Offers")) {
						strofferType = "";
					}

					if (strlevel.equalsIgnoreCase("All Levels")) {
						strlevel = "";
					}

					// Inverse of the status prefill in onCreate: Pending becomes "9" and Approved
					// "10", while any other label is passed through unchanged.
					if (strstatus.equalsIgnoreCase("All")) {
						strstatus = "";
					} else if (strstatus.equalsIgnoreCase("pending")) {
						strstatus = "9";
					} else if (strstatus.equalsIgnoreCase("Approved")) {
						strstatus = "10";
					}

					Intent intent1 = new Intent();
					intent1.putExtra("refer_id", strreferId);
					intent1.putExtra("level", strlevel);
					// Sent alongside the level label, so the caller receives both the text and the
					// zero-based number.
					intent1.putExtra("level_id", levelId);
					intent1.putExtra("offer_type", strofferType);
					intent1.putExtra("status", strstatus);
					intent1.putExtra("offer_id", noOffers ? "" : (offerList.get(selectedOfferIndex)).getOfferName());
					intent1.putExtra("from_date", strFromDate);
					intent1.putExtra("to_date", strToDate);
					// Only this path returns RESULT_OK, and it carries all eight extras, some of
					// which may be empty strings.
					setResult(RESULT_OK, intent1);
					finish();
				}
				break;

			default:
				break;
		}

	}

}
