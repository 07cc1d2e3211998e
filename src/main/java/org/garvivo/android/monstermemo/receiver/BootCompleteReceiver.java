/*
 * Receives a broadcast and does nothing with it, because onReceive has an empty body.
 */
package org.garvivo.android.monstermemo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootCompleteReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
