/*
 * Dialog click handler for the offers screen; onClick has an empty body, so a press runs no code
 * from this class.
 */
package unnamed;

import android.content.DialogInterface;

import com.privinex.sdk.ui.OffersActivity;

public class OffersDialogClickListener implements DialogInterface.OnClickListener {
    private final OffersActivity activity;

    public OffersDialogClickListener(OffersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
