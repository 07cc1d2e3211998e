package org.garvivo.android.monstermemo.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import org.garvivo.android.monstermemo.R;
import org.garvivo.android.monstermemo.util.PrefStore;

/**
 * Switches the root background theme: it unhighlights the stored current index, saves the tapped
 * index from the view's tag to PrefStore, sets LayoutRoot's background from
 * activity.backgroundResIds, and highlights the tapped entry.
 */
class RootThemeClickListener implements View.OnClickListener {
    final MainActivity activity;
    private final ImageView[] backgroundViews;

    RootThemeClickListener(MainActivity activity, ImageView[] backgroundViews) {
        this.activity = activity;
        this.backgroundViews = backgroundViews;
    }

    @Override
    public void onClick(View v) {
        //現在のを未選択状態に
        int current = PrefStore.getInstance().getRootIndex();
        backgroundViews[current].setBackgroundColor(Color.parseColor("#00000000"));

        // The tag must be an Integer index into both backgroundViews and backgroundResIds.
        int selectedIndex = (Integer) v.getTag();
        PrefStore.getInstance().setRootIndex(selectedIndex);
        activity.findViewById(R.id.LayoutRoot).setBackgroundResource(activity.backgroundResIds[selectedIndex]);
        //選択状態に
        backgroundViews[selectedIndex].setBackgroundColor(Color.parseColor("#DDDDDD"));
    }
}
