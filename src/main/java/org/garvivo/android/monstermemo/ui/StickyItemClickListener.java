package org.garvivo.android.monstermemo.ui;

import android.graphics.Color;
import android.view.View;

import org.garvivo.android.monstermemo.ImageResources;
import org.garvivo.android.monstermemo.R;

/**
 * Handles a tap on a sticky thumbnail in the selection dialog. The view's tag holds its index.
 * Only an unlocked index moves the highlight, updates the dialog preview and becomes
 * selectedStickyIndex; a locked one shows the cannot-select dialog.
 */
class StickyItemClickListener implements View.OnClickListener {
    final MainActivity activity;
    private final ImageResources lockState;

    StickyItemClickListener(MainActivity activity, ImageResources lockState) {
        this.activity = activity;
        this.lockState = lockState;
    }

    @Override
    public void onClick(View v) {
        activity.clearFocus();
        int selectedIndex = (Integer) v.getTag();
        if (lockState.isStickyUnlocked(selectedIndex)) {
            // The old highlight is cleared through selectedStickyIndex before that field is
            // overwritten below; swapping the two steps would clear the new highlight instead.
            activity.stickyThumbViews[activity.selectedStickyIndex].setBackgroundColor(Color.parseColor("#00000000"));
            activity.stickyThumbViews[selectedIndex].setBackgroundResource(R.drawable.img_focus_sticky);
            activity.setDialogSticky(selectedIndex);
            activity.selectedStickyIndex = selectedIndex;
        } else {
            activity.showCannotSelectDialog();
        }
    }
}
