/*
 * Holds one background HandlerThread, started when the class loads, and a handler on the main
 * looper. runOnWorkerThread queues ScanCallback work on that single background thread in posting
 * order. The other two methods post to the main thread, one of them after a delay in milliseconds.
 */
package org.garvivo.android.monstermemo.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class MainThreadHandler {
    private static final HandlerThread workerThread = new HandlerThread(
            "PesoWorkerThread");
    private static final Handler workerHandler;
    static final Handler mainHandler;

    static {
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static void runOnMainThread(final Runnable r) {
        mainHandler.post(r);
    }

    public static void runOnWorkerThread(final ScanCallback callback) {
        workerHandler.post(new ScanCallbackTask(callback));
    }

    public static void postDelayedOnMain(final DelayedAction action, long delay) {
        mainHandler.postDelayed(new CallbackTask(action), delay);
    }
}
