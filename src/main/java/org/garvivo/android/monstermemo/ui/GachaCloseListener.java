package org.garvivo.android.monstermemo.ui;

import android.view.View;

import org.garvivo.android.monstermemo.util.DialogBuilder;

/**
 * Closes the gacha hit dialog: it reaches MainActivity through the owner's activity field to clear
 * focus, then cancels the dialog.
 */
class GachaCloseListener implements View.OnClickListener {
    final GachaResultCallback owner;
    private final DialogBuilder dialog;

    GachaCloseListener(GachaResultCallback owner, DialogBuilder dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        owner.activity.clearFocus();
        dialog.cancel();
    }
}
