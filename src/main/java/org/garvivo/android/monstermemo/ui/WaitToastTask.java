/*
 * A Runnable that shows a long toast with a fixed please-wait message, using the ComicActivity's
 * application context.
 */
package org.garvivo.android.monstermemo.ui;

import android.widget.Toast;

class WaitToastTask implements Runnable {
    final ComicActivity activity;

    WaitToastTask(ComicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity.getApplicationContext(), "しばらくお待ちください", Toast.LENGTH_LONG).show();
    }
}
