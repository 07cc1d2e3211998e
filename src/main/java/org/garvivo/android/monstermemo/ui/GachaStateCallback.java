package org.garvivo.android.monstermemo.ui;

import android.view.View;

import org.garvivo.android.monstermemo.util.SoundManager;
import org.garvivo.android.monstermemo.util.GachaStateListener;

/**
 * Follows the ad shown after a gacha miss: reloads the start sound when it starts, and shows the
 * miss view again and plays the miss sound when it ends. The sounds play only when sound was on at
 * the start.
 */
class GachaStateCallback implements GachaStateListener {
    final GachaResultCallback owner;
    private final boolean withEffect;

    GachaStateCallback(GachaResultCallback owner, boolean withEffect) {
        this.owner = owner;
        this.withEffect = withEffect;
    }

    @Override
    public void onGachaStart() {
        if (withEffect) {
            SoundManager.getInstance().reloadGachaStart(owner.activity.getApplicationContext());
        }
    }

    @Override
    public void onGachaEnd() {
        //元に戻す
        owner.activity.gachaMissView.setVisibility(View.VISIBLE);
        if (withEffect) {
            SoundManager.getInstance().playGachaMiss(owner.activity.getApplicationContext());
        }
    }
}
