/*
 * Fetches the advertising ID in the background. Then, on the main thread, it requests access for
 * the video with that ID, and AccessCallback reports the outcome back to the same activity. The ID
 * is sent as an empty string when it cannot be read.
 */
package unnamed;

import android.os.AsyncTask;
import android.util.Log;

import com.privinex.sdk.ui.RewardedVideoActivity;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class DeviceIdFetchTask extends AsyncTask<Void, Void, String> {
    final RewardedVideoActivity activity;

    public DeviceIdFetchTask(RewardedVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(Void... params) {
        // Because the ID starts empty, any exception from the lookup still yields a non-null ID
        // for the access request.
        String deviceId = "";
        try {
            AdvertisingIdClient.Info idInfo = AdvertisingIdClient.getAdvertisingIdInfo(activity.getApplicationContext());
            deviceId = idInfo.getId();
            Log.d(RewardedVideoActivity.getTag(activity), "Retrieved Google Play ID");
        } catch (Exception e) {
            Log.d(RewardedVideoActivity.getTag(activity), "Could not retrieve Google Services AdID");
        }

        return deviceId;
    }

    @Override
    protected void onPostExecute(String deviceId) {
        submitDeviceId(deviceId);
    }

    protected void submitDeviceId(String deviceId) {
        RewardedVideoClient api = RewardedVideoClient.getInstance();
        api.requestAccess(activity.getApplicationContext(), deviceId, new AccessCallback(this));
    }
}
