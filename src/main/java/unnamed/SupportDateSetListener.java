package unnamed;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.widget.DatePicker;

import com.privinex.sdk.ui.profile.SupportFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Keeps the picked day in the fragment's calendar and shows it (MM/dd/yy, black) on the date
 * button, which then counts as picked.
 */
public class SupportDateSetListener implements DatePickerDialog.OnDateSetListener {
    private final SupportFragment fragment;

    public SupportDateSetListener(SupportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        fragment.calendar.set(Calendar.YEAR, year);
        fragment.calendar.set(Calendar.MONTH, month);
        fragment.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        SupportFragment.getOfferDateButton(fragment).setText(
                new SimpleDateFormat("MM/dd/yy", Locale.US).format(fragment.calendar.getTime()));
        SupportFragment.getOfferDateButton(fragment).setTextColor(Color.BLACK);
    }
}
