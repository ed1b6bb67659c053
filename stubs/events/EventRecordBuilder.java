/*
 * Stands in for Google datatransport's EventInternal.Builder.
 */
package events;

import java.util.HashMap;

public final class EventRecordBuilder {
    public String transportName;
    public Integer code;
    public byte[] payload;
    public long eventMillis;
    public long uptimeMillis;
    final HashMap<String, String> metadata = new HashMap<>();

    public EventRecordBuilder addMetadata(String name, String value) {
        metadata.put(name, value);
        return this;
    }

    public EventRecord build() {
        if (transportName == null || payload == null) {
            throw new IllegalStateException("Missing transport name or payload");
        }
        return new EventRecord(transportName, code, payload, eventMillis, uptimeMillis, metadata);
    }
}
