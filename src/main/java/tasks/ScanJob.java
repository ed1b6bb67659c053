/*
 * One running scan of the main screen: its stop flag, what the scan stages share (prober,
 * context, settings, view model) and the label that shows its progress.
 */
package tasks;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.material.textview.MaterialTextView;

import java.util.concurrent.atomic.AtomicBoolean;

import app.devices2.ScanViewModel;
import app.netinfo.UiUpdateTask;
import resolver.ReachabilityProbe;
import settings.PreferenceStore;

public final class ScanJob {

    public final AtomicBoolean running = new AtomicBoolean(false);
    public final ReachabilityProbe prober;
    public final Context context;
    public final PreferenceStore preferences;
    public final ScanViewModel viewModel;
    /** The progress label. */
    public final MaterialTextView progress;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ScanJob(Context context, ScanViewModel viewModel, MaterialTextView progress) {
        this.context = context;
        this.viewModel = viewModel;
        this.progress = progress;
        this.preferences = new PreferenceStore(context);
        this.prober = new ReachabilityProbe(preferences);
    }

    /** Shows "N%" on the progress label, from any thread. */
    public void setProgress(int percent) {
        handler.post(new UiUpdateTask(this, percent, 0));
    }
}
