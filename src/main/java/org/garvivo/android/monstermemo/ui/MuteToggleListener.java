/*
 * Each time the switch changes, its checked state is stored as PrefStore's muted flag, so checked
 * means muted.
 */
package org.garvivo.android.monstermemo.ui;

import android.widget.CompoundButton;

import org.garvivo.android.monstermemo.util.PrefStore;

class MuteToggleListener implements CompoundButton.OnCheckedChangeListener {
    final MainActivity activity;

    MuteToggleListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PrefStore.getInstance().setMuted(isChecked);
    }
}
