/*
 * Clears focus, asks PrefStore to reset the current widget's settings, and then cancels the dialog
 * it holds.
 */
package org.garvivo.android.monstermemo.ui;

import android.view.View;

import org.garvivo.android.monstermemo.util.DialogBuilder;
import org.garvivo.android.monstermemo.util.PrefStore;

/**
 * Resets the settings of the widget the activity is currently editing.
 */
class ResetClickListener implements View.OnClickListener {
    final MainActivity activity;
    private final DialogBuilder dialog;

    ResetClickListener(MainActivity activity, DialogBuilder dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        activity.clearFocus();
        // widgetId is read when the click happens, not when the listener is built, so it follows
        // later changes to the activity's field.
        PrefStore.getInstance().resetWidget(activity.widgetId);
        dialog.cancel();
    }
}
