/*
 * Filter screen for a shop transaction report, opened for a result. onCreate fills the labels from
 * the caller's Intent extras. The click handler opens a dialog or a date picker for each card, and
 * each one writes the user's choice back into a label. On apply, the labels are read back, a
 * one-sided date range is refused, and the values are returned as extras under the same keys the
 * screen reads on launch. The two date listeners format dates in the same yyyy-MM-dd pattern as
 * dateFormat, so labels can be parsed again to reopen a picker or to compare the range.
 */
package com.dorletra.myshop.activity;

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
 * The activity itself handles clicks for every card and both buttons, and onClick tells them apart
 * by view id, so any new clickable view must get its own case there.
 */
public class MyShopTrans_Filter extends AppCompatActivity implements View.OnClickListener {

    CardView referIdCard, levelCard, offerTypeCard, fromDateCard, statusCard, toDateCard;
    TextView referIdText, levelText, offerTypeText, fromDateText, toDateText,statusText;
    Button applyButton, cancelButton;
    String referIdFilter = "";

    /**
     * The last date picked or parsed, shared by both date pickers. The month is zero-based as in
     * Calendar, and all three are 0 until a date is first set.
     */
    int selectedYear,selectedMonth,selectedDay;
    /**
     * Parsed from the yyyy-MM-dd strings the date listeners build; the range checks compare these
     * against the other date's label.
     */
    Date fromDate,toDate;
    /**
     * Both listeners build dates in this same pattern, so a label they set always parses back.
     */
    SimpleDateFormat dateFormat;

