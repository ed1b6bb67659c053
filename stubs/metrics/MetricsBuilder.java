/*
 * Stands in for Google datatransport's ClientMetrics.Builder, with the field names
 * TaskDispatcher uses: first is the window start (ms), second the dropped counts, third the
 * window end (ms), fourth the app namespace.
 */
package metrics;

import java.util.List;

public final class MetricsBuilder {
    public Long first;
    public List<UsageMetrics.DroppedCount> second;
    public Long third;
    public String fourth;

    public UsageMetrics build() {
        return new UsageMetrics(first, second, third, fourth == null ? "" : fourth);
    }
}
