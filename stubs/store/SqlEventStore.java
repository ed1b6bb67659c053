/*
 * Stands in for Google datatransport's SQLiteEventStore: keeps events waiting for upload in an
 * SQLite database (transport_contexts, events, event_metadata), counts dropped events
 * (log_event_dropped, global_log_event_state), and is the guard that runs critical sections in one
 * transaction.
 */
package store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;

import ads.TaskRunner;

import events.EventContext;
import events.EventRecord;
import events.EventRecordBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import reasons.DropReason;
import scheduling.SynchronizationGuard;
import sync.GuardedTask;

public final class SqlEventStore implements EventStoreApi, MetricsRecorder, SynchronizationGuard {
    /** Wall-clock time in ms. */
    public interface Clock {
        long now();
    }

    public final Clock clock = System::currentTimeMillis;
    public final StoreConfig config;
    private final SQLiteOpenHelper helper;

    public SqlEventStore(Context context, StoreConfig config) {
        this.config = config;
        this.helper = new SQLiteOpenHelper(context, "transport_events.db", null, 1) {
            @Override
            public void onConfigure(SQLiteDatabase db) {
                db.setForeignKeyConstraintsEnabled(true);
            }

            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT NOT NULL, priority INTEGER NOT NULL, extras TEXT)");
                db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, context_id INTEGER NOT NULL, transport_name TEXT NOT NULL, timestamp_ms INTEGER NOT NULL, uptime_ms INTEGER NOT NULL, payload BLOB NOT NULL, code INTEGER, num_attempts INTEGER NOT NULL, FOREIGN KEY (context_id) REFERENCES transport_contexts(_id) ON DELETE CASCADE)");
                db.execSQL("CREATE TABLE event_metadata (_id INTEGER PRIMARY KEY, event_id INTEGER NOT NULL, name TEXT NOT NULL, value TEXT NOT NULL, FOREIGN KEY (event_id) REFERENCES events(_id) ON DELETE CASCADE)");
                db.execSQL("CREATE TABLE log_event_dropped (log_source TEXT NOT NULL, reason INTEGER NOT NULL, events_dropped_count INTEGER NOT NULL, PRIMARY KEY (log_source, reason))");
                db.execSQL("CREATE TABLE global_log_event_state (last_metrics_upload_ms INTEGER PRIMARY KEY)");
                db.execSQL("INSERT INTO global_log_event_state VALUES (?)", new Object[]{clock.now()});
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public SQLiteDatabase getDatabase() {
        return helper.getWritableDatabase();
    }

