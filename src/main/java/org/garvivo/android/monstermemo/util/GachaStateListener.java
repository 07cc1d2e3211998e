package org.garvivo.android.monstermemo.util;

/**
 * Told when the ad shown after a gacha miss starts and when it ends.
 */
public interface GachaStateListener {
    void onGachaStart();

    void onGachaEnd();
}
