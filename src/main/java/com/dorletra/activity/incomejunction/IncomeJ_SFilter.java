/*
 * Presents a report filter screen that takes the current filter values from the launching intent's
 * extras, shows each non-empty one under its card, and lets the user change them through list
 * dialogs, date pickers and a text-entry dialog. Apply sends the values back as extras with
 * RESULT_OK, and cancel returns RESULT_CANCELED with no extras. The country choices come from a
 * remote call in the inner CountryLoadTask, which fills countries on a worker thread and then
 * rebuilds countryNames on the UI thread. The two date listeners share the pickedYear, pickedMonth
 * and pickedDay fields with onClick, and they keep the shown from-date no later than the shown
 * to-date.
 */
package com.dorletra.activity.incomejunction;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cash.champ.R;
import com.dorletra.ChampApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ApiConfig;
import unnamed.ApiPayload;
import unnamed.AppUtils;
import unnamed.Country;
import unnamed.HttpClient;
import unnamed.LoadingDialog;
import unnamed.ReversibleCodec;

/**
 * onCreate registers the activity as the click listener for every card and both buttons, so every
 * tap arrives in the one onClick switch keyed by view id.
 */
public class IncomeJ_SFilter extends AppCompatActivity implements View.OnClickListener {

    /**
     * Assigned only inside CountryLoadTask.fetchCountries, so it stays null when that task is
     * never started, as when there is no connection at creation.
     */
    List<Country> countries;
    /**
     * Names kept parallel to countries by index, so a dialog position picks the matching Country;
     * empty until the load task finishes.
     */
    List<String> countryNames;

    CardView cardLevel, cardReferId, cardFromDate, cardToDate, cardWalletType, cardCountryType, cardSortBy, cardActivatedBy;
    TextView levelText, referIdText, fromDateText, toDateText, walletTypeText, countryText, sortByText, activatedByText;
    Button cancelButton, applyButton;
    /**
     * Scratch date parts shared by both pickers and both listeners, so each pick overwrites the
     * previous one whichever field it was for.
     */
    int pickedYear, pickedMonth, pickedDay;
    /**
     * Each holds the last parsed pick and is compared only inside its own listener.
     */
    Date fromDate, toDate;
    List<String> levelItems, sortByItems, walletTypeItems, activatedByItems;
    /**
     * onCreate replaces these defaults with getString on the extras, which yields null for an
     * absent key. Of these fields, apply sends only selectedLevel and countryCode; the other
     * filters are read back from their TextViews.
     */
    String countryCode = "", referId = "", fromDateValue = "", toDateValue = "", levelValue = "", pendingLabel = "", pendingValue = "", selectedLevel = "", sortByValue = "1", activeTypeValue = "", walletTypeValue = "";
    /**
     * yyyy-MM-dd pattern used to parse a shown date back into a picker and to compare from and to
     * dates; the listeners build strings in the same shape, so their text parses again.
     */
    SimpleDateFormat dateFormat;

