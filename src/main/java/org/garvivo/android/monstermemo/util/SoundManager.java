/*
 * Keeps one MediaPlayer per sound effect in a single shared instance. loadSounds creates the
 * players, and each play method starts its player only if it exists. The gacha end, hit and miss
 * sounds also post a reset action to the main thread 2000 ms after starting.
 */
package org.garvivo.android.monstermemo.util;

import android.content.Context;
import android.media.MediaPlayer;

import org.garvivo.android.monstermemo.R;

public class SoundManager {
    private static SoundManager instance = new SoundManager();

    /**
     * The players stay null until loadSounds runs, and MediaPlayer.create returns null when it
     * fails, so every play method checks for null first.
     */
    private MediaPlayer sakusakuPlayer = null;
    private MediaPlayer gachaStartPlayer = null;
    MediaPlayer gachaEndPlayer = null;
    MediaPlayer gachaHitPlayer = null;
    MediaPlayer gachaMissPlayer = null;

    protected SoundManager() {

    }

    public static synchronized SoundManager getInstance() {
        return instance;
    }

    /**
     * The reset action receives this manager and the context. It runs on the main thread 2000 ms
     * later even if the sound ends sooner.
     */
    public void playGachaEnd(Context context) {
        if(gachaEndPlayer != null) {
            gachaEndPlayer.start();
            MainThreadHandler.postDelayedOnMain(new GachaEndReset(this, context),
                                                         2000L);
        }
    }

    public void playSakusaku() {
        if(sakusakuPlayer != null) {
            sakusakuPlayer.start();
        }
    }

    public void playGachaHit(Context context) {
        if(gachaHitPlayer != null) {
            gachaHitPlayer.start();
            MainThreadHandler.postDelayedOnMain(new GachaHitReset(this, context),
                                                         2000L);
        }
    }

    public void playGachaStart() {
        if(gachaStartPlayer != null) {
            gachaStartPlayer.start();
        }
    }

    public void playGachaMiss(Context context) {
        if(gachaMissPlayer != null) {
            gachaMissPlayer.start();
            MainThreadHandler.postDelayedOnMain(new GachaMissReset(this, context),
                                                2000L);
        }
    }

    /**
     * Recreates the start player only when one already exists, so before loadSounds it does
     * nothing. The old player is stopped and released before being replaced.
     */
    public void reloadGachaStart(Context context) {
        if(gachaStartPlayer != null) {
            gachaStartPlayer.stop();
            gachaStartPlayer.release();
            gachaStartPlayer = MediaPlayer.create(context,
                                                  R.raw.gacha_start);
        }

    }

    /**
     * MainActivity calls this in each onCreate, so each new activity releases the previous players
     * and builds fresh ones. Releasing before the field is overwritten keeps the old players from
     * being dropped while still holding resources.
     */
    public void loadSounds(Context context) {
        // 各効果音のプレイヤーを停止・解放して作り直す
        if(sakusakuPlayer != null) {
            sakusakuPlayer.stop();
            sakusakuPlayer.release();
            sakusakuPlayer = null;
        }
        sakusakuPlayer = MediaPlayer.create(context, R.raw.sakusaku);

        if(gachaStartPlayer != null) {
            gachaStartPlayer.stop();
            gachaStartPlayer.release();
            gachaStartPlayer = null;
        }
        gachaStartPlayer = MediaPlayer.create(context, R.raw.gacha_start);

        if(gachaEndPlayer != null) {
            gachaEndPlayer.stop();
            gachaEndPlayer.release();
            gachaEndPlayer = null;
        }
        gachaEndPlayer = MediaPlayer.create(context, R.raw.gacha_end);

        if(gachaHitPlayer != null) {
            gachaHitPlayer.stop();
            gachaHitPlayer.release();
            gachaHitPlayer = null;
        }
        gachaHitPlayer = MediaPlayer.create(context, R.raw.gacha_hit);
        if(gachaMissPlayer != null) {
            gachaMissPlayer.stop();
            gachaMissPlayer.release();
            gachaMissPlayer = null;
        }
        gachaMissPlayer = MediaPlayer.create(context, R.raw.gacha_miss);
    }
}
