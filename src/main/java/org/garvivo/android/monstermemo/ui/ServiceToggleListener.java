/*
 * Saves the switch state as the service flag, then calls NotificationHelper.enable when it is
 * checked or disable when it is not. The flag is written before either call.
 */
package org.garvivo.android.monstermemo.ui;

import android.widget.CompoundButton;

import org.garvivo.android.monstermemo.NotificationHelper;
import org.garvivo.android.monstermemo.util.PrefStore;

class ServiceToggleListener implements CompoundButton.OnCheckedChangeListener {
    final MainActivity activity;

    ServiceToggleListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PrefStore.getInstance().setServiceEnabled(isChecked);
        if (isChecked) {
            NotificationHelper.enable(activity.getApplicationContext());
        } else {
            NotificationHelper.disable(activity.getApplicationContext());
        }
    }
}
