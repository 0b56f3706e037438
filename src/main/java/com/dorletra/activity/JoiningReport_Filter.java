/*
 * Lets the user edit a joining-report filter through cards that open dialogs, each writing its
 * choice back into a TextView through show(). Those TextViews are the filter's only state apart
 * from levelId, which onCreate and choose() keep in step with the level label. Apply reads the
 * TextViews back into result extras. The date picker keeps the from/to range ordered by comparing
 * the yyyy-MM-dd strings, which sort the same way as the dates they hold.
 */
package com.dorletra.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cash.champ.R;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Filter screen for the joining report: refer id, level, order (New/Old) and a date range. It
 * opens showing the filter passed in the extras and returns the chosen one with RESULT_OK from
 * Apply, or RESULT_CANCELED from Cancel.
 */
public class JoiningReport_Filter extends AppCompatActivity implements View.OnClickListener {

    /**
     * Each TextView is both display and storage: empty text means the value is unset, and the view
     * is then hidden.
     */
    TextView referIdText, levelText, orderByText, fromDateText, toDateText;
    /**
     * Zero-based level number sent as level_id; empty means All Levels. Example: "Level 3" sits at
     * position 4, so levelId becomes "3".
     */
    String levelId = "";
    /**
     * Fixed-width year-month-day text compares lexically in date order, which the range check in
     * pickDate relies on.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    // Position 0 is "All Levels", so the level id is the position minus one.
    List<String> levelNames = Arrays.asList("All Levels", "Level 0", "Level 1", "Level 2", "Level 3", "Level 4", "Level 5", "Level 6", "Level 7");
    List<String> orderNames = Arrays.asList("New", "Old");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.joiningreport_filter);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        // All seven clickable views share onClick, which dispatches on the view id.
        for (int id : new int[]{R.id.card_view_refer_id, R.id.card_view_offer_level, R.id.card_view_order_by,
                R.id.card_view_from_date, R.id.card_view_offer_todate, R.id.shop_applyfilter, R.id.shop_cancelfilter}) {
            findViewById(id).setOnClickListener(this);
        }
        referIdText = (TextView) findViewById(R.id.filter_refer_id);
        levelText = (TextView) findViewById(R.id.filter_search_level);
        orderByText = (TextView) findViewById(R.id.filter_order_by);
        fromDateText = (TextView) findViewById(R.id.filter_from_date);
        toDateText = (TextView) findViewById(R.id.filter_to_date);

        Intent in = getIntent();
        show(referIdText, in.getStringExtra("refer_id"));
        show(fromDateText, in.getStringExtra("from_date"));
        show(toDateText, in.getStringExtra("to_date"));
        // A missing or empty order_by falls back to New, the same default Apply sends.
        show(orderByText, TextUtils.isEmpty(in.getStringExtra("order_by")) ? "New" : in.getStringExtra("order_by"));
        String level = in.getStringExtra("level");
        show(levelText, level);
        // indexOf gives -1 for null or unknown labels and 0 for All Levels; both leave levelId
        // empty.
        if (levelNames.indexOf(level) > 0) {
            levelId = String.valueOf(levelNames.indexOf(level) - 1);
        }
    }

    /** Shows a non-empty value on its card; an empty one hides the value line. */
    private void show(TextView view, String value) {
        // Null is shown as empty text, so later getText() calls never return null.
        view.setText(value == null ? "" : value);
        view.setVisibility(TextUtils.isEmpty(value) ? View.GONE : View.VISIBLE);
    }

