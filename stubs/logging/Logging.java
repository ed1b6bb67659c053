/*
 * Stands in for Google datatransport's Logging: errors and debug lines under "TRuntime.<tag>".
 */
package logging;

import android.util.Log;

public final class Logging {
    private Logging() {
    }

    public static void logError(String tag) {
        Log.e("TRuntime." + tag, "Could not send the upload request");
    }

    public static void logDebug(String tag, String format, Object arg) {
        if (Log.isLoggable("TRuntime." + tag, Log.DEBUG)) {
            Log.d("TRuntime." + tag, String.format(format, arg));
        }
    }
}
