package unnamed;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the app's ad facade (reward video, interstitial, preload) over an ad service that
 * is not rebuilt. CashPrefs.getAdsStatus() is its switch: with ads on ("Y", the default) each call
 * is logged as the ad it stands for; no ad is shown.
 */
public class AdManager2 {
    private static final String TAG = "AdManager2";

    public static void showRewardVideo(Activity activity, CashPrefs prefs) {
        request("reward video", activity, prefs);
    }

    public static void loadRewardVideo(Activity activity, CashPrefs prefs) {
        request("reward video load", activity, prefs);
    }

    public static void loadInterstitialAd(Activity activity, CashPrefs prefs) {
        request("interstitial", activity, prefs);
    }

    public static void preloadAd(Activity activity, CashPrefs prefs) {
        request("preload", activity, prefs);
    }

    private static void request(String kind, Activity activity, CashPrefs prefs) {
        if (activity != null && prefs != null && prefs.getAdsStatus().equalsIgnoreCase("Y")) {
            Log.i(TAG, kind + " for " + activity.getClass().getSimpleName() + " (ad service not rebuilt)");
        }
    }
}
