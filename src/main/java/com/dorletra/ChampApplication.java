package com.dorletra;

import android.app.Application;

import com.google.android.gms.analytics.Tracker;

/** The app's Application: holds the analytics tracker the screens report to. */
public class ChampApplication extends Application {
    private Tracker tracker;

    public synchronized Tracker getTracker() {
        if (tracker == null) {
            tracker = new Tracker();
        }
        return tracker;
    }
}
