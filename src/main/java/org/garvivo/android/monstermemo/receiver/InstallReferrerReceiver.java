/*
 * Reports the install referrer extra of an incoming broadcast as a tracker event. The referrer is
 * URL-encoded first, so "a b&c" becomes "a+b%26c" in both the event name and the label.
 */
package org.garvivo.android.monstermemo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.garvivo.android.monstermemo.MemoApplication;

public class InstallReferrerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        // With no extras or no referrer, referrer stays empty and no event is sent.
        String referrer = "";
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String referrerOriginal = bundle.getString("referrer", "");
                // This placeholder survives only if encoding throws; UTF-8 is a charset the
                // platform must support, so encode normally replaces it.
                referrer = "urlencode_error";
                try {
                    // A bundle without a "referrer" key encodes "" to "", so no event follows.
                    referrer = URLEncoder.encode(referrerOriginal, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                }

            }
        }

        if (!TextUtils.isEmpty(referrer)){
            MemoApplication.getTracker().sendEvent("Install_From_" + referrer, "インストールリファラー：" + referrer);
        }
    }
}
