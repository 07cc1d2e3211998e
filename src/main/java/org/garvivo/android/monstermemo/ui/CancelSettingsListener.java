/*
 * Handles a button in the settings dialog: it first cancels the dialog passed at construction,
 * then clears focus in MainActivity.
 */
package org.garvivo.android.monstermemo.ui;

import android.view.View;

import org.garvivo.android.monstermemo.util.DialogBuilder;

class CancelSettingsListener implements View.OnClickListener {
    final MainActivity activity;
    private final DialogBuilder dialog;

    CancelSettingsListener(MainActivity activity, DialogBuilder dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        activity.clearFocus();
    }
}
