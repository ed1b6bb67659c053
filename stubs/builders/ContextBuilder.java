/*
 * Stands in for Google datatransport's TransportContext.Builder.
 */
package builders;

import events.EventContext;

import priorities.EventPriority;

public final class ContextBuilder {
    public String backendName;
    public byte[] extras;
    public EventPriority priority = EventPriority.DEFAULT;

    public ContextBuilder setBackendName(String backendName) {
        if (backendName == null) {
            throw new NullPointerException("Null backendName");
        }
        this.backendName = backendName;
        return this;
    }

    public EventContext build() {
        if (backendName == null || priority == null) {
            throw new IllegalStateException("Missing backend name or priority");
        }
        return new EventContext(backendName, extras, priority);
    }
}
