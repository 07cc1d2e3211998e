/*
 * Closes the size dialog, clears focus, stores activity.textSizeIndex for the current widget, and
 * refreshes the preview.
 */
package org.garvivo.android.monstermemo.ui;

import android.view.View;

import org.garvivo.android.monstermemo.util.DialogBuilder;
import org.garvivo.android.monstermemo.util.PrefStore;

class SaveSizeClickListener implements View.OnClickListener {
    final MainActivity activity;
    private final DialogBuilder dialog;

    SaveSizeClickListener(MainActivity activity, DialogBuilder dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        activity.clearFocus();
        // The stored index 0 to 3 is what MemoWidgetProvider maps to the large, middle, small and
        // xlarge layouts.
        PrefStore.getInstance().setTextSize(activity.widgetId, activity.textSizeIndex);
        activity.refreshPreview();
    }
}
