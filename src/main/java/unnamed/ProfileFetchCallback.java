/*
 * Handles the profile fetch started by AdIdFetchTask, naming the currency in the offers screen
 * title on success and only logging on failure.
 */
package unnamed;

import android.util.Log;

import com.privinex.sdk.rest.response.ADProfileResponse;
import com.privinex.sdk.ui.OffersActivity;

class ProfileFetchCallback implements RequestCallback {
    private final AdIdFetchTask task;

    ProfileFetchCallback(AdIdFetchTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(int status, Object response) {
        ADProfileResponse adProfileResponse = (ADProfileResponse) response;
        // For a currency named Coins the title becomes "Earn Coins".
        task.activity.setTitle("Earn " + adProfileResponse.currencyName);
    }

    @Override
    public void onFailure(int status, Object response) {
        Log.d(OffersActivity.getTag(task.activity), "Failed fetchProfile");
    }
}
