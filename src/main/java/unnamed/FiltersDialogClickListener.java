/*
 * Dialog click handler for the filters screen; onClick has an empty body, so a click runs no code
 * of its own.
 */
package unnamed;

import android.content.DialogInterface;

import com.privinex.sdk.ui.FiltersActivity;

public class FiltersDialogClickListener implements DialogInterface.OnClickListener {
    private final FiltersActivity activity;

    public FiltersDialogClickListener(FiltersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
