package unnamed;

import android.app.DatePickerDialog;
import android.view.View;

import com.privinex.sdk.ui.profile.ag;

import java.util.Calendar;

public class DatePickerClickListener implements View.OnClickListener {
    final ag fragment;

    public DatePickerClickListener(final ag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        // Calendar.MONTH is zero-based like the dialog's month argument, so January passes as 0
        // unchanged.
        new DatePickerDialog(fragment.getActivity(), SdkResources.Style.ADDialogTheme,
                fragment.b_3, fragment.a_4.get(Calendar.YEAR), fragment.a_4.get(Calendar.MONTH),
                fragment.a_4.get(Calendar.DAY_OF_MONTH)).show();
    }
}
