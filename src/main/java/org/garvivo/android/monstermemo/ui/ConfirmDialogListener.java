/*
 * Click handler that cancels its dialog and then resets the owning activity's dialog state; its
 * body matches CancelDialogListener, so the memo and views stay unchanged.
 */
package org.garvivo.android.monstermemo.ui;

import android.view.View;

import org.garvivo.android.monstermemo.util.DialogBuilder;

/**
 * ダイアログを閉じる
 */
class ConfirmDialogListener implements View.OnClickListener{

    final MainActivity activity;

    private final DialogBuilder dialog;

    ConfirmDialogListener(MainActivity activity, DialogBuilder dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.cancel();
        activity.clearDialogState();    //stateを初期化
    }
}