    @Override
    public void onClick(View view) {
        // Taken at the start of each tap and used as the latest selectable day in both pickers, so
        // future dates cannot be chosen.
        Calendar cal1 = Calendar.getInstance();
        switch (view.getId()) {
            case R.id.ij_card_sortby:
                AlertDialog.Builder sortByDialog = new AlertDialog.Builder(this);
                ArrayAdapter<String> sortByAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, sortByItems);
                // Each list dialog preselects index 0 rather than the current value, so the first
                // item appears checked every time it opens.
                sortByDialog.setTitle("Select Sort By")
                        .setSingleChoiceItems(sortByAdapter, 0, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the TextView changes here, and apply reads sortByText, so
                                // the label such as "New" or "Old" is returned rather than
                                // sortByValue.
                                sortByText.setText(sortByItems.get(which));
                                sortByText.setVisibility(View.VISIBLE);
                                dialog.dismiss();
                            }
                        });
                AlertDialog alert2 = sortByDialog.create();
                alert2.show();
                break;
            case R.id.ij_card_level:
                AlertDialog.Builder levelDailog = new AlertDialog.Builder(this);
                ArrayAdapter<String> levelAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, levelItems);
                levelDailog.setTitle("Select Role")
                        .setSingleChoiceItems(levelAdapter, 0, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The level is kept in selectedLevel as well as in the TextView
                                // because apply sends selectedLevel, which onCreate seeded from
                                // the searchlevel extra.
                                selectedLevel = levelItems.get(which);

                                levelText.setText(levelItems.get(which));
                                levelText.setVisibility(View.VISIBLE);
                                dialog.dismiss();
                            }
                        });
                AlertDialog alert1 = levelDailog.create();
                alert1.show();
                break;
            case R.id.ij_card_wallet_type:
                AlertDialog.Builder walletType = new AlertDialog.Builder(this);
                ArrayAdapter<String> walletAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, walletTypeItems);
                walletType.setTitle("Select Wallet Type")
                        .setSingleChoiceItems(walletAdapter, 0, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                walletTypeText.setText(walletTypeItems.get(which));
                                walletTypeText.setVisibility(View.VISIBLE);
                                dialog.dismiss();
                            }
                        });
                AlertDialog alert4 = walletType.create();
                alert4.show();
                break;
            case R.id.ij_card_country_type:
                AlertDialog.Builder countryType = new AlertDialog.Builder(this);
                ArrayAdapter<String> countryAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, countryNames);
                countryType.setTitle("Select Country")
                        .setSingleChoiceItems(countryAdapter, 0, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                countryText.setText(countryNames.get(which));
                                // The same index which picks the shown name and the Country, which
                                // holds only while countryNames is built from countries in the
                                // same order. Apply sends this code, not the shown name.
                                countryCode = countries.get(which).getCode();
                                countryText.setVisibility(View.VISIBLE);
                                dialog.dismiss();
                            }
                        });
                AlertDialog alert5 = countryType.create();
                alert5.show();
                break;
            case R.id.ijcard_from_date:
                DatePickerDialog fromdialog;
                // An empty field opens the picker on today; otherwise the shown yyyy-MM-dd text is
                // parsed so the picker opens on the current filter date.
                if (TextUtils.isEmpty(fromDateText.getText().toString())) {
                    Calendar calendar = Calendar.getInstance();
                    int yy = calendar.get(Calendar.YEAR);
                    int mm = calendar.get(Calendar.MONTH);
                    int dd = calendar.get(Calendar.DAY_OF_MONTH);
                    fromdialog = new DatePickerDialog(this, fromDateListener, yy, mm, dd);
                    if (Build.VERSION.SDK_INT > 10) {
                        fromdialog.getDatePicker().setMaxDate(cal1.getTimeInMillis());
                    }
                } else {
                    try {
                        // If parsing fails, pickedYear, pickedMonth and pickedDay keep whatever
                        // they last held, and the dialog opens on those values.
                        Date fdate = dateFormat.parse(fromDateText.getText().toString());
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(fdate);
                        pickedYear = calendar.get(Calendar.YEAR);
                        pickedMonth = calendar.get(Calendar.MONTH);
                        pickedDay = calendar.get(Calendar.DAY_OF_MONTH);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // fromDateListener writes the pick back into fromDateText when the user
                    // confirms.
                    fromdialog = new DatePickerDialog(this, fromDateListener, pickedYear, pickedMonth, pickedDay);
                    if (Build.VERSION.SDK_INT > 10) {
                        fromdialog.getDatePicker().setMaxDate(cal1.getTimeInMillis());
                    }
                }
                // A dialog built just above is not yet showing, so this check passes on each tap.
                if (!fromdialog.isShowing()) {
                    fromdialog.show();
                }
                break;
            case R.id.ij_card_offer_todate:
                DatePickerDialog todialog;
                // Same flow as the from-date case, but for the end date and with toDateListener.
                if (TextUtils.isEmpty(toDateText.getText().toString())) {
                    Calendar calendar = Calendar.getInstance();
                    int yy = calendar.get(Calendar.YEAR);
                    int mm = calendar.get(Calendar.MONTH);
                    int dd = calendar.get(Calendar.DAY_OF_MONTH);
                    todialog = new DatePickerDialog(this, toDateListener, yy, mm, dd);
                    if (Build.VERSION.SDK_INT > 10) {
                        todialog.getDatePicker().setMaxDate(cal1.getTimeInMillis());
                    }
                } else {
                    try {
                        Date tdate = dateFormat.parse(toDateText.getText().toString());
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(tdate);
                        pickedYear = calendar.get(Calendar.YEAR);
                        pickedMonth = calendar.get(Calendar.MONTH);
                        pickedDay = calendar.get(Calendar.DAY_OF_MONTH);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    todialog = new DatePickerDialog(this, toDateListener, pickedYear, pickedMonth, pickedDay);
                    if (Build.VERSION.SDK_INT > 10) {
                        todialog.getDatePicker().setMaxDate(cal1.getTimeInMillis());
                    }
                }
                if (!todialog.isShowing()) {
                    todialog.show();
                }
                break;
            case R.id.ij_card_refer_id:
                final AlertDialog.Builder editTextDialog = new AlertDialog.Builder(this);
                final LayoutInflater inflater = getLayoutInflater();
                editTextDialog.setTitle("Enter Refer ID");
                // The layout is inflated anew on each tap and its EditText is not filled from
                // referIdText.
                final View dialogView = inflater.inflate(R.layout.dialog_referid, null);
                editTextDialog.setView(dialogView)
                        .setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        String enteredId = ((EditText) dialogView.findViewById(R.id.dialog_refer)).getText().toString();
                                        // An empty entry clears and hides the refer ID, so apply
                                        // then sends an empty searchid; the Cancel button leaves
                                        // the current value as it was.
                                        if (TextUtils.isEmpty(enteredId)) {
                                            referIdText.setText(enteredId);
                                            referIdText.setVisibility(View.GONE);
                                            dialog.dismiss();
                                        } else {
                                            referIdText.setText(enteredId);
                                            referIdText.setVisibility(View.VISIBLE);
                                            dialog.dismiss();
                                        }
                                    }
                                }
                        )
                        .setNegativeButton(R.string.cancel,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }
                        );
                editTextDialog.create().show();
                break;
            case R.id.ij_card_activatedby:
                AlertDialog.Builder payType = new AlertDialog.Builder(this);
                ArrayAdapter<String> payAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, activatedByItems);
                payType.setTitle("Activated By")
                        .setSingleChoiceItems(payAdapter, 0, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                activatedByText.setText(activatedByItems.get(which));
                                activatedByText.setVisibility(View.VISIBLE);
                                dialog.dismiss();
                            }
                        });
                AlertDialog alert7 = payType.create();
                alert7.show();
                break;
            case R.id.ij_cancelfilter:
                // An empty Intent goes back with RESULT_CANCELED, so no filter extras reach the
                // caller.
                setResult(RESULT_CANCELED, new Intent());
                finish();
                break;
            case R.id.ij_applyfilter:
                Intent data = new Intent();
                // Every key written here is one that onCreate reads, so the returned values can
                // seed a later launch of this screen.
                data.putExtra("searchlevel", selectedLevel);
                // Filters other than level and country come from their TextViews, so each one
                // carries whatever text that view holds when apply is pressed, visible or not.
                data.putExtra("searchid", referIdText.getText().toString());
                data.putExtra("searchsortby", sortByText.getText().toString());
                data.putExtra("searchcountry", countryCode);
                data.putExtra("searchwallettype", walletTypeText.getText().toString());
                data.putExtra("searchfromdate", fromDateText.getText().toString());
                data.putExtra("searchtodate", toDateText.getText().toString());
                data.putExtra("active_type", activatedByText.getText().toString());
                setResult(RESULT_OK, data);

                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the pick as yyyy-MM-dd and shows it; if a to-date is shown and the pick is later, it
     * warns and puts the to-date into the from field instead.
     */
    private DatePickerDialog.OnDateSetListener fromDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            pickedYear = year;
            pickedMonth = monthOfYear;
            pickedDay = dayOfMonth;
            try {
                String strMonth, strDay;
                // DatePicker months run from 0 to 11, hence the +1, and single digits get a
                // leading zero: monthOfYear 2 gives m 3 and "03", and day 7 gives "07".
                int m = pickedMonth + 1;
                if (m < 10) {
                    strMonth = "0";
                    strMonth += m;
                } else {
                    strMonth = String.valueOf(m);
                }
                int d = pickedDay;
                if (d < 10) {
                    strDay = "0";
                    strDay += d;
                } else {
                    strDay = String.valueOf(d);
                }
                // Same shape as dateFormat, so this string parses again here and when onClick
                // reopens the picker.
                String strDate = pickedYear + "-" + strMonth + "-" + strDay;
                fromDateText.setText(strDate.trim());
                fromDateText.setVisibility(View.VISIBLE);
                // fromDate keeps the picked day even when the shown text is clamped below.
                fromDate = dateFormat.parse(strDate);
                // Compares only when a to-date is shown, against the date shown.
                if (toDateText.getText().toString() != null && toDateText.getText().toString().length() > 0) {
                    if (fromDate.after(dateFormat.parse(toDateText.getText().toString()))) {
                        Toast.makeText(IncomeJ_SFilter.this, "'From Date' Should be less than or equal to  'To Date'  ", Toast.LENGTH_SHORT).show();
                        // Clamp: the from field takes the to-date text, so the range shrinks to
                        // that one day.
                        fromDateText.setText(toDateText.getText().toString());
                        fromDateText.setVisibility(View.VISIBLE);
                    } else {
                        fromDateText.setText(strDate.trim());
                    }
                }
            } catch (Exception ex) {
                // A parse error after setText leaves the new text shown with no range check.
                ex.printStackTrace();
            }
        }
    };

    /**
     * Mirror of fromDateListener for the end date: a pick earlier than the shown from-date is
     * replaced by the from-date text after a warning.
     */
    private DatePickerDialog.OnDateSetListener toDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            pickedYear = year;
            pickedMonth = monthOfYear;
            pickedDay = dayOfMonth;
            try {
                String strMonth, strDay;
                int m = pickedMonth + 1;
                if (m < 10) {
                    strMonth = "0";
                    strMonth += m;
                } else {
                    strMonth = String.valueOf(m);
                }
                int d = pickedDay;
                if (d < 10) {
                    strDay = "0";
                    strDay += d;
                } else {
                    strDay = String.valueOf(d);
                }
                String strDate = pickedYear + "-" + strMonth + "-" + strDay;
                toDateText.setText(strDate.trim());
                toDateText.setVisibility(View.VISIBLE);
                toDate = dateFormat.parse(strDate);
                // Compares only when a from-date is shown, against the date shown rather than the
                // fromDate field.
                if (!TextUtils.isEmpty(fromDateText.getText().toString())) {
                    if (dateFormat.parse(fromDateText.getText().toString()).after(toDate)) {
                        Toast.makeText(IncomeJ_SFilter.this, "'From Date' Should be less than or equal to  'To Date'  ", Toast.LENGTH_SHORT).show();
                        // For example, with from-date day 10 shown and day 5 of the same month
                        // picked, the to field ends up showing the from-date, so the range is that
                        // single day.
                        toDateText.setText(fromDateText.getText().toString());
                        toDateText.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_jsfilter);
        // Reports this screen's class name to the application's tracker; the cast needs the
        // application object to be a ChampApplication.
        AppUtils.sendScreenName(((ChampApplication) getApplication()).getTracker(), getClass().getName());
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setTitle("Report");
            // The up arrow goes through onBackPressed, which finishes without setResult, so the
            // caller gets the default RESULT_CANCELED, as with the cancel button.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        cardLevel = (CardView) findViewById(R.id.ij_card_level);
        cardReferId = (CardView) findViewById(R.id.ij_card_refer_id);
        cardFromDate = (CardView) findViewById(R.id.ijcard_from_date);
        cardToDate = (CardView) findViewById(R.id.ij_card_offer_todate);
        cardWalletType = (CardView) findViewById(R.id.ij_card_wallet_type);
        cardCountryType = (CardView) findViewById(R.id.ij_card_country_type);
        cardSortBy = (CardView) findViewById(R.id.ij_card_sortby);
        cardActivatedBy = (CardView) findViewById(R.id.ij_card_activatedby);
        levelText = (TextView) findViewById(R.id.ij_search_level);
        referIdText = (TextView) findViewById(R.id.ij_refer_id);

        fromDateText = (TextView) findViewById(R.id.ij_from_date);
        toDateText = (TextView) findViewById(R.id.ij_to_date);
        walletTypeText = (TextView) findViewById(R.id.ij_wallettype_tv);
        countryText = (TextView) findViewById(R.id.ij_country_tv);
        sortByText = (TextView) findViewById(R.id.ij_sortby_tv);
        activatedByText = (TextView) findViewById(R.id.ij_activatedby_tv);
        cancelButton = (Button) findViewById(R.id.ij_cancelfilter);
        applyButton = (Button) findViewById(R.id.ij_applyfilter);
        cardLevel.setOnClickListener(this);
        cardReferId.setOnClickListener(this);
        cardFromDate.setOnClickListener(this);
        cardToDate.setOnClickListener(this);
        cardWalletType.setOnClickListener(this);
        cardCountryType.setOnClickListener(this);
        cardSortBy.setOnClickListener(this);
        cardActivatedBy.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        // getExtras is dereferenced without a check, so this screen must be launched with extras.
        Bundle extras = getIntent().getExtras();
        referId = extras.getString("searchid");
        sortByValue = extras.getString("searchsortby");
        fromDateValue = extras.getString("searchfromdate");
        toDateValue = extras.getString("searchtodate");
        levelValue = extras.getString("searchlevel");
        walletTypeValue =extras.getString("searchwallettype");
        countryCode= extras.getString("searchcountry");
        activeTypeValue= extras.getString("active_type");
        // selectedLevel starts as the incoming level, so apply returns it unchanged when the level
        // dialog is not used.
        selectedLevel = levelValue;
        // Each incoming value is shown only when it is non-empty; an empty or null value hides its
        // TextView. The country has no such step, so only countryCode carries the incoming
        // country.
        if (!TextUtils.isEmpty(walletTypeValue)) {
            walletTypeText.setVisibility(View.VISIBLE);
            walletTypeText.setText(walletTypeValue);
        } else {
            walletTypeText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(activeTypeValue)) {
            activatedByText.setVisibility(View.VISIBLE);
            activatedByText.setText(activeTypeValue);
        } else {
            activatedByText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(referId)) {
            referIdText.setVisibility(View.VISIBLE);
            referIdText.setText(referId);
        } else {
            referIdText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(sortByValue)) {
            sortByText.setVisibility(View.VISIBLE);
            sortByText.setText(sortByValue);
        } else {
            sortByText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(fromDateValue)) {
            fromDateText.setVisibility(View.VISIBLE);
            fromDateText.setText(fromDateValue);
        } else {
            fromDateText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(toDateValue)) {
            toDateText.setVisibility(View.VISIBLE);
            toDateText.setText(toDateValue);
        } else {
            toDateText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(levelValue)) {
            levelText.setVisibility(View.VISIBLE);
            levelText.setText(levelValue);

        } else {
            levelText.setVisibility(View.GONE);
        }
        // Empty until the country task completes, so the country dialog opened before then lists
        // nothing.
        countryNames = new ArrayList<>();
        // Without a connection the task is not started, countries stays null, and the
        // no-connection dialog is shown instead.
        if(AppUtils.isNetworkConnected(this))
        {
            new CountryLoadTask().execute(new String[0]);
        }
        else
        {
            AppUtils.showNoConnectionDialog(this);
        }
        // These labels are what apply returns, so the caller gets text such as "Level 3" or "All
        // Roles", not an index.
        levelItems = new ArrayList<>();
        levelItems.add("All Roles");
        levelItems.add("Level 1");
        levelItems.add("Level 2");
        levelItems.add("Level 3");
        levelItems.add("Level 4");
        levelItems.add("Level 5");
        levelItems.add("Level 6");
        levelItems.add("Level 7");
        levelItems.add("Activator");
        levelItems.add("Referral");
        levelItems.add("Bonus");
        sortByItems = new ArrayList<>();
        sortByItems.add("New");
        sortByItems.add("Old");
        // As with levels, the wallet type and activated-by labels below are returned as text.
        walletTypeItems = new ArrayList<>();
        walletTypeItems.add("All");
        walletTypeItems.add("Dorletra Wallet");
        walletTypeItems.add("Income Junction");
        walletTypeItems.add("Payza Gateway");
        walletTypeItems.add("Google Play");
        walletTypeItems.add("Add-on Wallet");
        activatedByItems = new ArrayList<>();
        activatedByItems.add("Credit");
        activatedByItems.add("Debit");
        // Created last, but date parsing only happens from taps and picker callbacks, which come
        // after onCreate returns.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    }

    /**
     * Raw AsyncTask: onPreExecute shows the loading dialog on the UI thread, doInBackground
     * fetches on a worker thread, and onPostExecute rebuilds the names on the UI thread.
     */
    public class CountryLoadTask extends AsyncTask {

        /**
         * Built when the task object is constructed, with the activity as its context;
         * populateCountryNames dismisses it whether loading worked or not.
         */
        LoadingDialog progressDialog = new LoadingDialog(IncomeJ_SFilter.this);

        @Override
        protected Object doInBackground(Object[] params) {
            // The empty String[] passed to execute arrives as params, so the cast holds;
            // fetchCountries does not read its arguments.
            return fetchCountries((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
          // The result is either null or the error text, so this String cast holds.
          populateCountryNames((String) o);

        }

        /**
         * Returns null on success, or an error message when loading fails. The result comes back
         * only through the countries field, which is reassigned here on the background thread.
         */
        protected String fetchCountries(String... strings) {
            try {
                // Reset first so the list is non-null for populateCountryNames; entries added
                // before an exception stay and are still listed.
                countries = new ArrayList<>();
                final StringBuilder stringBuilder = new StringBuilder();
                // Fixed request asking for the country list as JSON.
                stringBuilder.append("method=getcountry&output=json");
                String postData = "";
                String url = "";
                String queryString = stringBuilder.toString();
                // the request is encoded before sending and the response decoded after
                postData = ReversibleCodec.encode(queryString);
                // ApiPayload is driven through static calls: set the key, set the request, then
                // read it back, so these three must stay in this order.
                ApiPayload.setKey(ApiConfig.getKey());
                ApiPayload.setRequest(postData.trim());
                postData = ApiPayload.getRequest();
                url = ApiConfig.getUrl();
                String responseData = HttpClient.send(url, postData);
                // The key is switched to ApiConfig.getIv before the response is set and read, so
                // request and response handling use different values.
                ApiPayload.setKey(ApiConfig.getIv());
                ApiPayload.setResponse(responseData.trim());
                responseData = ReversibleCodec.decode(ApiPayload.getResponse());

                // Logs the decoded response, and throws if it is null; the catch below turns
                // that into the error message.
                Log.d("JOSN", responseData);
                if (responseData != null) {
                    // Expected shape is champ, then root, then the getcountry array; getJSONObject
                    // and getJSONArray throw when a key is absent, which lands in the catch.
                    JSONObject mainObj = new JSONObject(responseData);
                    if (mainObj != null) {
                        JSONObject champ = mainObj.getJSONObject("champ");
                        if (champ != null) {
                            JSONObject root = champ.getJSONObject("root");
                            if (root != null) {
                                JSONArray countryList = root.getJSONArray("getcountry");
                                if (countryList != null && countryList.length() > 0) {
                                    for (int i = 0; i < countryList.length(); i++) {
                                        // Each entry must have Id, Prefix, countryname and alias;
                                        // alias becomes the code sent as searchcountry, and a
                                        // missing key ends the loop with earlier entries kept.
                                        JSONObject obj = countryList.getJSONObject(i);
                                        String id = obj.getString("Id");
                                        String prefix = obj.getString("Prefix");
                                        String name = obj.getString("countryname");
                                        String code = obj.getString("alias");
                                        countries.add(new Country(id, prefix, name, code));
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                // Any failure in the network call, decoding or JSON parsing gives this message;
                // populateCountryNames only checks that it is non-null.
                return "Unable to load countries";
            }
            // null means success, even when the array was empty and no country was added.
            return null;
        }

        /**
         * msg is the error from fetchCountries, or null. This rebuilds countryNames from countries in the same order, which keeps
         * the dialog's index valid for countries.get(which).
         */
        protected void populateCountryNames(String msg){
            try {
                // Dismissed first, inside the try, so the loading dialog closes before the names
                // are rebuilt.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // A new list is assigned rather than the old one cleared; the country dialog
                // builds its adapter from this field on each tap, so the next open sees these
                // names.
                countryNames = new ArrayList<>();
                for (int i = 0; i < countries.size(); i++) {
                    countryNames.add(countries.get(i).getName());
                }
                if (msg != null) {
                    // A fixed text is shown for any non-null msg, not msg itself.
                    Toast.makeText(IncomeJ_SFilter.this, "Unable to load countries", Toast.LENGTH_SHORT).show();
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }

        }

        @Override
        protected void onPreExecute() {
            // Outside taps cannot close the dialog, so it stays up until populateCountryNames
            // dismisses it.
            progressDialog.setMessage("loading..");
            progressDialog.show();
            progressDialog.setCanceledOnTouchOutside(false);
        }
    }

}
