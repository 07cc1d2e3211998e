/*
 * Checks through Robolectric which gacha sounds a draw on the main screen starts, with sound on
 * and with sound muted. missSounds sets the shared preference state, builds MainActivity, clicks
 * the gacha button and advances the main looper. It then reads the shadow states of three players
 * held by the SoundManager singleton. With sound on, the test expects the end and miss players to
 * start while the hit player stays prepared; when muted, all three stay prepared.
 */
package org.garvivo.android.monstermemo.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import java.time.Duration;
import java.util.Arrays;

import org.garvivo.android.monstermemo.R;
import org.garvivo.android.monstermemo.ui.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

@RunWith(RobolectricTestRunner.class)
public class SoundManagerTest {
    private static State[] missSounds(boolean muted) {
        // Every media source reports a 500 ms duration and no preparation delay, so players can
        // prepare and finish under the shadow clock.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        for (int i = 1; i < 4; i++) {
            PrefStore.getInstance().putBoolean("unlocked_sticky_" + i, true);
            PrefStore.getInstance().putBoolean("unlocked_character_" + i, true);
        }
        PrefStore.getInstance().setMuted(muted);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.ButtonGacha).performClick();
        // Advancing 2100 ms of main-looper time runs the work the click posted with a delay before
        // the states are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        SoundManager sounds = SoundManager.getInstance();
        // The order end, miss, hit matches the expected strings in both tests.
        return new State[]{shadowOf(sounds.gachaEndPlayer).getState(), shadowOf(sounds.gachaMissPlayer).getState(),
                shadowOf(sounds.gachaHitPlayer).getState()};
    }

    @Test
    public void aGachaMissPlaysTheEndAndMissSoundsWhenSoundIsOn() {
        assertEquals("[STARTED, STARTED, PREPARED]", Arrays.toString(missSounds(false)));
        MediaPlayer played = SoundManager.getInstance().gachaEndPlayer;
        // Four seconds is far past the 500 ms clip, so the end player is expected to have been
        // released.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(State.END, shadowOf(played).getState());
    }

    @Test
    public void aMutedGachaPlaysNoSound() {
        assertEquals("[PREPARED, PREPARED, PREPARED]", Arrays.toString(missSounds(true)));
    }
}
