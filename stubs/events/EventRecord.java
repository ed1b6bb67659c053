/*
 * Stands in for Google datatransport's EventInternal: one event's transport (log source) name,
 * optional code, payload bytes, wall-clock and uptime stamps and metadata.
 */
package events;

import java.util.Collections;
import java.util.Map;

public final class EventRecord {
    public final String transportName;
    public final Integer code;
    public final byte[] payload;
    public final long eventMillis;
    public final long uptimeMillis;
    public final Map<String, String> metadata;

    EventRecord(String transportName, Integer code, byte[] payload, long eventMillis, long uptimeMillis, Map<String, String> metadata) {
        this.transportName = transportName;
        this.code = code;
        this.payload = payload;
        this.eventMillis = eventMillis;
        this.uptimeMillis = uptimeMillis;
        this.metadata = Collections.unmodifiableMap(metadata);
    }

    public static EventRecordBuilder builder() {
        return new EventRecordBuilder();
    }

    public EventRecordBuilder toBuilder() {
        EventRecordBuilder builder = new EventRecordBuilder();
        builder.transportName = transportName;
        builder.code = code;
        builder.payload = payload;
        builder.eventMillis = eventMillis;
        builder.uptimeMillis = uptimeMillis;
        builder.metadata.putAll(metadata);
        return builder;
    }
}
