/*
 * Stands in for Google datatransport's batched log request: the events of one upload and the
 * dropped-event counts, written as JSON by ENCODER.
 */
package requests;

import events.EventRecord;

import java.util.List;

import json.ObjectEncoder;
import metrics.UsageMetrics;

public final class BatchRequest {
    public static final ObjectEncoder ENCODER = (value, out) -> {
        BatchRequest request = (BatchRequest) value;
        out.writer.name("events").beginArray();
        for (EventRecord event : request.events) {
            out.writer.beginObject();
            out.add("logSource", event.transportName)
                    .add("code", event.code)
                    .add("eventTimeMs", event.eventMillis)
                    .add("eventUptimeMs", event.uptimeMillis)
                    .add("payload", event.payload)
                    .add("metadata", event.metadata);
            out.writer.endObject();
        }
        out.writer.endArray();
        if (request.metrics != null) {
            out.writer.name("droppedEvents").beginArray();
            for (UsageMetrics.DroppedCount dropped : request.metrics.dropped) {
                out.writer.beginObject();
                out.add("logSource", dropped.logSource)
                        .add("reason", dropped.reason.name())
                        .add("count", dropped.count);
                out.writer.endObject();
            }
            out.writer.endArray();
            out.add("windowStartMs", request.metrics.windowStartMs)
                    .add("windowEndMs", request.metrics.windowEndMs)
                    .add("appNamespace", request.metrics.appNamespace);
        }
    };

    public final List<EventRecord> events;
    public final UsageMetrics metrics;

    public BatchRequest(List<EventRecord> events, UsageMetrics metrics) {
        this.events = events;
        this.metrics = metrics;
    }
}
