/*
 * Creates the shared settings store when the process starts, and gives the rest of the app one
 * static analytics tracker.
 */
package org.garvivo.android.monstermemo;

import android.app.Application;

import org.garvivo.android.monstermemo.util.PrefStore;

import analytics.Tracker;

/**
 * Sets up the settings store and holds the analytics tracker.
 */
public class MemoApplication extends Application {
    private static final Tracker tracker = new Tracker();

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs before any activity is created, so PrefStore.getInstance() is
        // set by the time screens use it.
        PrefStore.init(this);
    }

    public static Tracker getTracker() {
        return tracker;
    }

    public void trackEvent(String name, String label) {
        tracker.sendEvent(name, label);
    }
}
