/*
 * Click handler that clears the activity's dialog state, opens a fixed market-page URL through
 * AppUtils.openUrl, and then cancels the dialog it was built with.
 */
package org.garvivo.android.monstermemo.ui;

import android.view.View;

import org.garvivo.android.monstermemo.util.AppUtils;
import org.garvivo.android.monstermemo.util.DialogBuilder;

/**
 * マーケットのページを開く
 */
class BatteryAppLinkClickListener implements View.OnClickListener{

    final MainActivity activity;

    private final DialogBuilder dialog;

    BatteryAppLinkClickListener(MainActivity activity, DialogBuilder dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        activity.clearDialogState();
        // The URL is a constant, so pointing the link at another page means editing this string.
        AppUtils.openUrl(activity, "http://apps.example/lite/market.php?from=monstermemo&type=detail&val=org.example.omoshirobattery");
        dialog.cancel();
    }
}
