/*
 * Stands in for Google datatransport's store-and-schedule critical section: stores the decorated
 * event and schedules the first upload attempt for its context. kind is only kept; nothing reads
 * it.
 */
package dispatcher;

import events.EventContext;
import events.EventRecord;

import sync.GuardedTask;

public final class DispatchTask implements GuardedTask {
    public final EventDispatcher dispatcher;
    public final EventContext context;
    public final EventRecord event;
    public final int kind;

    public DispatchTask(EventDispatcher dispatcher, EventContext context, EventRecord event, int kind) {
        this.dispatcher = dispatcher;
        this.context = context;
        this.event = event;
        this.kind = kind;
    }

    @Override
    public Object execute() {
        dispatcher.store.persist(context, event);
        dispatcher.uploadScheduler.schedule(context, 1, false);
        return null;
    }
}
