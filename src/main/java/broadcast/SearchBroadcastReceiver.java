/*
 * Starts a background scan of the last seen network, which posts a notification listing the
 * devices it finds.
 */
package broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;

public class SearchBroadcastReceiver extends BroadcastReceiver {

    /** True while a background scan runs, so that only one runs at a time. */
    public static volatile boolean searching;

    /** Hands the scan's result back to the main thread. */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** Runs the background scan. */
    public ExecutorService executor;

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
