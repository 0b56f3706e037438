/*
 * Looks up the Google Play advertising ID off the main thread and saves it, with the
 * limit-ad-tracking flag, in static OffersActivity state. Back on the main thread it starts the
 * offer load and a profile fetch, whose result sets the screen title. The static values are
 * written in doInBackground, so they are already set when onPostExecute triggers both requests.
 */
package unnamed;

import android.os.AsyncTask;
import android.util.Log;

import com.privinex.sdk.ui.OffersActivity;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class AdIdFetchTask extends AsyncTask<Void, Void, String> {
    final OffersActivity activity;

    public AdIdFetchTask(OffersActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            AdvertisingIdClient.Info idInfo = AdvertisingIdClient.getAdvertisingIdInfo(activity.getApplicationContext());
            OffersActivity.setAdvertisingId(idInfo.getId());
            // The flag is stored as the string "1" when tracking is limited and "0" otherwise.
            OffersActivity.setLimitAdTracking(idInfo.isLimitAdTrackingEnabled() ? "1" : "0");
        } catch (Exception e) {
            Log.d(OffersActivity.getTag(activity), "Could not retrieve Google Services AdID");
            // Any exception from the lookup leaves both static values as empty strings.
            OffersActivity.setAdvertisingId("");
            OffersActivity.setLimitAdTracking("");
        }

        return OffersActivity.getLimitAdTracking();
    }

    @Override
    protected void onPostExecute(String deviceId) {
        fetchProfile(deviceId);
    }

    protected void fetchProfile(String deviceId) {
        OffersActivity.loadMoreOffers(activity);
        ProfileStore.getClient().fetchProfile(ProfileStore.publisherId, ProfileStore.adwallId, new ProfileFetchCallback(this));
    }
}
