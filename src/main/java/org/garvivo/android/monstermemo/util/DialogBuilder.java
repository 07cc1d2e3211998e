package org.garvivo.android.monstermemo.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

/**
 * A dialog without a title that shows the view it is given.
 */
public class DialogBuilder {
    private final Dialog dialog;

    public DialogBuilder(Activity activity) {
        dialog = new Dialog(activity);
        // requestWindowFeature has to come before setContentView, so it is called here rather than
        // in setView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void setView(View view) {
        dialog.setContentView(view);
    }

    public void show() {
        dialog.show();
    }

    public void cancel() {
        dialog.cancel();
    }
}
