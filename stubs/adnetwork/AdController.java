/*
 * Stand-in for the ad network shown after a gacha miss, which is not rebuilt here: show() shows
 * no ad and tells the listener that the ad started and ended.
 */
package adnetwork;

import org.garvivo.android.monstermemo.util.GachaStateListener;

public class AdController {
    public void show(GachaStateListener listener) {
        listener.onGachaStart();
        listener.onGachaEnd();
    }
}
