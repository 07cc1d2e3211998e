/*
 * Commits the dialog's sticky and character choices for activity.widgetId. Each choice is written
 * to PrefStore and applied to the preview only when it differs from the stored value, so an
 * unchanged pick causes no write. The dialog is cancelled in every case.
 */
package org.garvivo.android.monstermemo.ui;

import android.view.View;

import org.garvivo.android.monstermemo.NotificationHelper;
import org.garvivo.android.monstermemo.util.DialogBuilder;
import org.garvivo.android.monstermemo.util.PrefStore;

class SaveClickListener implements View.OnClickListener {
    final MainActivity activity;
    private final DialogBuilder dialog;

    SaveClickListener(MainActivity activity, DialogBuilder dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.clearFocus();
        if (activity.selectedStickyIndex != PrefStore.getInstance().getStickyIndex(activity.widgetId)) {
            PrefStore.getInstance().setStickyIndex(activity.widgetId, activity.selectedStickyIndex);
            activity.setStickyBackground(activity.selectedStickyIndex);
        }
        if (activity.selectedCharacterIndex != PrefStore.getInstance().getCharacterIndex(activity.widgetId)) {
            PrefStore.getInstance().setCharacterIndex(activity.widgetId, activity.selectedCharacterIndex);
            activity.setPreviewCharacter(activity.selectedCharacterIndex);
            // Only for widget 0, and only when the service setting is on, does a character change
            // call NotificationHelper.enable.
            if (activity.widgetId == 0 && PrefStore.getInstance().isServiceEnabled()) {
                NotificationHelper.enable(activity.getApplicationContext());
            }
        }
        dialog.cancel();
    }
}
