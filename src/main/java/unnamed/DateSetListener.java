package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.privinex.sdk.ui.profile.ag;

public class DateSetListener implements DatePickerDialog.OnDateSetListener {
    final ag fragment;

    public DateSetListener(final ag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDateSet(final DatePicker view, final int year, final int month, final int dayOfMonth) {
        // month arrives zero-based, 0 for January, and is passed on unchanged.
        ag.a(fragment, year, month, dayOfMonth);
    }
}
