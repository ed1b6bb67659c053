/*
 * Removes one network in one of two steps, chosen by mode. Mode 0 deletes the network's stored
 * rows from the database. Any other mode removes the NetworkGroup from the adapter's list and
 * shows the empty view once nothing is left. Both steps use the same adapter and network, so a
 * caller can build one task per step for the same network.
 */
package app.devices2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import model.NetworkGroup;
import app.util.StringUtils;
import scanner.storage.NetworkRepository;

public final class DeviceTask implements Runnable {

    public final int mode;
    public final NetworkAdapter adapter;
    public final NetworkGroup network;

    public DeviceTask(NetworkAdapter adapter, NetworkGroup network, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.network = network;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0 -> {
                Context context = adapter.getSafeContext();
                String ssid = network.ssid;
                // A blank SSID skips the delete. The SSID is passed as a bound argument to the
                // "ssid= ?" clause rather than joined into the SQL.
                if (StringUtils.isNotBlank(ssid)) {
                    SQLiteDatabase database = NetworkRepository.getDatabase(context).getWritableDatabase();
                    String whereClause = "ssid= ?";
                    String[] whereArgs = {ssid};
                    database.delete("network_scanner", whereClause, whereArgs);
                }
            }
            default -> {
                adapter.removeItem(network);
                View emptyView = adapter.emptyView;
                if (emptyView != null) {
                    // The empty view is shown only when it exists and the list has no items left.
                    if (adapter.items.size() <= 0) {
                        if (emptyView.getVisibility() == View.GONE) {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }
}
