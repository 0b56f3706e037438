package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    /**
     * Checks whether the client is connected to network
     *
     * @return whether network is connected or not
     */
    public static boolean isNetworkConnected(Context context) {
        // False when there is no active network or no ConnectivityManager; a network that is still
        // connecting counts as not connected.
        NetworkInfo info = getActiveNetworkInfo(context);
        final boolean networkStatus = info != null && info.isConnected();
        return networkStatus;
    }

    public static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager connectMngr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager gives null instead of throwing.
        return connectMngr == null ? null : connectMngr.getActiveNetworkInfo();
    }
}
