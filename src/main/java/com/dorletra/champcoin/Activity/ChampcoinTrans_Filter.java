/*
 * Lets the user choose filters for a list of transactions and hands them back to the screen that
 * launched it as an activity result. onCreate builds the fixed level and status lists, hides the
 * refer-ID and offer-type cards, and prefills the visible text views from the launching intent's
 * extras. onClick opens a dialog or date picker for each card, and each choice writes its label
 * into the matching TextView. Apply then reads those TextViews back, turns labels into codes, and
 * returns them under the same extra keys onCreate reads, so the filter survives a round trip. The
 * two date listeners share the selectedYear/Month/Day fields and dateFormat, and each keeps the
 * from date on or before the to date.
 */
package com.dorletra.champcoin.Activity;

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

public class ChampcoinTrans_Filter extends AppCompatActivity implements View.OnClickListener
{
    CardView referIdCard, offerLevelCard, offerTypeCard, fromDateCard,toDateCard, statusTypeCard;
    TextView referIdText, levelText, offerTypeText, fromDateText,toDateText, statusText;
    Button applyButton, cancelButton;

    /**
     * Scratch date shared by both pickers and both listeners. It holds whichever date was last
     * parsed from a date TextView or picked, and starts at zero for each field.
     */
    int selectedYear,selectedMonth,selectedDay;

    /**
     * levelId holds the numeric level as text, or an empty string when no level is chosen. It is
     * the only level value not read back from a TextView on apply.
     */
    String referId = "",levelId = "";
    /**
     * Set by the date listeners to the date that was picked, even when the shown text is then
     * replaced to keep the range in order.
     */
    Date fromDate,toDate;
    int offerTypeIndex = 0;
    /**
     * Created in onCreate with the pattern yyyy-MM-dd. That pattern is also the one the listeners
     * build by hand, so any text they write can be parsed again when a picker reopens.
     */
    SimpleDateFormat dateFormat;

    ArrayList<OfferNModel> offers;
    ArrayList <String> offerTypeNames;
    ArrayList <String> levelNames;
    ArrayList <String> statusNames;




    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must hold every card, TextView and button id looked up below. A missing id
        // gives null, and the setOnClickListener calls would then throw.
        setContentView(R.layout.shopreport_filter);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Without a toolbar in the layout there is no up arrow, and only the system back key
        // leaves the screen.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Back finishes the activity without calling setResult, so the caller gets the
                    // default RESULT_CANCELED, as with the cancel button.
                    onBackPressed();
                }
            });
        }

        offers = new ArrayList<>();

        offerTypeNames = new ArrayList<>();

        // The order matters: the position in this list minus one is the level id. "All Levels" at
        // position 0 means no level.
        levelNames = new ArrayList<>();
        levelNames.add("All Levels");
        levelNames.add("Level 0");
        levelNames.add("Level 1");
        levelNames.add("Level 2");
        levelNames.add("Level 3");
        levelNames.add("Level 4");
        levelNames.add("Level 5");
        levelNames.add("Level 6");
        levelNames.add("Level 7");

        // Apply turns these labels back into codes: All becomes empty, Pending becomes "1" and
        // Approved becomes "2".
        statusNames = new ArrayList<>();

        statusNames.add("All");
        statusNames.add("Pending");
        statusNames.add("Approved");


        referIdCard = (CardView)findViewById(R.id.card_view_refer_id);
        offerLevelCard = (CardView)findViewById(R.id.card_view_offer_level);
        offerTypeCard = (CardView)findViewById(R.id.card_view_offer_type);
        fromDateCard = (CardView)findViewById(R.id.card_view_from_date);
        toDateCard = (CardView)findViewById(R.id.card_view_offer_todate);
        statusTypeCard = (CardView)findViewById(R.id.card_view_status_type);

        toDateCard.setOnClickListener(this);
        fromDateCard.setOnClickListener(this);
        offerTypeCard.setOnClickListener(this);
        offerLevelCard.setOnClickListener(this);
        referIdCard.setOnClickListener(this);
        statusTypeCard.setOnClickListener(this);

        // Hide the refer ID and offer type filters
        offerTypeCard.setVisibility(View.GONE);
        referIdCard.setVisibility(View.GONE);


        referIdText = (TextView)findViewById(R.id.filter_refer_id);
        levelText = (TextView)findViewById(R.id.filter_search_level);
        offerTypeText = (TextView)findViewById(R.id.filter_offer_type);
        fromDateText = (TextView)findViewById(R.id.filter_from_date);
        toDateText = (TextView)findViewById(R.id.filter_to_date);
        statusText = (TextView)findViewById(R.id.status_tv);
        applyButton = (Button)findViewById(R.id.shop_applyfilter);
        cancelButton = (Button)findViewById(R.id.shop_cancelfilter);

        cancelButton.setOnClickListener(this);
        applyButton.setOnClickListener(this);

        // SimpleDateFormat(String) uses the device's default locale.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");


