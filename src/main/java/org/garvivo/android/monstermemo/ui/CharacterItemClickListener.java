/*
 * Handles a tap on a character thumbnail in the selection dialog. The view's tag holds its index.
 * Only an unlocked index moves the highlight, updates the dialog preview and becomes
 * MainActivity's selectedCharacterIndex; a locked one shows the cannot-select dialog instead.
 */
package org.garvivo.android.monstermemo.ui;

import android.graphics.Color;
import android.view.View;

import org.garvivo.android.monstermemo.ImageResources;
import org.garvivo.android.monstermemo.R;

class CharacterItemClickListener implements View.OnClickListener {
    final MainActivity activity;
    private final ImageResources lockState;

    CharacterItemClickListener(MainActivity activity, ImageResources lockState) {
        this.activity = activity;
        this.lockState = lockState;
    }

    @Override
    public void onClick(View v) {
        activity.clearFocus();
        // The tag must be an Integer set on the thumbnail, otherwise this cast throws.
        int selectedIndex = (Integer) v.getTag();
        if (lockState.isCharacterUnlocked(selectedIndex)) {
            // The old highlight is cleared through selectedCharacterIndex before that field is
            // overwritten below; swapping the two steps would clear the new highlight instead of
            // the old one.
            activity.characterThumbViews[activity.selectedCharacterIndex].setBackgroundColor(Color.parseColor("#00000000"));
            activity.characterThumbViews[selectedIndex].setBackgroundResource(R.drawable.img_focus_character);
            activity.setDialogCharacter(selectedIndex);
            activity.selectedCharacterIndex = selectedIndex;
        } else {
            activity.showCannotSelectDialog();
        }
    }
}
