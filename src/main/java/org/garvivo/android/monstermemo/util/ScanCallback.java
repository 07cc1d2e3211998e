package org.garvivo.android.monstermemo.util;

/**
 * Work in two halves: isReady() on the worker thread, then, when it returns true, execute() on
 * the main thread.
 */
public interface ScanCallback {
    /**
     * Returning false drops execute() for this run.
     */
    boolean isReady();

    void execute();
}
