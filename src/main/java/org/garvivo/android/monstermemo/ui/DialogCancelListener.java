package org.garvivo.android.monstermemo.ui;

import android.view.View;

import org.garvivo.android.monstermemo.util.DialogBuilder;

/**
 * Handles a cancel button: it clears MainActivity's focus first, then cancels the held dialog;
 * nothing else is stored or changed.
 */
class DialogCancelListener implements View.OnClickListener {
    final MainActivity activity;
    private final DialogBuilder dialog;

    DialogCancelListener(MainActivity activity, DialogBuilder dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.clearFocus();
        dialog.cancel();
    }
}