//----------------------------------------------Handle Intent Data------------------------------------------------------------------------------

        if(getIntent().getExtras() != null)
        {
            // These keys match the extras apply puts into its result, so a caller can pass back
            // the last result to reopen the screen with the same choices.
            String selectedReferId = getIntent().getStringExtra("refer_id");
            String selectedFromDate = getIntent().getStringExtra("from_date");
            String selectedToDate = getIntent().getStringExtra("to_date");
            String selectedLevel = getIntent().getStringExtra("level");
            String selectedOfferType = getIntent().getStringExtra("offer_type");
            String selectedStatus = getIntent().getStringExtra("status");


            // Status arrives as a code. "1" and "2" are shown as their labels, and null or empty
            // is shown as All. Any other value leaves statusText as the layout set it, and apply
            // then returns that text unchanged.
            if (selectedStatus != null && selectedStatus.length() > 0)
            {
               if (selectedStatus.equalsIgnoreCase("1")) {
                   statusText.setText("Pending");
                   statusText.setVisibility(View.VISIBLE);
               } else if (selectedStatus.equalsIgnoreCase("2")) {
                   statusText.setText("Approved");
                   statusText.setVisibility(View.VISIBLE);
               }
           }
            else
           {
               statusText.setText("All");
               statusText.setVisibility(View.VISIBLE);
           }
//----------------------------------------Refer Id ------------------------------------------------------------------

            if (!TextUtils.isEmpty(selectedReferId))
            {
                referIdText.setText(selectedReferId);
                referIdText.setVisibility(View.VISIBLE);
            }

 //----------------------------------------To Date ------------------------------------------------------------------

            if (!TextUtils.isEmpty(selectedToDate))
            {
                toDateText.setText(selectedToDate);
                toDateText.setVisibility(View.VISIBLE);
            }

 //----------------------------------------From Date ------------------------------------------------------------------

            if (!TextUtils.isEmpty(selectedFromDate))
            {
                fromDateText.setText(selectedFromDate);
                fromDateText.setVisibility(View.VISIBLE);
            }

 //----------------------------------------Offer Type ------------------------------------------------------------------

            if (!TextUtils.isEmpty(selectedOfferType))
            {
                offerTypeText.setText(selectedOfferType);
                offerTypeText.setVisibility(View.VISIBLE);
            }

 //----------------------------------------Level ------------------------------------------------------------------

            if (!TextUtils.isEmpty(selectedLevel))
            {
                // The level id is derived from the label's position. "Level 2" is at index 3,
                // which gives "2". "All Levels" gives "-1", and a label not in the list makes
                // indexOf return -1, which gives "-2".
                levelId = String.valueOf(levelNames.indexOf(selectedLevel) - 1);
                levelText.setText(selectedLevel);
                levelText.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onClick(View v)
    {
        // Taken once per click and used as the latest date either picker allows, so no date after
        // now can be picked.
        final Calendar c = Calendar.getInstance();

        switch (v.getId())
        {
            case R.id.card_view_refer_id:
                // This dialog writes into referIdText only. The refer-ID card is hidden in
                // onCreate, and apply does not read this text.
                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                LayoutInflater inflater;
                inflater = this.getLayoutInflater();
                alert.setTitle("Enter Refer ID");
                final View dialogView = inflater.inflate(R.layout.dialog_referid, null);
                alert.setView(dialogView)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                EditText reffer = (EditText) dialogView.findViewById(R.id.dialog_refer);
                                String refer = reffer.getText().toString();

                                // An empty entry clears and hides the refer-ID text, so a value
                                // entered earlier can be removed. Any other entry is shown as
                                // typed.
                                if (TextUtils.isEmpty(refer)) {
                                    referIdText.setText(refer);
                                    referIdText.setVisibility(View.GONE);
                                    dialog.dismiss();
                                } else {
                                    referIdText.setText(refer);
                                    referIdText.setVisibility(View.VISIBLE);
                                    dialog.dismiss();
                                }

                            }
                        })

                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                                dialog.dismiss();
                            }
                        });

                final AlertDialog ad = alert.create();
                ad.show();
                break;

            case R.id.card_view_offer_level:

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

                // The dialog always opens with the first row, "All Levels", checked, whatever
                // level is currently shown.
                ArrayAdapter<String> adapter_level = new ArrayAdapter<String>(this,
                        android.R.layout.simple_spinner_dropdown_item, levelNames);

                alertDialog.setTitle("Select Level")
                        .setSingleChoiceItems(adapter_level, 0, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                // Position 0 is "All Levels", so the level id is the position
                                // minus one. Picking "Level 3" (position 4) gives levelId "3".
                                // Picking position 0 clears it.
                                levelId = which > 0 ? String.valueOf(which - 1) : "";

                                levelText.setText(levelNames.get(which));
                                levelText.setVisibility(View.VISIBLE);

                                dialog.dismiss();
                            }
                        });

                // The level dialog has no buttons, so tapping a row is the only way to choose.
                // Tapping outside or pressing back leaves the level unchanged.
                final AlertDialog alertDialog_Category = alertDialog.create();
                alertDialog_Category.show();

                break;

            case R.id.card_view_offer_type:

                AlertDialog.Builder alertDialog1 = new AlertDialog.Builder(this);

                // offerTypeNames is created empty in onCreate and nothing here fills it, so this
                // dialog lists whatever that list holds when the card is clicked.
                ArrayAdapter<String> adapter_offertype = new ArrayAdapter<String>(this,
                        android.R.layout.simple_spinner_dropdown_item, offerTypeNames);

                alertDialog1.setTitle("Select Offer Type")
                        .setSingleChoiceItems(adapter_offertype, 0, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                // The chosen row is stored as an index. Apply does not read it.
                                offerTypeIndex = which;

                                offerTypeText.setText(offerTypeNames.get(which));
                                offerTypeText.setVisibility(View.VISIBLE);

                                dialog.dismiss();
                            }
                        });

                final AlertDialog alertDialog_Category1 = alertDialog1.create();
                alertDialog_Category1.show();

                break;

            case R.id.card_view_status_type:

                AlertDialog.Builder alertDialog3 = new AlertDialog.Builder(this);

                ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                        android.R.layout.simple_spinner_dropdown_item, statusNames);

                alertDialog3.setTitle("Select Status")
                        .setSingleChoiceItems(adapter, 0, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                // Only the label is stored. Apply turns it into a code by text, so
                                // the labels here must match the ones apply checks.
                                statusText.setText(statusNames.get(which));
                                statusText.setVisibility(View.VISIBLE);

                                dialog.dismiss();
                            }
                        });

                final AlertDialog alertDialog_Category3 = alertDialog3.create();
                alertDialog_Category3.show();

                break;


