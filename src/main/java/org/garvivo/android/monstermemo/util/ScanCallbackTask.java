package org.garvivo.android.monstermemo.util;

/**
 * Runs the background half of a {@link ScanCallback} and hands the other half to the main thread.
 */
class ScanCallbackTask implements Runnable {
    private final ScanCallback callback;

    ScanCallbackTask(ScanCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.isReady()) {
            // execute() is posted rather than called, so it touches views on the main thread and
            // only starts after isReady() has returned.
            MainThreadHandler.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.execute();
                }
            });
        }
    }
}
