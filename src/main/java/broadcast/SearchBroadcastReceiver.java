/*
 * Starts a background scan of the last seen network, which posts a notification listing the
 * devices it finds. The manifest registers it for Wi-Fi state changes
 * (WifiManager.NETWORK_STATE_CHANGED_ACTION), so the scan starts when the phone joins a network.
 */
package broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.ui.resources.BackgroundTaskRunner;

public class SearchBroadcastReceiver extends BroadcastReceiver {

    /** BackgroundTaskRunner kind of the background scan. */
    public static final int KIND_SEARCH = 1;

    /** True while a background scan runs, so that only one runs at a time. */
    public static volatile boolean searching;

    /** Hands the scan's result back to the main thread. */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** Runs the background scan. */
    public ExecutorService executor;

    /** Starts BackgroundTaskRunner 1 on executor, unless a scan is already running. */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (searching) {
            return;
        }
        searching = true;
        // The scan shuts the executor down when it reaches its result; when it stops earlier (no
        // network, or another one) the idle thread ends by itself.
        ThreadPoolExecutor scanExecutor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        scanExecutor.allowCoreThreadTimeOut(true);
        executor = scanExecutor;
        executor.execute(new BackgroundTaskRunner(this, KIND_SEARCH, context.getApplicationContext()));
    }
}
