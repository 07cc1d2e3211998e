/*
 * Clears focus, calls MainActivity's showTextSizeDialog, and only after that cancels the dialog
 * this listener was built with.
 */
package org.garvivo.android.monstermemo.ui;

import android.view.View;

import org.garvivo.android.monstermemo.util.DialogBuilder;

class ResetAndCloseListener implements View.OnClickListener {
    final MainActivity activity;
    private final DialogBuilder dialog;

    ResetAndCloseListener(MainActivity activity, DialogBuilder dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.clearFocus();
        activity.showTextSizeDialog();
        dialog.cancel();
    }
}