    ArrayList<OfferNModel> offers;
    ArrayList<String> offerTypes;
    /**
     * Index of the last offer type chosen in its dialog; only that dialog sets it.
     */
    int selectedOfferTypeIndex = 0;
    ArrayList<String> levels;
    /**
     * Empty means no level chosen; otherwise a level id string derived from a position in levels
     * minus one.
     */
    String levelId = "";
    ArrayList<String> statuses;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopreport_filter);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null){
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyShopTrans_Filter.this.onBackPressed();
                }
            });
        }

        offers  = new ArrayList<>();
        offerTypes = new ArrayList<>();
        levels = new ArrayList<>();
        // The order matters: the entry at index i after "All Levels" stands for level id i-1, both
        // in the prefill below and in the level dialog.
        levels.add("All Levels");
        levels.add("Level 0");
        levels.add("Level 1");
        levels.add("Level 2");
        levels.add("Level 3");
        levels.add("Level 4");
        levels.add("Level 5");
        levels.add("Level 6");
        levels.add("Level 7");

        // Display names for the status dialog; onCreate maps the incoming codes "9" and "10" to
        // the last two of them.
        statuses = new ArrayList<>();
        statuses.add("All");
        statuses.add("Pending");
        statuses.add("Approved");


        referIdCard = (CardView) findViewById(R.id.card_view_refer_id);
        levelCard = (CardView) findViewById(R.id.card_view_offer_level);
        offerTypeCard = (CardView) findViewById(R.id.card_view_offer_type) ;
        fromDateCard = (CardView) findViewById(R.id.card_view_from_date);
        toDateCard=(CardView)findViewById(R.id.card_view_offer_todate);
        statusCard = (CardView)findViewById(R.id.card_view_status_type);
        toDateCard.setOnClickListener(this);
        fromDateCard.setOnClickListener(this);
        offerTypeCard.setOnClickListener(this);
        levelCard.setOnClickListener(this);
        referIdCard.setOnClickListener(this);
        statusCard.setOnClickListener(this);

        // With these three cards hidden, only the level and date cards and the two buttons can be
        // tapped, though the hidden cards' click cases remain wired.
        statusCard.setVisibility(View.GONE);
        offerTypeCard.setVisibility(View.GONE);
        referIdCard.setVisibility(View.GONE);


        referIdText = (TextView) findViewById(R.id.filter_refer_id);
        levelText = (TextView) findViewById(R.id.filter_search_level);
        offerTypeText = (TextView) findViewById(R.id.filter_offer_type);
        fromDateText = (TextView) findViewById(R.id.filter_from_date);
        toDateText = (TextView) findViewById(R.id.filter_to_date);
        statusText=(TextView) findViewById(R.id.status_tv);


        applyButton = (Button) findViewById(R.id.shop_applyfilter);
        cancelButton = (Button) findViewById(R.id.shop_cancelfilter);

        cancelButton.setOnClickListener(this);
        applyButton.setOnClickListener(this);


        dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        // Prefill from the caller's extras. Apply reads the labels back, so a value passed in here
        // is returned unchanged unless the user edits it.
        if (getIntent().getExtras() != null){
            String referID = getIntent().getStringExtra("refer_id");
            String fromDate = getIntent().getStringExtra("from_date");
            String toDate = getIntent().getStringExtra("to_date");
            String level = getIntent().getStringExtra("level");
            String type = getIntent().getStringExtra("offer_type");
            String status=getIntent().getStringExtra("status");

            // "9" shows Pending and "10" shows Approved; any other non-empty code leaves the label
            // as the layout set it, and a missing or empty status shows All.
            if (status != null && status.length() > 0){
                if (status.equalsIgnoreCase("9")){
                    statusText.setText("Pending");
                    statusText.setVisibility(View.VISIBLE);
                }else if (status.equalsIgnoreCase("10")){
                    statusText.setText("Approved");
                    statusText.setVisibility(View.VISIBLE);
                }
            }else{
                statusText.setText("All");
                statusText.setVisibility(View.VISIBLE);
            }

            // Each label is set only when its extra is non-empty, otherwise it keeps the layout's
            // text and visibility.
            if (!TextUtils.isEmpty(referID)){
                referIdText.setText(referID);
                referIdText.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(toDate)){
                toDateText.setText(toDate);
                toDateText.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(fromDate)){
                fromDateText.setText(fromDate);
                fromDateText.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(type)){
                offerTypeText.setText(type);
                offerTypeText.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(level)){
                // Recovers the id from the label's position: "Level 3" sits at index 4 and gives
                // "3". "All Levels" at index 0 gives "-1", and a name not in the list gives
                // indexOf -1, so "-2".
                levelId = String.valueOf(levels.indexOf(level) - 1);
                levelText.setText(level);
                levelText.setVisibility(View.VISIBLE);

            }
        }
    }

    @Override
    public void onClick(View view) {

        // Taken at click time and used as the pickers' maximum date, so no date after today can be
        // chosen.
        Calendar c = Calendar.getInstance();
        switch (view.getId()) {

            case R.id.card_view_refer_id:
                final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                LayoutInflater inflater = this.getLayoutInflater();
                dialogBuilder.setTitle("Enter Refer ID");
                final View dialogView = inflater.inflate(R.layout.dialog_referid, null);
                dialogBuilder.setView(dialogView)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                // An empty entry clears and hides the label, and any other text is
                                // shown as typed.
                                String referID = ((EditText) dialogView.findViewById(R.id.dialog_refer)).getText().toString();

                                if (TextUtils.isEmpty(referID)) {
                                    referIdText.setText(referID);
                                    referIdText.setVisibility(View.GONE);
                                    dialogInterface.dismiss();

                                } else {
                                    referIdText.setText(referID);
                                    referIdText.setVisibility(View.VISIBLE);
                                    dialogInterface.dismiss();
                                }
                            }
                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                AlertDialog alertDialog = dialogBuilder.create();
                alertDialog.show();
                break;

            case R.id.card_view_offer_level:
                AlertDialog.Builder dialogBuilder1 = new AlertDialog.Builder(this);
                // The dialog always starts with index 0 checked, whatever level is currently
                // shown.
                final ArrayAdapter<String> arrayAdapter1 = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, levels);

                dialogBuilder1.setTitle("Select Level")
                        .setSingleChoiceItems(arrayAdapter1, 0, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Index 0 is "All Levels", so entries 1..8 map to level ids 0..7.
                                // For example, "Level 3" at index 4 gives levelId "3". Picking
                                // index 0 clears it.
                                levelId = which > 0 ? String.valueOf(which - 1) : "";
                                levelText.setText(levels.get(which));
                                levelText.setVisibility(View.VISIBLE);
                                dialog.dismiss();
                            }
                        });

                AlertDialog alertDialog1 = dialogBuilder1.create();
                alertDialog1.show();
                break;

            case R.id.card_view_offer_type:
                AlertDialog.Builder dialogBuilder2 = new AlertDialog.Builder(this);
                final ArrayAdapter<String> arrayAdapter2 = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, offerTypes);

                dialogBuilder2.setTitle("Select Offer Type")
                        .setSingleChoiceItems( arrayAdapter2, 0, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Stores the chosen position and shows its name; the dialog closes
                                // on the first tap.
                                selectedOfferTypeIndex = which;
                                offerTypeText.setText(offerTypes.get(which));
                                offerTypeText.setVisibility(View.VISIBLE);
                                dialog.dismiss();
                            }
                        });

                AlertDialog alertDialog2 = dialogBuilder2.create();
                alertDialog2.show();
                break;


            case R.id.card_view_status_type:

                AlertDialog.Builder dialogBuilder4 = new AlertDialog.Builder(this);
                final ArrayAdapter<String> arrayAdapter4 = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, statuses);

                dialogBuilder4.setTitle("Select Status")
                        .setSingleChoiceItems( arrayAdapter4, 0, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Only the display name is stored; the label text is what apply
                                // reads.
                                statusText.setText(statuses.get(which));
                                statusText.setVisibility(View.VISIBLE);
                                dialog.dismiss();
                            }
                        });

                AlertDialog alertDialog4 = dialogBuilder4.create();
                alertDialog4.show();
                break;

            case R.id.card_view_from_date:

                DatePickerDialog datePickerDialog = null;
                // An empty label opens the picker at today; otherwise the label is parsed so the
                // picker reopens at the date already chosen.
                if(TextUtils.isEmpty(fromDateText.getText().toString())){
                    Calendar calendar = Calendar.getInstance();
                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH);
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    datePickerDialog = new DatePickerDialog(this, fromDateListener, year, month, day);
                    // DatePicker.setMaxDate exists from API 11 on, hence the version check.
                    if(Build.VERSION.SDK_INT>10){
                        datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
                    }
                }else{
                    Date fsviDialogDate = null;
                    try {
                        // If parsing fails, selectedYear, selectedMonth and selectedDay keep
                        // whatever the last picker or parse left in them, and the picker opens
                        // there.
                        fsviDialogDate = dateFormat.parse(fromDateText.getText().toString());
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(fsviDialogDate);
                        selectedYear = calendar.get(Calendar.YEAR);
                        selectedMonth = calendar.get(Calendar.MONTH);
                        selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // fromDateListener receives the picked date and writes the label, so nothing
                    // is read from the dialog here.
                    datePickerDialog = new DatePickerDialog(this, fromDateListener,selectedYear, selectedMonth, selectedDay);
                    if(Build.VERSION.SDK_INT>10){
                        datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
                    }
                }



                // The dialog was just built, so it is not yet showing and is always shown.
                if(!datePickerDialog.isShowing()){
                    datePickerDialog.show();
                    break;
                }
                break;
            case R.id.card_view_offer_todate:

                DatePickerDialog datePickerDialog12=null;
                // Same flow as the from-date case, but it reads the to-date label and reports to
                // toDateListener.
                if(TextUtils.isEmpty(toDateText.getText().toString())){
                    Calendar calendar = Calendar.getInstance();
                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH);
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    datePickerDialog12 = new DatePickerDialog(this, toDateListener, year, month, day);
                    if(Build.VERSION.SDK_INT>10){
                        // Today is also the upper limit for the to date.
                        datePickerDialog12.getDatePicker().setMaxDate(c.getTimeInMillis());
                    }
                }
                else{
                    Date dsviDialogDate = null;
                    try {
                        dsviDialogDate = dateFormat.parse(toDateText.getText().toString());
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(dsviDialogDate);
                        selectedYear = calendar.get(Calendar.YEAR);
                        selectedMonth = calendar.get(Calendar.MONTH);
                        selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Opens at the parsed to date, or at the shared selected fields if parsing
                    // failed.
                    datePickerDialog12 = new DatePickerDialog(this, toDateListener,selectedYear, selectedMonth, selectedDay);
                    if(Build.VERSION.SDK_INT>10){
                        datePickerDialog12.getDatePicker().setMaxDate(c.getTimeInMillis());
                    }
                }


                if(!datePickerDialog12.isShowing()){
                    datePickerDialog12.show();
                    break;
                }
                break;

            case R.id.shop_cancelfilter:
                // An empty Intent is returned, so the caller gets no extras with RESULT_CANCELED.
                setResult(RESULT_CANCELED, new Intent());
                finish();
                break;

            case R.id.shop_applyfilter:

                referIdText.getText().toString();
                String refferId="";
                String level = levelText.getText().toString();
                String from = fromDateText.getText().toString();
                String to = toDateText.getText().toString();

                // Both dates or neither are required. With only one, a toast is shown and the
                // break skips setResult, so the screen stays open.
                if(TextUtils.isEmpty(from)&&!TextUtils.isEmpty(to))
                {
                    Toast.makeText(this,"Select both date",Toast.LENGTH_SHORT).show();
                    break;
                }
                if(!TextUtils.isEmpty(from)&&TextUtils.isEmpty(to))
                {
                    Toast.makeText(this,"Select both date",Toast.LENGTH_SHORT).show();
                    break;

                }
                String type="";
                if (type.equalsIgnoreCase("All Offers")){
                    type = "";
                }
                // The "All Levels" label is sent as an empty level, while level_id carries levelId
                // as the prefill or dialog left it.
                if (level.equalsIgnoreCase("All Levels")){
                    level = "";
                }

                String status="";
                if(status.equalsIgnoreCase("All"))
                {
                    status="";
                }
                else if(status.equalsIgnoreCase("pending"))
                {
                    status="9";
                }
                else if(status.equalsIgnoreCase("Approved"))
                {
                    status="10";
                }
                // The keys match those read in onCreate, so the caller can pass the result back as
                // extras on the next launch to restore these labels; level_id and offer_id are
                // extra keys only sent here.
                Intent i = new Intent();
                i.putExtra("refer_id", refferId);
                i.putExtra("level", level);
                i.putExtra("level_id", levelId);
                i.putExtra("offer_type", type);
                i.putExtra("status",status);
                i.putExtra("offer_id", "");
                i.putExtra("from_date", from);
                i.putExtra("to_date",to);
                // The result must be set before finish so the caller's onActivityResult receives
                // RESULT_OK with these extras.
                setResult(RESULT_OK, i);
                finish();

                break;

        }

    }

    /*To Date*/
    private DatePickerDialog.OnDateSetListener toDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int i, int month, int day) {
            // Stored before formatting so the shared fields keep the zero-based month the picker
            // gave.
            selectedYear = i;
            selectedMonth = month;
            selectedDay = day;
            try {
                // The picker's month is zero-based. Adding one and padding to two digits gives
                // month index 2 as "03" and day 5 as "05", which matches the yyyy-MM-dd pattern.
                month=month + 1;
                String month1=month<10 ? "0"+month :String.valueOf(month);
                day=day + 0;
                String day1=day<10 ? "0"+day :String.valueOf(day);

                String date = selectedYear + "-" + month1 + "-" + day1;
                toDateText.setText(date.trim());
                toDateText.setVisibility(View.VISIBLE);
                // Any parse failure here or in the check below is caught by the handler at the
                // end, after the label has already been set.
                toDate = dateFormat.parse(date);
                // A to date earlier than the from date shown is replaced in the label by the from
                // date. The toDate field still holds the picked value.
                if(!TextUtils.isEmpty(fromDateText.getText().toString())&& dateFormat.parse(fromDateText.getText().toString()).after(toDate)){
                    Toast.makeText(MyShopTrans_Filter.this,"'From Date' Should be less than or equal to  'To Date'  ",Toast.LENGTH_SHORT).show();
                    toDateText.setText(fromDateText.getText().toString());
                    toDateText.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /* FROM DATE */
    private DatePickerDialog.OnDateSetListener fromDateListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int i, int month, int day) {

            // Same formatting as the to-date listener, applied to the from date.
            selectedYear = i;
            selectedMonth = month;
            selectedDay = day;
            try {
                month=month + 1;
                String month1=month<10 ? "0"+month :String.valueOf(month);
                day=day + 0;
                String day1=day<10 ? "0"+day :String.valueOf(day);

                String date = selectedYear + "-" + month1 + "-" + day1;
                fromDateText.setText(date.trim());
                fromDateText.setVisibility(View.VISIBLE);
                // fromDate keeps the picked value even when the label is changed below.
                fromDate = dateFormat.parse(date);
                // The range is checked only when a to date is shown, against the date shown.
                if(toDateText.getText().toString()!= null && toDateText.getText().toString().length() > 0){
                    // A from date later than the to date is replaced in the label by the to date,
                    // so the range collapses to one day.
                    if(fromDate.after(dateFormat.parse(toDateText.getText().toString()))){
                        Toast.makeText(MyShopTrans_Filter.this,"'From Date' Should be less than or equal to  'To Date'  ",Toast.LENGTH_SHORT).show();
                        fromDateText.setText(toDateText.getText().toString());
                        fromDateText.setVisibility(View.VISIBLE);
                    }else{
                        // Same text as set above, so a valid from date stays as picked.
                        fromDateText.setText(date.trim());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };


}
