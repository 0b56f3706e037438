/*
 * Forwards the date picked in the dialog to ChildrenFragment.updateDate for the held fragment.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.privinex.sdk.ui.profile.ChildrenFragment;

public class DateSetListener implements DatePickerDialog.OnDateSetListener {
    final ChildrenFragment fragment;

    public DateSetListener(final ChildrenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDateSet(final DatePicker view, final int year, final int month, final int dayOfMonth) {
        // The month arrives zero-based from the picker and is passed on unchanged.
        ChildrenFragment.updateDate(fragment, year, month, dayOfMonth);
    }
}
