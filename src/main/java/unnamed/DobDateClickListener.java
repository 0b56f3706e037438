/*
 * Opens a DatePickerDialog themed with ADDialogTheme, seeded with the year, month and day of the
 * fragment's calendar, that reports the pick to the fragment's dateSetListener.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.view.View;

import com.privinex.sdk.ui.profile.DateOfBirthFragment;

import java.util.Calendar;

/**
 * Opens the date picker on the fragment's current date.
 */
public class DobDateClickListener implements View.OnClickListener {
    private final DateOfBirthFragment fragment;

    public DobDateClickListener(DateOfBirthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Calendar.MONTH is zero-based, as the dialog expects, so the value passes through
        // unchanged.
        new DatePickerDialog(fragment.getActivity(), R.style.ADDialogTheme, fragment.dateSetListener,
                fragment.calendar.get(Calendar.YEAR), fragment.calendar.get(Calendar.MONTH),
                fragment.calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
