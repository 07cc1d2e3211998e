/*
 * When the delayed action fires, stops and releases the owner's gacha-miss MediaPlayer and stores
 * a freshly created one in its place, because a released player cannot play again.
 */
package org.garvivo.android.monstermemo.util;

import android.content.Context;
import android.media.MediaPlayer;

import org.garvivo.android.monstermemo.R;

class GachaMissReset implements DelayedAction {
    final SoundManager owner;
    private final Context context;

    GachaMissReset(SoundManager owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onFinished() {
        owner.gachaMissPlayer.stop();
        owner.gachaMissPlayer.release();
        owner.gachaMissPlayer = MediaPlayer.create(context, R.raw.gacha_miss);
    }
}
