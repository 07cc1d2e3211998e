package org.garvivo.android.monstermemo.ui;

import android.view.View;

import org.garvivo.android.monstermemo.util.AdManager;
import org.garvivo.android.monstermemo.util.GachaStateListener;

/**
 * Pauses the ad while the gacha runs and resumes it afterwards, but only when ads were on at the
 * start.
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
            AdManager.getInstance().reloadGachaStart(owner.activity.getApplicationContext());
        }
    }

    @Override
    public void onGachaEnd() {
        //元に戻す
        owner.activity.gachaMissView.setVisibility(View.VISIBLE);
        if (withEffect) {
            AdManager.getInstance().playGachaMiss(owner.activity.getApplicationContext());
        }
    }
}
