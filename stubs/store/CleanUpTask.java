/*
 * Stands in for Google datatransport's event clean-up: deletes the events stored before cutoff
 * (ms) and counts them as dropped (too old) per transport; returns how many were deleted.
 */
package store;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import reasons.DropReason;

public final class CleanUpTask implements DbFunction {
    public final SqlEventStore store;
    public final long cutoff;

    public CleanUpTask(SqlEventStore store, long cutoff) {
        this.store = store;
        this.cutoff = cutoff;
    }

    @Override
    public Object apply(Object input) {
        SQLiteDatabase db = (SQLiteDatabase) input;
        String[] args = {String.valueOf(cutoff)};
        Cursor cursor = db.rawQuery("SELECT transport_name, COUNT(*) FROM events WHERE timestamp_ms < ? GROUP BY transport_name", args);
        try {
            while (cursor.moveToNext()) {
                store.recordDropped(cursor.getLong(1), DropReason.MESSAGE_TOO_OLD, cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return db.delete("events", "timestamp_ms < ?", args);
    }
}