//---------------------------------------------------From Date DatePicker---------------------------------------------------------------

            case R.id.card_view_from_date:

                DatePickerDialog fromDatePicker;

                // With no from date shown, the picker opens on today.
                if (TextUtils.isEmpty(fromDateText.getText().toString())) {

                    Calendar calendar = Calendar.getInstance();
                    int Year = calendar.get(Calendar.YEAR);
                    int Month = calendar.get(Calendar.MONTH);
                    int Day = calendar.get(Calendar.DAY_OF_MONTH);

                    fromDatePicker = new DatePickerDialog(this, fromDateListener, Year, Month, Day);

                    if (Build.VERSION.SDK_INT > 10) {
                        fromDatePicker.getDatePicker().setMaxDate(c.getTimeInMillis());
                    }
                } else {

                    // Otherwise the picker opens on the date already shown. The text must be in
                    // yyyy-MM-dd form to parse.
                    String Date_Str = fromDateText.getText().toString();
                    Date date = null;
                    try {
                        date = dateFormat.parse(Date_Str);

                        Calendar cal = Calendar.getInstance();
                        cal.setTime(date);

                        selectedYear = cal.get(Calendar.YEAR);
                        selectedMonth = cal.get(Calendar.MONTH);
                        selectedDay = cal.get(Calendar.DAY_OF_MONTH);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    fromDatePicker = new DatePickerDialog(this, fromDateListener, selectedYear, selectedMonth, selectedDay);

                    if (Build.VERSION.SDK_INT > 10) {
                        // getDatePicker needs API level 11, so the maximum date is applied only
                        // above 10. On older devices the picker has no upper limit.
                        fromDatePicker.getDatePicker().setMaxDate(c.getTimeInMillis());
                    }
                }


                if (!fromDatePicker.isShowing()) {
                    fromDatePicker.show();
                }

                break;

//----------------------------------------- To Date DatePicker----------------------------------------------------------------------

            case R.id.card_view_offer_todate:

                DatePickerDialog toDatePicker;

                // Same flow as the from-date card, but it reads and writes the to-date text and
                // uses toDateListener.
                if (TextUtils.isEmpty(toDateText.getText().toString())) {

                    Calendar calendar = Calendar.getInstance();
                    int start_Year = calendar.get(Calendar.YEAR);
                    int start_Month = calendar.get(Calendar.MONTH);
                    int start_Day = calendar.get(Calendar.DAY_OF_MONTH);

                    toDatePicker = new DatePickerDialog(this, toDateListener, start_Year, start_Month, start_Day);

                    if (Build.VERSION.SDK_INT > 10) {
                        toDatePicker.getDatePicker().setMaxDate(c.getTimeInMillis());
                    }
                } else {

                    String Date_Str = toDateText.getText().toString();
                    Date date = null;
                    try {
                        date = dateFormat.parse(Date_Str);

                        Calendar cal = Calendar.getInstance();
                        cal.setTime(date);

                        selectedYear = cal.get(Calendar.YEAR);
                        selectedMonth = cal.get(Calendar.MONTH);
                        selectedDay = cal.get(Calendar.DAY_OF_MONTH);
                    } catch (ParseException e) {
                        // As with the from date, a parse failure opens the picker on whatever the
                        // shared selected fields last held.
                        e.printStackTrace();
                    }

                    toDatePicker = new DatePickerDialog(this, toDateListener, selectedYear, selectedMonth, selectedDay);

                    if (Build.VERSION.SDK_INT > 10) {
                        toDatePicker.getDatePicker().setMaxDate(c.getTimeInMillis());
                    }
                }


                if (!toDatePicker.isShowing()) {
                    toDatePicker.show();
                }

                break;

            case R.id.shop_cancelfilter:

                // An empty intent with RESULT_CANCELED lets the caller keep its current filter.
                setResult(RESULT_CANCELED, new Intent());
                finish();
                break;

            case R.id.shop_applyfilter:

                referIdText.getText().toString();
                String selectedOfferType = "";
                // The result is built from what the TextViews show, not from separate fields,
                // except for levelId.
                String selectedLevel = levelText.getText().toString();
                String selectedFromDate = fromDateText.getText().toString();
                String selectedToDate = toDateText.getText().toString();
                String selectedStatus = statusText.getText().toString();

                // A date range must have both ends or neither. With only one date set, a toast is
                // shown and the screen stays open, with nothing returned.
                if(TextUtils.isEmpty(selectedFromDate) && !TextUtils.isEmpty(selectedToDate))
                {
                    Toast.makeText(this,"Select both date",Toast.LENGTH_SHORT).show();
                }
                else if(!TextUtils.isEmpty(selectedFromDate) && TextUtils.isEmpty(selectedToDate))
                {
                    Toast.makeText(this,"Select both date",Toast.LENGTH_SHORT).show();
                }

                else
                {
                    if (selectedOfferType.equalsIgnoreCase("All Offers")) {
                        selectedOfferType = "";
                    }

                    // The "All" labels become empty strings, so the caller receives an empty value
                    // for a filter that is not set.
                    if (selectedLevel.equalsIgnoreCase("All Levels")) {
                        selectedLevel = "";
                    }

                    // Status labels are turned back into the codes onCreate accepts. Matching
                    // ignores case, so "Pending" matches the "pending" check.
                    if (selectedStatus.equalsIgnoreCase("All"))
                    {
                        selectedStatus = "";
                    }
                    else if (selectedStatus.equalsIgnoreCase("pending"))
                    {
                        selectedStatus = "1";
                    }
                    else if (selectedStatus.equalsIgnoreCase("Approved"))
                        selectedStatus = "2";


                    // refer_id and offer_id are always sent empty. The other extras carry the
                    // values read above, and the dates go in yyyy-MM-dd form or as empty strings.
                    Intent data = new Intent();
                    data.putExtra("refer_id", "");
                    data.putExtra("level", selectedLevel);
                    // levelId comes from the level dialog or from the incoming "level" extra. With
                    // neither, it is the empty string the field starts with.
                    data.putExtra("level_id", levelId);
                    data.putExtra("offer_type", selectedOfferType);
                    data.putExtra("status", selectedStatus);
                    data.putExtra("offer_id", "");
                    data.putExtra("from_date", selectedFromDate);
                    data.putExtra("to_date", selectedToDate);
                    setResult(RESULT_OK, data);
                    finish();
                }
                break;
        }
    }


    /**
     * Formats the picked date as yyyy-MM-dd and shows it as the to date. It then checks the new
     * date against the shown from date.
     */
    private DatePickerDialog.OnDateSetListener toDateListener = new DatePickerDialog.OnDateSetListener()
    {
        public void onDateSet(DatePicker view, int year, int month, int day)
        {
            // These shared fields are overwritten, so the next picker opened with an unparseable
            // text starts on this date.
            selectedYear = year;
            selectedMonth = month;
            selectedDay = day;
            try
            {
                String sMonth;
                String sDay;

                // DatePicker months are zero based, so one is added. Month index 2 and day 5 give
                // "-03-05" after padding to two digits.
                if (selectedMonth + 1 < 10) {
                    sMonth = "0" + (selectedMonth + 1);
                } else {
                    sMonth = String.valueOf(selectedMonth + 1);
                }

                if (selectedDay < 10) {
                    sDay = "0" + selectedDay;
                } else {
                    sDay = String.valueOf(selectedDay);
                }

                String Date_Str = selectedYear + "-" + sMonth + "-" + sDay;


                toDateText.setText(Date_Str.trim());
                toDateText.setVisibility(View.VISIBLE);

                // Parsing the text just built gives a Date to compare with the from date. The text
                // is in the same pattern, so parsing succeeds.
                toDate = dateFormat.parse(Date_Str);

                if (!TextUtils.isEmpty(fromDateText.getText().toString())) {

                    // If the new to-date is earlier than the shown from-date, the shown to-date is
                    // replaced with the from-date text, so the range sent back is never reversed.
                    if (dateFormat.parse(fromDateText.getText().toString()).after(toDate)) {
                        Toast.makeText(ChampcoinTrans_Filter.this, "'From Date'" + " Should be less than or equal to " + " 'To Date'  ", Toast.LENGTH_SHORT).show();
                        toDateText.setText(fromDateText.getText().toString());
                        toDateText.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                // Any failure here, such as an unparseable from-date text, is only logged. The
                // to-date text already set stays as shown.
                e.printStackTrace();
            }
        }
    };


    /**
     * Mirror of the to-date listener.
     */
    private DatePickerDialog.OnDateSetListener fromDateListener = new DatePickerDialog.OnDateSetListener() {
        // Builds the from date the same way, then compares it with the shown to date. If the from
        // date is later, the from-date text is replaced with the to date.
        public void onDateSet(DatePicker view, int year, int month, int day) {
            selectedYear = year;
            selectedMonth = month;
            selectedDay = day;
            try {
                String sMonth, sDay;

                if (selectedMonth + 1 < 10) {
                    sMonth = "0" + (selectedMonth + 1);
                } else {
                    sMonth = String.valueOf(selectedMonth + 1);

                }
                if (selectedDay < 10) {
                    sDay = "0" + (selectedDay);
                } else {
                    sDay = String.valueOf(selectedDay);
                }

                String Date_Str = selectedYear + "-" + sMonth + "-" + sDay;

                fromDateText.setText(Date_Str.trim());
                fromDateText.setVisibility(View.VISIBLE);

                // The field keeps the picked date even when the text below is replaced with the to
                // date.
                fromDate = dateFormat.parse(Date_Str);


                if (toDateText.getText().toString() != null && toDateText.getText().toString().length() > 0) {

                    // after() is strict, so a from date equal to the to date is kept.
                    if (fromDate.after(dateFormat.parse(toDateText.getText().toString()))) {
                        Toast.makeText(ChampcoinTrans_Filter.this, "'From Date'" + " Should be less than or equal to " + " 'To Date'  ", Toast.LENGTH_SHORT).show();
                        fromDateText.setText(toDateText.getText().toString());
                        fromDateText.setVisibility(View.VISIBLE);
                    } else {
                        // Writes back the same text set above, so the shown from date does not
                        // change on this branch.
                        fromDateText.setText(Date_Str.trim());
                    }
                }
            } catch (Exception e) {
                // A to-date text that fails to parse lands here and is only logged, leaving the
                // new from-date text in place.
                e.printStackTrace();
            }
        }
    };








}
