/*
 * Stands in for Google datatransport's reader of log_event_dropped rows (log_source, reason,
 * events_dropped_count): groups the counts by log source into the map, fills the builder with
 * them and the window (last metrics upload until now), and returns the built UsageMetrics.
 */
package rows;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import metrics.MetricsBuilder;
import metrics.UsageMetrics;
import reasons.DropReason;
import store.DbFunction;
import store.SqlEventStore;

public final class DroppedEventsReader implements DbFunction {
    public final SqlEventStore store;
    public final HashMap<String, List<UsageMetrics.DroppedCount>> bySource;
    public final MetricsBuilder builder;
    public final int kind;

    public DroppedEventsReader(SqlEventStore store, HashMap bySource, MetricsBuilder builder, int kind) {
        this.store = store;
        this.bySource = bySource;
        this.builder = builder;
        this.kind = kind;
    }

    @Override
    public Object apply(Object input) {
        Cursor cursor = (Cursor) input;
        DropReason[] reasons = DropReason.values();
        while (cursor.moveToNext()) {
            String logSource = cursor.getString(0);
            int code = cursor.getInt(1);
            DropReason reason = code >= 0 && code < reasons.length ? reasons[code] : DropReason.UNKNOWN;
            bySource.computeIfAbsent(logSource, source -> new ArrayList<>())
                    .add(new UsageMetrics.DroppedCount(logSource, reason, cursor.getLong(2)));
        }
        for (Map.Entry<String, List<UsageMetrics.DroppedCount>> entry : bySource.entrySet()) {
            builder.droppedCounts.addAll(entry.getValue());
        }
        Cursor state = store.getDatabase().rawQuery("SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1", new String[0]);
        try {
            builder.windowStart = state.moveToFirst() ? state.getLong(0) : null;
        } finally {
            state.close();
        }
        builder.windowEnd = store.clock.now();
        return builder.build();
    }
}
