package com.archfront.surveysdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the survey SDK's entry class (com.archfront.surveysdk.MarkelyticsSDK), which no
 * registry serves. Only the two calls the app makes: a(appId, apiKey, context) sets the SDK up,
 * a() starts it. Here starting only logs; no survey is shown.
 */
public class MarkelyticsSDK {
    private String appId;
    private Context context;

    public MarkelyticsSDK a(String appId, String apiKey, Context context) {
        this.appId = appId;
        this.context = context;
        return this;
    }

    public void a() {
        Log.i("MarkelyticsSDK", "survey SDK stand-in started for app " + appId + " in " + context);
    }
}
