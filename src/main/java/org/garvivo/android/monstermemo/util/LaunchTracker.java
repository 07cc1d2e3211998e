package org.garvivo.android.monstermemo.util;

import android.app.Activity;

import org.garvivo.android.monstermemo.MemoApplication;

/**
 * Sends a launch event for a screen to the tracker.
 */
public class LaunchTracker {
    private final Activity activity;

    public LaunchTracker(Activity activity) {
        this.activity = activity;
    }

    public void track() {
        // The label is the screen's simple class name, so renaming an activity changes its tracked
        // label.
        MemoApplication.getTracker().sendEvent("Launch", activity.getClass().getSimpleName());
    }
}
