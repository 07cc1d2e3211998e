/*
 * Any click on the attached view opens MainActivity's how-to-widget dialog; the clicked view is
 * not used.
 */
package org.garvivo.android.monstermemo.ui;

import android.view.View;

class MenuClickListener implements View.OnClickListener {
    final MainActivity activity;

    MenuClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showHowToWidgetDialog();
    }
}
