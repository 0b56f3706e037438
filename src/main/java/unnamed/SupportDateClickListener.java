/*
 * Shows a new date picker on each tap, opening at the fragment's calendar date and reporting the
 * chosen date to the fragment's date listener.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.view.View;

import com.privinex.sdk.ui.profile.SupportFragment;

import java.util.Calendar;

/**
 * Opens the date picker for the day the offer was completed.
 */
public class SupportDateClickListener implements View.OnClickListener {
    private final SupportFragment fragment;

    public SupportDateClickListener(SupportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Calendar.MONTH is zero-based, as the dialog expects, so it passes straight through
        // without adjustment.
        new DatePickerDialog(fragment.getActivity(), R.style.ADDialogTheme, fragment.dateSetListener,
                fragment.calendar.get(Calendar.YEAR), fragment.calendar.get(Calendar.MONTH),
                fragment.calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
