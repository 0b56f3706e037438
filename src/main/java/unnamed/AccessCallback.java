/*
 * Receives the outcome of the access request made by DeviceIdFetchTask and drives the video
 * activity. On refusal it shows an alert and hides the loading view; once access is granted it
 * starts playback.
 */
package unnamed;

import android.view.View;

import com.privinex.sdk.ui.RewardedVideoActivity;

class AccessCallback implements AccessListener {
    final DeviceIdFetchTask task;

    AccessCallback(DeviceIdFetchTask task) {
        this.task = task;
    }

    @Override
    public void onUnavailable() {
        RewardedVideoActivity.showAlert(task.activity, "Sorry", "Not Available At This Time. Returning to Previous Screen");
        RewardedVideoActivity.getLoadingView(task.activity).setVisibility(View.INVISIBLE);
    }

    @Override
    public void onReady(AccessResponse accessResponse) {
        // The response is stored on the activity before startVideo is called.
        RewardedVideoActivity.setAccessResponse(task.activity, accessResponse);
        task.activity.startVideo();
    }
}
