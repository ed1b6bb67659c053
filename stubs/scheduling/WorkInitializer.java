/*
 * Stands in for Google datatransport's WorkInitializer: the executor, the event store, the upload
 * scheduler and the guard.
 * ensureContextsScheduled schedules an upload for every context that still has stored events.
 */
package scheduling;

import java.util.concurrent.Executor;

import store.SqlEventStore;
import transport.backend.TaskDispatcher;

public final class WorkInitializer {
    public final Executor executor;
    public final SqlEventStore store;
    public final UploadScheduler scheduler;
    public final SynchronizationGuard guard;

    public WorkInitializer(Executor executor, SqlEventStore store, UploadScheduler scheduler, SynchronizationGuard guard) {
        this.executor = executor;
        this.store = store;
        this.scheduler = scheduler;
        this.guard = guard;
    }

    public void ensureContextsScheduled() {
        executor.execute(() -> guard.schedule(new TaskDispatcher(13, this)));
    }
}