    /**
     * Opens a single-choice dialog with the target's current label checked; a label not in items
     * (indexOf -1) checks the first entry instead.
     */
    private void choose(String title, final List<String> items, final TextView target) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setSingleChoiceItems(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, items),
                        Math.max(0, items.indexOf(target.getText().toString())), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (target == levelText) {
                                    // Keeps levelId in step with the level label: which 0 is All
                                    // Levels and clears it, which 5 ("Level 4") gives "4".
                                    levelId = which > 0 ? String.valueOf(which - 1) : "";
                                }
                                show(target, items.get(which));
                                dialog.dismiss();
                            }
                        })
                .create().show();
    }

    /**
     * Opens a date picker on the target's current date, capped at today, and writes the pick back
     * as yyyy-MM-dd.
     */
    private void pickDate(final TextView target) {
        Calendar cal = Calendar.getInstance();
        try {
            // Empty or unparsable text throws ParseException, which is swallowed below.
            cal.setTime(dateFormat.parse(target.getText().toString()));
        } catch (Exception e) {
            // nothing shown yet: the picker opens on today
        }
        DatePickerDialog picker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int month, int day) {
                Calendar picked = Calendar.getInstance();
                // month is zero-based both in the picker and in Calendar, so it passes straight
                // through.
                picked.set(year, month, day);
                show(target, dateFormat.format(picked.getTime()));
                // A range never inverts: the date just picked is moved to the other end.
                if (!TextUtils.isEmpty(fromDateText.getText()) && !TextUtils.isEmpty(toDateText.getText())
                        && fromDateText.getText().toString().compareTo(toDateText.getText().toString()) > 0) {
                    Toast.makeText(JoiningReport_Filter.this, "'From Date' Should be less than or equal to  'To Date'  ", Toast.LENGTH_SHORT).show();
                    // Checked only when both ends are set. Example: picking a From later than To
                    // copies To's text into From, so both show the same day.
                    show(target, (target == fromDateText ? toDateText : fromDateText).getText().toString());
                }
            }
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        // Future dates cannot be selected.
        picker.getDatePicker().setMaxDate(System.currentTimeMillis());
        picker.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.card_view_refer_id:
                // Inflated with a null parent because the dialog supplies its own container.
                final View dialogView = getLayoutInflater().inflate(R.layout.dialog_referid, null);
                ((EditText) dialogView.findViewById(R.id.dialog_refer)).setText(referIdText.getText());
                new AlertDialog.Builder(this)
                        .setTitle("Enter Refer ID")
                        .setView(dialogView)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Input is trimmed; an empty result hides the refer id line, and
                                // Apply then sends an empty refer_id.
                                show(referIdText, ((EditText) dialogView.findViewById(R.id.dialog_refer)).getText().toString().trim());
                            }
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .create().show();
                break;
            case R.id.card_view_offer_level:
                choose("Select Level", levelNames, levelText);
                break;
            case R.id.card_view_order_by:
                choose("Order By", orderNames, orderByText);
                break;
            case R.id.card_view_from_date:
                pickDate(fromDateText);
                break;
            case R.id.card_view_offer_todate:
                pickDate(toDateText);
                break;
            case R.id.shop_cancelfilter:
                // The cancel result carries an empty Intent, so the caller gets no filter extras.
                setResult(RESULT_CANCELED, new Intent());
                finish();
                break;
            case R.id.shop_applyfilter:
                String from = fromDateText.getText().toString();
                String to = toDateText.getText().toString();
                // Dates go both or neither.
                if (TextUtils.isEmpty(from) != TextUtils.isEmpty(to)) {
                    Toast.makeText(this, "Select both date", Toast.LENGTH_SHORT).show();
                    break;
                }
                String level = levelText.getText().toString();
                Intent data = new Intent();
                data.putExtra("refer_id", referIdText.getText().toString());
                data.putExtra("order_by", TextUtils.isEmpty(orderByText.getText()) ? "New" : orderByText.getText().toString());
                data.putExtra("from_date", from);
                data.putExtra("to_date", to);
                // All Levels is sent as an empty level, matching the empty levelId beside it.
                data.putExtra("level", level.equalsIgnoreCase("All Levels") ? "" : level);
                data.putExtra("level_id", levelId);
                data.putExtra("offer_id", "");
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }
}
