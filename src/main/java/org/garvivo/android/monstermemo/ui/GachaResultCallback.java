/*
 * Runs when the gacha animation finishes: it hides the animation view, plays the end sound when
 * sound is on, and draws a result from ImageResources. On a miss, the ad controller is shown with
 * a GachaStateCallback that carries the sound flag. On a hit, the hit sound plays and a dialog
 * shows the won image, which GachaCloseListener closes.
 */
package org.garvivo.android.monstermemo.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import org.garvivo.android.monstermemo.GachaResult;
import org.garvivo.android.monstermemo.ImageResources;
import org.garvivo.android.monstermemo.R;
import org.garvivo.android.monstermemo.util.SoundManager;
import org.garvivo.android.monstermemo.util.DialogBuilder;
import org.garvivo.android.monstermemo.util.PrefStore;
import org.garvivo.android.monstermemo.view.OnAnimationFinishedListener;

class GachaResultCallback implements OnAnimationFinishedListener {

    final MainActivity activity;

    GachaResultCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationFinished() {
        //gacha_animが終わった後に
        activity.gachaAnimView.setVisibility(View.GONE);
        // The sound setting is read once here, so the end, hit, start and miss sounds all follow
        // the same value.
        boolean soundOn = PrefStore.getInstance().isSoundEnabled();
        if (soundOn) {
            SoundManager.getInstance().playGachaEnd(activity.getApplicationContext());
        }
        // The result carries success, plus a kind and an index that choose which image array to
        // show.
        GachaResult result = ImageResources.getInstance().draw();
        if (!result.success) {
            //外れた場合は広告を表示
            activity.adController.show(new GachaStateCallback(this, soundOn));
        } else {
            if (soundOn) {
                SoundManager.getInstance().playGachaHit(activity.getApplicationContext());
            }
            // The layout is inflated with no parent because the DialogBuilder supplies the
            // container through setView.
            View content = LayoutInflater.from(activity).inflate(R.layout.dialog_gacha_hit, null);
            final DialogBuilder dialog = new DialogBuilder(activity);
            dialog.setView(content);

            //表示用画像を設定
            if (result.kind == 1) {
                int resId = ImageResources.stickyResIds[result.index];
                ((ImageView) content.findViewById(R.id.ImageNewItem)).setImageResource(resId);
            } else {
                int resId = ImageResources.backgroundResIds[result.index];
                ((ImageView) content.findViewById(R.id.ImageNewItem)).setImageResource(resId);
            }

            // The close listener gets this callback and reaches the activity through
            // owner.activity.
            content.findViewById(R.id.ButtonClose).setOnClickListener(new GachaCloseListener(this, dialog));
            dialog.show();
        }
    }
}
