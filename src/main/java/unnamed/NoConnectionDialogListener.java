package unnamed;

import android.content.DialogInterface;

import com.privinex.sdk.ui.profile.SupportFragment;

/**
 * OK on "no connection": the form keeps what was typed, so Send can be tried again.
 */
public class NoConnectionDialogListener implements DialogInterface.OnClickListener {
    private final SupportFragment fragment;

    public NoConnectionDialogListener(SupportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
