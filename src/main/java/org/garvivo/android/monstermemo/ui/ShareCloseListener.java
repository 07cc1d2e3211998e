/*
 * Click handler that resets the activity's dialog state first and cancels the dialog after, the
 * reverse of the order used by the other close listeners.
 */
package org.garvivo.android.monstermemo.ui;

import android.view.View;

import org.garvivo.android.monstermemo.util.DialogBuilder;

/**
 * ダイアログを閉じる
 */
class ShareCloseListener implements View.OnClickListener{

    final MainActivity activity;

    private final DialogBuilder dialog;

    ShareCloseListener(MainActivity activity, DialogBuilder dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        activity.clearDialogState();
        dialog.cancel();
    }
}
