/*
 * Closes the video activity when its view is clicked.
 */
package unnamed;

import android.view.View;

import com.privinex.sdk.ui.RewardedVideoActivity;

public class FinishClickListener implements View.OnClickListener {
    private final RewardedVideoActivity activity;

    public FinishClickListener(RewardedVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