    /**
     * Runs function on the database in one transaction and returns its result.
     */
    public Object runInTransaction(DbFunction function) {
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            Object result = function.apply(db);
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Runs function on cursor and closes the cursor.
     */
    public static Object readCursor(Cursor cursor, DbFunction function) {
        try {
            return function.apply(cursor);
        } finally {
            cursor.close();
        }
    }

    @Override
    public Object schedule(GuardedTask task) {
        return runInTransaction(db -> task.execute());
    }

    @Override
    public long persist(EventContext context, EventRecord event) {
        return (Long) runInTransaction(input -> {
            SQLiteDatabase db = (SQLiteDatabase) input;
            Long contextId = findContextId(db, context);
            if (contextId == null) {
                ContentValues values = new ContentValues();
                values.put("backend_name", context.backendName);
                values.put("priority", context.priority.ordinal());
                values.put("extras", encodeExtras(context.extras));
                contextId = db.insert("transport_contexts", null, values);
            }
            ContentValues row = new ContentValues();
            row.put("context_id", contextId);
            row.put("transport_name", event.transportName);
            row.put("timestamp_ms", event.eventMillis);
            row.put("uptime_ms", event.uptimeMillis);
            row.put("payload", event.payload);
            row.put("code", event.code);
            row.put("num_attempts", 0);
            long eventId = db.insert("events", null, row);
            for (Map.Entry<String, String> entry : event.metadata.entrySet()) {
                ContentValues metadata = new ContentValues();
                metadata.put("event_id", eventId);
                metadata.put("name", entry.getKey());
                metadata.put("value", entry.getValue());
                db.insert("event_metadata", null, metadata);
            }
            return eventId;
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<PersistedEvent> loadBatch(EventContext context) {
        return (List<PersistedEvent>) runInTransaction(new TaskRunner(this, 0, context));
    }

    /**
     * Up to limit stored events of context, oldest first, without their metadata.
     */
    public List<PersistedEvent> loadEvents(SQLiteDatabase db, EventContext context, int limit) {
        List<PersistedEvent> events = new ArrayList<>();
        Long contextId = findContextId(db, context);
        if (contextId == null) {
            return events;
        }
        Cursor cursor = db.query("events", new String[]{"_id", "transport_name", "timestamp_ms", "uptime_ms", "payload", "code"},
                "context_id = ?", new String[]{contextId.toString()}, null, null, "_id", String.valueOf(limit));
        try {
            while (cursor.moveToNext()) {
                EventRecordBuilder builder = EventRecord.builder();
                builder.transportName = cursor.getString(1);
                builder.eventMillis = cursor.getLong(2);
                builder.uptimeMillis = cursor.getLong(3);
                builder.payload = cursor.getBlob(4);
                builder.code = cursor.isNull(5) ? null : cursor.getInt(5);
                events.add(new PersistedEvent(cursor.getLong(0), context, builder.build()));
            }
        } finally {
            cursor.close();
        }
        return events;
    }

    @Override
    public void recordFailure(Iterable<PersistedEvent> events) {
        if (events.iterator().hasNext()) {
            getDatabase().execSQL("UPDATE events SET num_attempts = num_attempts + 1 WHERE _id in " + toIdList(events));
        }
    }

    @Override
    public void recordDropped(long count, DropReason reason, String logSource) {
        runInTransaction(input -> {
            SQLiteDatabase db = (SQLiteDatabase) input;
            String[] key = {logSource, String.valueOf(reason.ordinal())};
            Cursor cursor = db.rawQuery("SELECT 1 FROM log_event_dropped WHERE log_source = ? AND reason = ?", key);
            boolean known;
            try {
                known = cursor.moveToFirst();
            } finally {
                cursor.close();
            }
            if (known) {
                db.execSQL("UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + ? WHERE log_source = ? AND reason = ?",
                        new Object[]{count, logSource, reason.ordinal()});
            } else {
                ContentValues values = new ContentValues();
                values.put("log_source", logSource);
                values.put("reason", reason.ordinal());
                values.put("events_dropped_count", count);
                db.insert("log_event_dropped", null, values);
            }
            return null;
        });
    }

    /**
     * The row ids of events as an SQL list, e.g. "(7,9,12)". The ids are numbers, so the text
     * cannot carry anything else.
     */
    public static String toIdList(Iterable events) {
        StringBuilder ids = new StringBuilder("(");
        for (Object event : events) {
            if (ids.length() > 1) {
                ids.append(',');
            }
            ids.append(((PersistedEvent) event).id);
        }
        return ids.append(')').toString();
    }

    private static String encodeExtras(byte[] extras) {
        return extras == null ? null : Base64.encodeToString(extras, Base64.NO_WRAP);
    }

    private static Long findContextId(SQLiteDatabase db, EventContext context) {
        String extras = encodeExtras(context.extras);
        String selection = "backend_name = ? AND priority = ? AND " + (extras == null ? "extras IS NULL" : "extras = ?");
        String[] args = extras == null
                ? new String[]{context.backendName, String.valueOf(context.priority.ordinal())}
                : new String[]{context.backendName, String.valueOf(context.priority.ordinal()), extras};
        Cursor cursor = db.query("transport_contexts", new String[]{"_id"}, selection, args, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : null;
        } finally {
            cursor.close();
        }
    }
}
