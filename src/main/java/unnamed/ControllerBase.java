/*
 * Hands a finished API response back to the screen. A byte-array body is first parsed by the
 * subclass's onResponse, and the response then goes to the listener on the UI thread.
 */
package unnamed;

import android.util.Log;

public abstract class ControllerBase extends BaseController {
    private final String tag = "OmgBaseController";

    @Override
    public final void onError(final ApiResponse response) {
        boolean isDataAvailable = response.getBody() instanceof byte[];
        if (isDataAvailable) {
            try {
                onResponse(response);
            } catch (Exception e) {
                Log.i(tag, "parseResponse()");
                response.setSuccess(false);
            }
        }
        postToScreen(response);
    }

    public final void postToScreen(final ApiResponse response) {
        // The listener runs on the UI thread so it can update views. Anything it throws is logged
        // and swallowed.
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    getHelper().onItemSelected(response);
                } catch (Throwable e) {
                    Log.e(tag, "sendResponseToScreen()", e);
                }
            }
        });
    }

}
