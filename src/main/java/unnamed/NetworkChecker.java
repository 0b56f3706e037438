package unnamed;

import android.content.Context;

/** Tells whether the device has a connected network. */
public class NetworkChecker {
    private final Context context;

    public NetworkChecker(Context context) {
        this.context = context;
    }

    public boolean isConnected() {
        return NetworkUtil.isNetworkConnected(context);
    }

    public boolean isOnline() {
        return isConnected();
    }
}
