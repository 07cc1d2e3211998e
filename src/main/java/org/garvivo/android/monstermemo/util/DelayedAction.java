package org.garvivo.android.monstermemo.util;

/**
 * An action posted to the main thread with {@link MainThreadHandler#postDelayedOnMain}.
 */
public interface DelayedAction {
    /**
     * Runs on the main thread once the delay has passed.
     */
    void onFinished();
}
