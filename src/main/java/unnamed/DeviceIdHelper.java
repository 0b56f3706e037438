/*
 * Reads the device's Android ID string from the secure system settings, using the given context's
 * content resolver.
 */
package unnamed;

import android.content.Context;
import android.provider.Settings;

public class DeviceIdHelper {
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }
}
