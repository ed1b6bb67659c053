/*
 * Stands in for Google datatransport's DefaultScheduler: takes an event for a context and, on its
 * executor, has the context's backend decorate it, then stores it and schedules an upload
 * (TaskRunnable's transport case and DispatchTask).
 */
package dispatcher;

import ads.TaskRunnable;

import events.EventContext;
import events.EventRecord;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

import scheduling.SynchronizationGuard;
import scheduling.UploadScheduler;
import store.EventStoreApi;

public final class EventDispatcher {
    public static final Logger LOGGER = Logger.getLogger(EventDispatcher.class.getName());

    public final BackendRegistry backendRegistry;
    public final SynchronizationGuard scheduler;
    public final EventStoreApi store;
    public final UploadScheduler uploadScheduler;
    private final Executor executor;

    public EventDispatcher(BackendRegistry backendRegistry, SynchronizationGuard scheduler, EventStoreApi store, UploadScheduler uploadScheduler, Executor executor) {
        this.backendRegistry = backendRegistry;
        this.scheduler = scheduler;
        this.store = store;
        this.uploadScheduler = uploadScheduler;
        this.executor = executor;
    }

    public void schedule(EventContext context, EventRecord event, ScheduleCallback callback) {
        executor.execute(new TaskRunnable(this, context, callback, event));
    }
}
