/*
 * Writes every checked-state change of the switch to PrefStore's notify setting; checked turns it
 * on and unchecked turns it off.
 */
package org.garvivo.android.monstermemo.ui;

import android.widget.CompoundButton;

import org.garvivo.android.monstermemo.util.PrefStore;

class NotifyToggleListener implements CompoundButton.OnCheckedChangeListener {
    final MainActivity activity;

    NotifyToggleListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PrefStore.getInstance().setNotifyEnabled(isChecked);
    }
}
