/*
 * On a click, opens the URL held at index 3 of the interstitialInfo array belonging to the
 * binder's owner, using the activity this listener was made with.
 */
package org.garvivo.android.monstermemo.util;

import android.app.Activity;
import android.view.View;

/**
 * Opens the link of the house ad that is shown.
 */
class InterstitialClickListener implements View.OnClickListener {
    final InterstitialBinder owner;
    private final Activity activity;

    InterstitialClickListener(InterstitialBinder owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppUtils.openUrlWithActivityTag(activity, owner.owner.interstitialInfo[3]);
    }
}
