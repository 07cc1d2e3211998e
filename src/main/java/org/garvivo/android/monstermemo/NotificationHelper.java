/*
 * Builds a persistent notification from widget 0's stored memo and character, and posts or cancels
 * it under one fixed id. Tapping it opens MainActivity with no data URI, so the editor that opens
 * also loads widget 0.
 */
package org.garvivo.android.monstermemo;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import org.garvivo.android.monstermemo.ui.MainActivity;
import org.garvivo.android.monstermemo.util.PrefStore;

/**
 * The ongoing notification that shows widget 0's memo and character and opens the editor.
 */
public class NotificationHelper {
    static final int NOTIFICATION_ID = 1;

    public static void enable(Context context) {
        PrefStore store = PrefStore.getInstance();
        PendingIntent intent = PendingIntent.getActivity(context, 0,
                new Intent(context, MainActivity.class), 0);
        // setOngoing(true) stops the user from swiping the notification away, so only disable()
        // removes it.
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(ImageResources.characterResIds[store.getCharacterIndex(0)])
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(store.getText(0))
                .setContentIntent(intent)
                .setOngoing(true)
                .build();
        // Posting again under the same id replaces the notification already shown, so calling
        // enable after a memo change updates it in place.
        manager(context).notify(NOTIFICATION_ID, notification);
    }

    public static void disable(Context context) {
        manager(context).cancel(NOTIFICATION_ID);
    }

    private static NotificationManager manager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
