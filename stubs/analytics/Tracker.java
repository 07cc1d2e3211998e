/*
 * Stand-in for the analytics service, which is not rebuilt here: sendEvent writes the event to
 * the log instead of sending it.
 */
package analytics;

import android.util.Log;

public class Tracker {
    public void sendEvent(String name, String label) {
        Log.i("Tracker", name + " / " + label);
    }
}
