/*
 * Stands in for Google datatransport's EventStore: keeps events until they are uploaded.
 */
package store;

import events.EventContext;
import events.EventRecord;

import java.util.List;

public interface EventStoreApi {
    long persist(EventContext context, EventRecord event);

    List<PersistedEvent> loadBatch(EventContext context);

    void recordFailure(Iterable<PersistedEvent> events);
}
