/*
 * Handles the market button: it cancels the dialog, clears focus in MainActivity, then opens a
 * fixed market page through AppUtils.openUrl, with this app's package in the query.
 */
package org.garvivo.android.monstermemo.ui;

import android.view.View;

import org.garvivo.android.monstermemo.util.AppUtils;
import org.garvivo.android.monstermemo.util.DialogBuilder;

class MarketLinkClickListener implements View.OnClickListener {
    final MainActivity activity;
    private final DialogBuilder dialog;

    MarketLinkClickListener(MainActivity activity, DialogBuilder dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        activity.clearFocus();
        AppUtils.openUrl(activity,"http://apps.example/lite/market.php?from=monstermemo&type=detail&val=org.garvivo.android.monstermemo");
    }
}
