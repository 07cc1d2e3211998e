/*
 * Sends install-referrer broadcasts to the app's own package and checks what the receiver logs
 * under the Tracker tag.
 */
package org.garvivo.android.monstermemo.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class InstallReferrerReceiverTest {
    /**
     * The main looper is idled so that the receiver has run before the caller asserts.
     */
    private static void send(Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent.setPackage("org.garvivo.android.monstermemo"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sendsTheEncodedReferrerAndNothingWithoutOne() {
        send(new Intent("com.android.vending.INSTALL_REFERRER"));
        send(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("utm_source", "a"));
        assertEquals(0, ShadowLog.getLogsForTag("Tracker").size());
        // The referrer value is URL-encoded before logging: "=" becomes %3D and the space becomes
        // "+". The encoded text appears twice in one message.
        send(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=a b"));
        assertEquals("Install_From_utm_source%3Da+b / インストールリファラー：utm_source%3Da+b",
                ShadowLog.getLogsForTag("Tracker").get(0).msg);
    }
}
