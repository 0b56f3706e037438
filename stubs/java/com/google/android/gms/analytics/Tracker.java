package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the analytics service's screen tracker, which is not served here: it keeps the
 * screens reported to it instead of sending them anywhere.
 */
public class Tracker {
    private final List<String> screens = new ArrayList<>();

    public synchronized void setScreenName(String screenName) {
        screens.add(screenName);
    }

    public synchronized List<String> getScreens() {
        return new ArrayList<>(screens);
    }
}
