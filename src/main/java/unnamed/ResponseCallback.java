/*
 * Receives a request's outcome, on success or on error, and supplies an Activity.
 */
package unnamed;

import android.app.Activity;

public interface ResponseCallback {

    void onResponse(ApiResponse response);

    void onError(ApiResponse response);

    Activity getActivity();
}
