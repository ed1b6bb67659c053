/*
 * Stands in for Google datatransport's TransportBackend: adds the backend's own metadata to an
 * event before it is stored, and uploads a batch of stored events.
 */
package backend;

import events.EventRecord;

import java.util.List;

import metrics.UsageMetrics;

public interface TransportBackend {
    EventRecord decorate(EventRecord event);

    BackendResponse send(List<EventRecord> events, UsageMetrics metrics);
}
