/*
 * Stands in for Google datatransport's TransportContext: the backend a group of events goes to,
 * the backend's extra bytes and the upload priority.
 */
package events;

import builders.ContextBuilder;

import java.util.Arrays;
import java.util.Objects;

import priorities.EventPriority;

public final class EventContext {
    public final String backendName;
    public final byte[] extras;
    public final EventPriority priority;

    public EventContext(String backendName, byte[] extras, EventPriority priority) {
        this.backendName = backendName;
        this.extras = extras;
        this.priority = priority;
    }

    public static ContextBuilder builder() {
        return new ContextBuilder();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof EventContext)) {
            return false;
        }
        EventContext other = (EventContext) o;
        return backendName.equals(other.backendName) && Arrays.equals(extras, other.extras) && priority == other.priority;
    }

    @Override
    public int hashCode() {
        return Objects.hash(backendName, Arrays.hashCode(extras), priority);
    }
}
