/*
 * Stands in for the Mobile Ads SDK's client logger: warnings go to the Android log.
 */
package logging;

import android.util.Log;

public final class AdLog {
    private static final String TAG = "Ads";

    private AdLog() {
    }

    public static void warn(String message, Throwable error) {
        Log.w(TAG, message, error);
    }
}
