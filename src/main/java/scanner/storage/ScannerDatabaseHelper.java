/*
 * Creates and migrates the SQLite table network_scanner, which holds one row per discovered device
 * keyed by an autoincrement id. Its text columns default to the empty string and its integer
 * columns to -1. The framework calls onCreate when the database is first opened and onUpgrade when
 * the stored version is lower than the requested one.
 */
package scanner.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

public final class ScannerDatabaseHelper extends SQLiteOpenHelper {

    @Override
    public final synchronized void close() {
        super.close();
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {

        String sql =
                "CREATE TABLE network_scanner (" +
                        "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "ssid TEXT DEFAULT '', " +
                        "device_icon INTEGER DEFAULT -1, " +
                        "type INTEGER DEFAULT -1, " +
                        "name TEXT DEFAULT '', " +
                        "mac TEXT DEFAULT '', " +
                        "host TEXT DEFAULT '', " +
                        "ip TEXT DEFAULT '', " +
                        "mask TEXT DEFAULT '', " +
                        "gateway TEXT DEFAULT '', " +
                        "dns1 TEXT DEFAULT '', " +
                        "dns2 TEXT DEFAULT '', " +
                        "my_device INTEGER DEFAULT -1 " +
                        ")";

        try {
            db.execSQL(sql);
        } catch (SQLiteException e) {
            // Rethrown, so the open fails and is tried again next time instead of leaving the
            // database without its table.
            throw e;
        }

    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldV, int newV) {

        // Runs only when the version goes up. An equal or lower version leaves the schema as it
        // is.
        if (newV > oldV) {

            final String TABLE = "network_scanner";

            // Reads only the table's column layout. getColumnIndex gives -1 when host is absent,
            // so an older table without host gets the column added. A table that already has host
            // is left alone, so the ALTER never runs twice.
            Cursor cursor = db.query(TABLE, null, null, null, null, null, null);
            int index = cursor.getColumnIndex("host");
            cursor.close();
            boolean column = index > 0;

            if ( ! column) {
                String addColumn = "ALTER TABLE " + TABLE + " ADD COLUMN host TEXT DEFAULT '' ";
                db.execSQL(addColumn);
            }

        }

    }


    public ScannerDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version ) {
        super(context, name, factory, version);
    }

}
