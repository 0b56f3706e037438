/*
 * Closes the video activity when the dialog is clicked, whatever value arrives in which.
 */
package unnamed;

import android.content.DialogInterface;

import com.privinex.sdk.ui.RewardedVideoActivity;

public class DialogDismissClickListener implements DialogInterface.OnClickListener {
    private final RewardedVideoActivity activity;

    public DialogDismissClickListener(RewardedVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
