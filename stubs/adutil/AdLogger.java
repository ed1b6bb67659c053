/*
 * Stands in for the Mobile Ads SDK's client logger: messages go to the Android log.
 */
package adutil;

import android.util.Log;

public final class AdLogger {

    private AdLogger() {
    }

    public static void info(String message) {
        Log.i("Ads", message);
    }
}
