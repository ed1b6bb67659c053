/*
 * Stands in for Google datatransport's ClientHealthMetricsStore: counts events dropped per log
 * source and reason.
 */
package store;

import reasons.DropReason;

public interface MetricsRecorder {
    void recordDropped(long count, DropReason reason, String logSource);
}
