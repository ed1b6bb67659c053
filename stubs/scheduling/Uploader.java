/*
 * Stands in for Google datatransport's Uploader: eventStore and clientHealthMetricsStore are the
 * event store and the dropped-event counts (the same SQLite store). An upload attempt drops
 * events older than the clean-up age, loads a batch of the context's events, sends it with the
 * dropped-event counts through the context's backend, and then deletes what was sent (and resets
 * the counts), counts and deletes a batch the server refused, or keeps it for a later attempt.
 */
package scheduling;

import ads.TaskRunner;

import android.util.Log;

import backend.BackendResponse;
import backend.TransportBackend;

import dispatcher.BackendRegistry;

import events.EventContext;
import events.EventRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;

import metrics.UsageMetrics;
import store.EventStoreApi;
import store.MetricsRecorder;
import store.PersistedEvent;
import store.SqlEventStore;
import transport.backend.TaskDispatcher;

public final class Uploader {
    /** The uploader last created, for the job service (JobInfoSchedulerService). */
    public static volatile Uploader current;

    public final EventStoreApi eventStore;
    public final MetricsRecorder clientHealthMetricsStore;
    private final SqlEventStore store;
    private final BackendRegistry backends;
    private final UploadScheduler scheduler;
    private final Executor executor;

    public Uploader(SqlEventStore store, BackendRegistry backends, UploadScheduler scheduler, Executor executor) {
        this.eventStore = store;
        this.clientHealthMetricsStore = store;
        this.store = store;
        this.backends = backends;
        this.scheduler = scheduler;
        this.executor = executor;
        scheduler.uploader = this;
        current = this;
    }

    /**
     * Runs one upload attempt for context on the executor, then done (may be null).
     */
    public void upload(EventContext context, int attempt, Runnable done) {
        executor.execute(() -> {
            try {
                uploadNow(context, attempt);
            } finally {
                if (done != null) {
                    done.run();
                }
            }
        });
    }

    private void uploadNow(EventContext context, int attempt) {
        store.schedule(new TaskDispatcher(11, store));
        List<PersistedEvent> events = eventStore.loadBatch(context);
        if (events.isEmpty()) {
            return;
        }
        TransportBackend backend = backends.get(context.backendName);
        if (backend == null) {
            Log.w("TRuntime.Uploader", "Unknown backend " + context.backendName + ", deleting its events");
            store.schedule(new TaskRunner(this, 6, events));
            return;
        }
        List<EventRecord> records = new ArrayList<>();
        for (PersistedEvent event : events) {
            records.add(event.event);
        }
        UsageMetrics metrics = (UsageMetrics) store.schedule(new TaskDispatcher(10, store));
        BackendResponse response = backend.send(records, metrics);
        if (response.status == BackendResponse.OK) {
            store.schedule(new TaskRunner(this, 6, events));
            store.schedule(new TaskDispatcher(12, this));
            if (events.size() >= store.config.loadBatchSize) {
                scheduler.schedule(context, 1, true);
            }
        } else if (response.status == BackendResponse.INVALID_PAYLOAD) {
            HashMap<String, Integer> counts = new HashMap<>();
            for (EventRecord record : records) {
                counts.merge(record.transportName, 1, Integer::sum);
            }
            store.schedule(new TaskRunner(this, 7, counts));
            store.schedule(new TaskRunner(this, 6, events));
        } else {
            eventStore.recordFailure(events);
            if (response.status == BackendResponse.TRANSIENT_ERROR) {
                scheduler.schedule(context, attempt + 1, false);
            }
        }
    }
}
