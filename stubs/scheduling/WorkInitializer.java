/*
 * Stands in for Google datatransport's WorkInitializer, with the field names TaskDispatcher reads:
 * first is the executor, second the event store, third the upload scheduler, fourth the guard.
 * ensureContextsScheduled schedules an upload for every context that still has stored events.
 */
package scheduling;

import java.util.concurrent.Executor;

import store.SqlEventStore;
import transport.backend.TaskDispatcher;

public final class WorkInitializer {
    public final Executor first;
    public final SqlEventStore second;
    public final UploadScheduler third;
    public final SchedulerTarget fourth;

    public WorkInitializer(Executor executor, SqlEventStore store, UploadScheduler scheduler, SchedulerTarget guard) {
        this.first = executor;
        this.second = store;
        this.third = scheduler;
        this.fourth = guard;
    }

    public void ensureContextsScheduled() {
        first.execute(() -> fourth.schedule(new TaskDispatcher(13, this)));
    }
}
