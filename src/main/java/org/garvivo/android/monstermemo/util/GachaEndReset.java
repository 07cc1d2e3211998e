/*
 * When the delayed action fires, stops and releases the owner's gacha-end MediaPlayer and replaces
 * it with a fresh one created from the raw resource, because a released player cannot play again.
 */
package org.garvivo.android.monstermemo.util;

import android.content.Context;
import android.media.MediaPlayer;

import org.garvivo.android.monstermemo.R;

class GachaEndReset implements DelayedAction {
    final SoundManager owner;
    private final Context context;

    GachaEndReset(SoundManager owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onFinished() {
        owner.gachaEndPlayer.stop();
        owner.gachaEndPlayer.release();
        owner.gachaEndPlayer = MediaPlayer.create(context, R.raw.gacha_end);
    }
}
