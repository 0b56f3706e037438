/*
 * On the timeout message, sets "false" as the result on the rewarded video JS interface. Returning
 * false lets the Handler's own handleMessage run afterwards.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class RewardedTimeoutHandler implements Handler.Callback {
    final RewardedVideoMediationJSInterface listener;

    RewardedTimeoutHandler(final RewardedVideoMediationJSInterface mListener) {
        listener = mListener;
    }

    @Override
    public boolean handleMessage(final Message msg) {
        // 5689 identifies the timeout message
        if (msg.what == 5689) {
            SdkLogger.debug("RewardedVideoMediationJSInterface", "Timeout reached, returning \"false\" as default");
            listener.setResult("false");
        }
        // Other message codes are ignored here.
        return false;
    }
}
