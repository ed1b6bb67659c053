/*
 * Stands in for Google datatransport's PersistedEvent: a stored event with its row id and context.
 */
package store;

import events.EventContext;
import events.EventRecord;

public final class PersistedEvent {
    public final long id;
    public final EventContext context;
    public final EventRecord event;

    public PersistedEvent(long id, EventContext context, EventRecord event) {
        this.id = id;
        this.context = context;
        this.event = event;
    }
}
