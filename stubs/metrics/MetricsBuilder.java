/*
 * Stands in for Google datatransport's ClientMetrics.Builder: the window start (ms), the dropped
 * counts, the window end (ms) and the app namespace.
 */
package metrics;

import java.util.List;

public final class MetricsBuilder {
    public Long windowStart;
    public List<UsageMetrics.DroppedCount> droppedCounts;
    public Long windowEnd;
    public String appNamespace;

    public UsageMetrics build() {
        return new UsageMetrics(windowStart, droppedCounts, windowEnd, appNamespace == null ? "" : appNamespace);
    }
}
