/*
 * On click, shows a date picker dialog preset from the fragment's calendar, which reports the
 * picked date to the fragment's date listener.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.view.View;

import com.privinex.sdk.ui.profile.ChildrenFragment;

import java.util.Calendar;

public class DatePickerClickListener implements View.OnClickListener {
    final ChildrenFragment fragment;

    public DatePickerClickListener(final ChildrenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        // Calendar.MONTH is zero-based, as the dialog expects, so March is passed as 2.
        new DatePickerDialog(fragment.getActivity(), R.style.ADDialogTheme,
                fragment.dateSetListener, fragment.calendar.get(Calendar.YEAR), fragment.calendar.get(Calendar.MONTH),
                fragment.calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
