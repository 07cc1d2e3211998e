/*
 * Maps the checked radio id to activity.textSizeIndex: 0 for large, 1 for middle, 2 for small and
 * 3 for xlarge. An id outside these four leaves the index unchanged.
 */
package org.garvivo.android.monstermemo.ui;

import android.widget.RadioGroup;

import org.garvivo.android.monstermemo.R;

class SizeRadioListener implements RadioGroup.OnCheckedChangeListener {
    final MainActivity activity;
    private boolean ignoreNextChange;//最初の呼出ではフォーカスクリアしない

    SizeRadioListener(MainActivity activity) {
        this.activity = activity;
        ignoreNextChange = true;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // The flag is dropped on the first callback whatever the id, so every later change clears
        // focus.
        if (ignoreNextChange) {
            ignoreNextChange = false;
        } else {
            activity.clearFocus();
        }
        if (checkedId == R.id.RadioLarge) {
            activity.textSizeIndex = 0;
        } else if (checkedId == R.id.RadioMiddle) {
            activity.textSizeIndex = 1;
        } else if (checkedId == R.id.RadioSmall) {
            activity.textSizeIndex = 2;
        } else if (checkedId == R.id.RadioXlarge) {
            activity.textSizeIndex = 3;
        }
    }
}
