package org.garvivo.android.monstermemo.util;

/**
 * Runs a {@link DelayedAction} when the handler gets to it.
 */
class CallbackTask implements Runnable {
    private final DelayedAction action;

    /**
     * action must be non-null, because run() calls it unchecked.
     */
    CallbackTask(DelayedAction action) {
        this.action = action;
    }

    @Override
    public void run() {
        action.onFinished();
    }
}
