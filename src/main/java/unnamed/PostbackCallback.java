/*
 * Reports a postback result for the video activity. Success sets RESULT_OK for the screen that
 * started it; failure shows a connectivity alert and leaves the result unchanged.
 */
package unnamed;

import android.app.Activity;
import android.util.Log;

import com.privinex.sdk.ui.RewardedVideoActivity;

public class PostbackCallback implements RequestCallback {
    final RewardedVideoActivity activity;

    public PostbackCallback(RewardedVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int status, Object response) {
        Log.d(RewardedVideoActivity.getTag(activity), "postback onSuccess()");
        // Setting the result does not close the activity.
        activity.setResult(Activity.RESULT_OK);
    }

    @Override
    public void onFailure(int status, Object response) {
        Log.d(RewardedVideoActivity.getTag(activity), "postback onFailure()");
        RewardedVideoActivity.showAlert(activity, "Connectivity Issue", "Unable to contact server, please check your connection");
    }
}
