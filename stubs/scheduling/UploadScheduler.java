/*
 * Stands in for Google datatransport's WorkScheduler: runs an upload attempt for a context after
 * a delay that doubles with each attempt (at once when forced), on a timer thread of this process.
 */
package scheduling;

import events.EventContext;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class UploadScheduler {
    public final long baseDelayMillis;
    /** Set by the Uploader this scheduler starts. */
    public Uploader uploader;
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();

    public UploadScheduler(long baseDelayMillis) {
        this.baseDelayMillis = baseDelayMillis;
    }

    public void schedule(EventContext context, int attempt, boolean force) {
        long delay = force ? 0L : baseDelayMillis << Math.min(Math.max(attempt - 1, 0), 10);
        timer.schedule(() -> uploader.upload(context, attempt, null), delay, TimeUnit.MILLISECONDS);
    }
}
