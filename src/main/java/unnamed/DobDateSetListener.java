/*
 * Relays the date chosen in the picker dialog to DateOfBirthFragment.applyDate, which takes the
 * fragment and the three values exactly as the dialog delivers them.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.privinex.sdk.ui.profile.DateOfBirthFragment;

/**
 * Hands the picked date (month zero-based) to the fragment.
 */
public class DobDateSetListener implements DatePickerDialog.OnDateSetListener {
    private final DateOfBirthFragment fragment;

    public DobDateSetListener(DateOfBirthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        DateOfBirthFragment.applyDate(fragment, year, month, dayOfMonth);
    }
}
