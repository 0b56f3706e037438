/*
 * The constructor builds two NumberPickers, one for months 0 to 11 labelled with locale month
 * names and one for years from ten years back to now, both starting on the current date.
 * setListeners wraps them in an AlertDialog and must run before show, because the dialog field is
 * null until then. The getters read the pickers' live values.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/** A dialog that picks a month and a year, opening on the current month. */
public class MonthYearPicker {
    private final Activity activity;
    private final NumberPicker monthPicker;
    private final NumberPicker yearPicker;
    private final String[] monthNames = new DateFormatSymbols().getMonths();
    private AlertDialog dialog;

    public MonthYearPicker(Activity activity) {
        this.activity = activity;
        Calendar now = Calendar.getInstance();
        monthPicker = new NumberPicker(activity);
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(11);
        // getMonths can return thirteen names, the last one empty in calendars without a
        // thirteenth month, so only the first twelve are shown to match the 0 to 11 range.
        monthPicker.setDisplayedValues(java.util.Arrays.copyOf(monthNames, 12));
        monthPicker.setValue(now.get(Calendar.MONTH));
        yearPicker = new NumberPicker(activity);
        // The range covers the current year and the ten before it, eleven years in all.
        yearPicker.setMinValue(now.get(Calendar.YEAR) - 10);
        yearPicker.setMaxValue(now.get(Calendar.YEAR));
        yearPicker.setValue(now.get(Calendar.YEAR));
    }

    /** ok runs when a month is chosen, cancel (may be null) when the dialog is left. */
    public void setListeners(DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
        LinearLayout pickers = new LinearLayout(activity);
        pickers.addView(monthPicker);
        pickers.addView(yearPicker);
        dialog = new AlertDialog.Builder(activity)
                .setTitle("Select Month")
                .setView(pickers)
                .setPositiveButton(android.R.string.ok, ok)
                .setNegativeButton(android.R.string.cancel, cancel)
                .create();
    }

    public void show() {
        dialog.show();
    }

    /** 0 for January. */
    public int getSelectedMonth() {
        return monthPicker.getValue();
    }

    public int getSelectedYear() {
        return yearPicker.getValue();
    }

    public String getSelectedMonthName() {
        return monthNames[getSelectedMonth()];
    }
}
