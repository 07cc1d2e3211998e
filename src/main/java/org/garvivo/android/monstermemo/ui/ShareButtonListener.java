/*
 * Click handler that shares the app: it resets the dialog state, logs a share event, records the
 * current time as the last share time, saves a share image and sends an ACTION_SEND intent with a
 * subject, a text and that file attached. It first targets one fixed app package, falls back to
 * the system chooser, and closes the dialog in every case.
 */
package org.garvivo.android.monstermemo.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

import org.garvivo.android.monstermemo.MemoApplication;
import org.garvivo.android.monstermemo.R;
import org.garvivo.android.monstermemo.util.DialogBuilder;
import org.garvivo.android.monstermemo.util.PrefStore;

/**
 * アプリをシェアする
 */
class ShareButtonListener implements View.OnClickListener{
    final MainActivity activity;

    private final DialogBuilder dialog;

    ShareButtonListener(MainActivity activity, DialogBuilder dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        activity.clearDialogState();
        MemoApplication app = (MemoApplication)activity.getApplication();
        app.trackEvent("Button_Share", "ボタン：シェア");
        // The timestamp is stored before the intent is sent, so it records the tap even when no
        // app takes the share.
        PrefStore.getInstance().setLastShareTime(System.currentTimeMillis());
        String fileName = MainActivity.saveShareImage(activity.getApplicationContext(),
                R.drawable.img_share);
        //intentでシェア
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        // The share_app_message resource serves as a format pattern filled with this app's package
        // name.
        intent.putExtra(Intent.EXTRA_TEXT, String.format(activity.getString(R.string.share_app_message), activity.getPackageName()));
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(fileName)));
        try {
            //Google Plusの共有画面に飛びたい
            intent.setPackage("com.google.android.apps.plus");
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e1) {
            try {
                //Google Plusがなければ、ごく普通の共有に
                intent.setPackage(null);
                activity.startActivity(Intent.createChooser(intent, null));
            }catch(ActivityNotFoundException e2){
                //何もしない
            }
        }

        // Both ActivityNotFoundException cases are caught, so this runs whether or not a share
        // screen opened.
        dialog.cancel();
    }
}
