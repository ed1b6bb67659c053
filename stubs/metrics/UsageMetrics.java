/*
 * Stands in for Google datatransport's ClientMetrics: for a time window, how many events were
 * dropped per log source and reason, and the app's namespace. Sent with the next upload.
 */
package metrics;

import java.util.Collections;
import java.util.List;

import reasons.DropReason;

public final class UsageMetrics {
    /** The count an absent metric has. */
    public static final int DEFAULT_VALUE = 0;

    /** Events of one log source dropped for one reason. */
    public static final class DroppedCount {
        public final String logSource;
        public final DropReason reason;
        public final long count;

        public DroppedCount(String logSource, DropReason reason, long count) {
            this.logSource = logSource;
            this.reason = reason;
            this.count = count;
        }
    }

    public final Long windowStartMs;
    public final List<DroppedCount> dropped;
    public final Long windowEndMs;
    public final String appNamespace;

    public UsageMetrics(Long windowStartMs, List<DroppedCount> dropped, Long windowEndMs, String appNamespace) {
        this.windowStartMs = windowStartMs;
        this.dropped = Collections.unmodifiableList(dropped);
        this.windowEndMs = windowEndMs;
        this.appNamespace = appNamespace;
    }
}
