/*
 * Stores scanned devices per Wi-Fi network in the network_scanner table and turns them back into
 * list items. Every method gets the one shared ScannerDatabaseHelper from getDatabase each time
 * instead of keeping a database handle. insertDevice first tries updateDevice and adds a row only
 * when no existing row matched. Matching uses the SSID plus the first usable key among MAC, host
 * and IP, the same order isNewDevice uses. getSsidGroups builds one header per distinct SSID with
 * its device count, and getDevicesForSsid turns that SSID's rows into DeviceInfo objects, filling
 * name, type and group index when they are read.
 */
package scanner.storage;

import base.AbstractValue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obriria.wifinetworkscanner.R;
import com.obriria.wifinetworkscanner.main.MainActivity;

import app.devices.DeviceTypeHelper;
import app.devices.FilterableListAdapter;
import app.netinfo.DeviceNameResolver;

import app.util.ColorUtils;

import model.DeviceInfo;
import model.NetworkGroup;

import app.util.StringUtils;

import text.TextHelper;

import java.util.ArrayList;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class NetworkRepository extends AbstractValue {

    /**
     * Created lazily and shared. It is volatile so the double-checked lock in getDatabase hands
     * other threads a fully built instance.
     */
    public static volatile ScannerDatabaseHelper instance;

    /**
     * Used for string resources, the shared helper, and the device name and type helpers. It is
     * also the only field that equals, hashCode and toString use.
     */
    public final Context context;

    public NetworkRepository(Context context) {
        this.context = context;
    }

    /**
     * Double-checked locking on the helper class. The unlocked test skips the lock once the helper
     * exists, and the second test inside the lock stops two racing threads from each creating one.
     * The helper is built from the application context so it can outlive the caller, and version 2
     * sends older databases through onUpgrade. The context passed on later calls is ignored.
     */
    public static ScannerDatabaseHelper getDatabase(Context context) {
        if (instance == null) {
            synchronized (ScannerDatabaseHelper.class) {
                if (instance == null) {
                    instance = new ScannerDatabaseHelper(context.getApplicationContext(), "network_scanner.db", null, 2);
                }
            }
        }
        return instance;
    }

    /**
     * Expects a cursor with one row per distinct SSID, as getSsidGroups returns, and runs a second
     * query per row to count that SSID's devices. An empty cursor gives an empty list. The caller
     * owns and closes the cursor passed in.
     */
    public final ArrayList toNetworkGroups(Cursor cursor) {

        ArrayList groups = new ArrayList();

        if (cursor.getCount() > 0 && cursor.moveToFirst()) {

            do {

                String ssid = null;

                int indexSsid = cursor.getColumnIndex("ssid");

                if (indexSsid != -1) {
                    ssid = cursor.getString(indexSsid);
                }
                // A null or blank SSID is shown as unknown ssid, and its count stays 0 unless
                // StringUtils accepts that text as valid.
                if (ssid == null || ssid.trim().isEmpty()) {
                    ssid = "unknown ssid";
                }

                int count = 0;

                if (StringUtils.isValidSsid(ssid)) {

                    String[] columns = {"id"};

                    String selection = "ssid= ?";
                    String[] selectionArgs = {ssid};

                    Cursor cursor2 = null;
                    try {

                        SQLiteDatabase db = getDatabase(context).getReadableDatabase();

                        cursor2 = db.query("network_scanner", columns, selection, selectionArgs, null, null, null);

                        // The count is the number of stored rows with this SSID. A failed query
                        // leaves it at 0.
                        count = cursor2.getCount();

                    } catch (Throwable e) {

                    } finally {
                        if (cursor2 != null) {
                            cursor2.close();
                        }
                    }

                }

                // Example: three stored rows for the SSID give the label 3, a space, and the
                // localized devices text.
                String text = count + " " + context.getString(R.string.action_devices) ;

                NetworkGroup ssidGroups = new NetworkGroup();
                ssidGroups.ssid = ssid;
                ssidGroups.deviceCount = count;
                ssidGroups.countLabel = text;
                // Every entry is marked as a header, so list code can tell SSID rows from device
                // rows.
                ssidGroups.clickable = true;

                groups.add(ssidGroups);

            } while(cursor.moveToNext());

        }
        return groups;
    }

    // True when no lookup can be made, the lookup fails, or no matching row exists.
    public final boolean isNewDevice(DeviceInfo deviceInfo) {

        if ( ! StringUtils.isValidSsid(deviceInfo.ssid)) {
            return true;
        }

        String[] columns = {"id"};

        String selection = null;
        String[] selectionArgs = null;

        // Picks one lookup key in priority order: a valid, non-placeholder MAC, else a valid host,
        // else a valid IP. With none of these the method returns true without querying.
        if (
                StringUtils.isValidMac(deviceInfo.mac) &&
                        ( ! TextHelper.isPlaceholderMac(deviceInfo.mac) )
        ) {

            // Both sides are upper-cased, so a stored aa:bb:cc:dd:ee:ff matches an incoming
            // AA:BB:CC:DD:EE:FF.
            selection = "ssid= ? AND UPPER(mac)= ?";
            selectionArgs = new String[] { deviceInfo.ssid, deviceInfo.mac.toUpperCase() };

        } else if (StringUtils.isHostName(deviceInfo.host)) {

            selection = "ssid= ? AND host= ?";
            selectionArgs = new String[]{deviceInfo.ssid, deviceInfo.host};

        } else if (StringUtils.isValidIp(deviceInfo.ip)) {

            selection = "ssid= ? AND ip= ?";
            selectionArgs = new String[]{deviceInfo.ssid, deviceInfo.ip};

        }

        if (selection != null) {

            boolean isNewDevice = true;
            Cursor cursor = null;

            try {

                SQLiteDatabase db = getDatabase(context).getReadableDatabase();

                cursor = db.query("network_scanner", columns, selection, selectionArgs, null, null, null);

                isNewDevice = cursor.getCount() == 0;

            } catch (Throwable e) {

            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            return isNewDevice;
        }

        return true;
    }

    /**
     * Groups rows by SSID in ascending order so each distinct SSID appears once, then
     * toNetworkGroups counts each one. The list is built before finally closes the cursor. Any
     * failure gives an empty list rather than null.
     */
    public final ArrayList getSsidGroups() {

        String[] columns = {"ssid"};

        String selection = null;
        String[] selectionArgs = null;
        String groupBy = "ssid";
        String orderBy = "ssid ASC";

        Cursor cursor = null;

        try {

            SQLiteDatabase db = getDatabase(context).getReadableDatabase();

            cursor = db.query("network_scanner", columns, selection, selectionArgs, groupBy, null, orderBy);

            return toNetworkGroups(cursor);

        } catch (Throwable e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return new ArrayList();
    }

    /**
     * Returns null for an invalid SSID or any failure, and an empty list when the SSID has no
     * rows. Rows come back in ascending id order, which follows insertion order for the
     * autoincrement key.
     */
    public final ArrayList getDevicesForSsid(String ssid) {

        if ( ! StringUtils.isValidSsid(ssid)) {
            return null;
        }

        // device_icon is not read. name and type are selected, but toDeviceList ignores them and
        // works both out again.
        String[] columns = {"id", "ssid", "type", "name", "mac", "host", "ip", "mask", "gateway", "dns1", "dns2", "my_device"};

        String selection = "ssid= ?";
        String[] selectionArgs = {ssid};

        Cursor cursor = null;

        try {

            SQLiteDatabase db = getDatabase(context).getReadableDatabase();
            cursor = db.query("network_scanner", columns, selection, selectionArgs, null, null, "id ASC");

            return toDeviceList(cursor);

        } catch (Throwable e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * Writes only for a valid SSID. A new row is added only when updateDevice reports that no row
     * changed, so a device already known for this SSID is refreshed in place instead of stored
     * twice.
     */
    public final void insertDevice(DeviceInfo deviceInfo) {

        if ( StringUtils.isValidSsid(deviceInfo.ssid) ) {

            int update = updateDevice(deviceInfo);
            if (update == 0) {

                // A new row always starts with -1 in device_icon. updateDevice later writes the
                // type value into that column.
                int deviceIcon = -1;

                ContentValues values = new ContentValues();
                values.put("ssid", deviceInfo.ssid);
                values.put("device_icon", deviceIcon);
                values.put("type", deviceInfo.iconType);

                values.put("name", deviceInfo.name);

                values.put("ip", deviceInfo.ip);
                values.put("mac", deviceInfo.mac);
                values.put("host", deviceInfo.host);

                values.put("mask", deviceInfo.mask);
                values.put("gateway", deviceInfo.gateway);
                values.put("dns1", deviceInfo.dns1);
                values.put("dns2", deviceInfo.dns2);
                values.put("my_device", deviceInfo.deviceType);

                SQLiteDatabase db = getDatabase(context).getWritableDatabase();
                String table = "network_scanner";
                String nullColumnHack = null;
                // Replace is used on conflict. The values carry no id, so the autoincrement key
                // assigns a fresh one.
                int conflictAlgorithm = SQLiteDatabase.CONFLICT_REPLACE;
                db.insertWithOnConflict(table, nullColumnHack, values, conflictAlgorithm);

            }

        }
    }

    // Returns 0 when no existing row was updated, -1 otherwise.
    public final int updateDevice(DeviceInfo deviceInfo) {

        if ( ! StringUtils.isValidSsid(deviceInfo.ssid)) {
            return -1;
        }

        String selection = null;
        String[] selectionArgs = null;

        // These network fields are refreshed on every match. For MAC and host matches, the
        // matching key column is also rewritten with its own value.
        ContentValues values = new ContentValues();
        values.put("ip", deviceInfo.ip);
        values.put("device_icon", deviceInfo.iconType);
        values.put("mask", deviceInfo.mask);
        values.put("gateway", deviceInfo.gateway);
        values.put("dns1", deviceInfo.dns1);
        values.put("dns2", deviceInfo.dns2);

        // Same key priority as isNewDevice. For each key, a count query first confirms that a row
        // exists, and only then is selection set. Otherwise selection stays null and the method
        // returns 0, so insertDevice adds a row.
        if (
                StringUtils.isValidMac(deviceInfo.mac) &&
                        ( ! TextHelper.isPlaceholderMac(deviceInfo.mac) )
        ) {

            String[] columns = {"id"};

            // Like the update further down, this existence check matches the MAC upper-cased on
            // both sides.
            String selection2 = "ssid= ? AND UPPER(mac)= ?";
            String[] selectionArgs2 = {deviceInfo.ssid,  deviceInfo.mac.toUpperCase()};

            boolean isInDataBase = false;
            Cursor cursor = null;

            try {

                SQLiteDatabase db = getDatabase(context).getReadableDatabase();

                cursor = db.query("network_scanner", columns, selection2, selectionArgs2, null, null, null);

                isInDataBase = cursor.getCount() > 0;

            } catch (Throwable e) {

            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            if (isInDataBase) {

                values.put("mac", deviceInfo.mac);

                selection = "ssid= ? AND UPPER(mac)= ?";
                selectionArgs = new String[] { deviceInfo.ssid, deviceInfo.mac.toUpperCase() };

            }

        } else if (StringUtils.isHostName(deviceInfo.host)) {

            String[] columns = {"id"};

            String selection2 = "ssid= ? AND host= ?";
            String[] selectionArgs2 = {deviceInfo.ssid,  deviceInfo.host};

            boolean isInDataBase = false;
            Cursor cursor = null;

            try {

                SQLiteDatabase db = getDatabase(context).getReadableDatabase();

                cursor = db.query("network_scanner", columns, selection2, selectionArgs2, null, null, null);

                isInDataBase = cursor.getCount() > 0;

            } catch (Throwable e) {

            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            if (isInDataBase) {

                values.put("host", deviceInfo.host);

                selection = "ssid= ? AND host= ?";
                selectionArgs = new String[] { deviceInfo.ssid, deviceInfo.host };

            }

        } else if (StringUtils.isValidIp(deviceInfo.ip)) {

            String[] columns = {"id"};

            String selection2 = "ssid= ? AND ip= ?";
            String[] selectionArgs2 = {deviceInfo.ssid,  deviceInfo.ip};

            boolean isInDataBase = false;
            Cursor cursor = null;

            try {

                SQLiteDatabase db = getDatabase(context).getReadableDatabase();

                cursor = db.query("network_scanner", columns, selection2, selectionArgs2, null, null, null);

                isInDataBase = cursor.getCount() > 0;

            } catch (Throwable e) {

            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            if (isInDataBase) {

                // An IP match refreshes the row but adds no extra key column, because ip is
                // already among the values.
                selection = "ssid= ? AND ip= ?";
                selectionArgs = new String[]{deviceInfo.ssid, deviceInfo.ip};

            }

        }

        if (selection == null) {
            return 0;
        }

        SQLiteDatabase db = getDatabase(context).getWritableDatabase();
        String table = "network_scanner";

        int conflictAlgorithm = SQLiteDatabase.CONFLICT_REPLACE;

        // updateWithOnConflict returns how many rows changed. Every row sharing the key is
        // updated, and any nonzero count maps to -1.
        int row = db.updateWithOnConflict(table, values, selection, selectionArgs, conflictAlgorithm);

        return row == 0 ? 0 : -1;
    }

    /**
     * Equality depends only on the held Context, which matches hashCode, so two repositories built
     * on the same Context are equal.
     */
    @Override
    public final boolean equals(Object other) {
        return this == other || ( other instanceof NetworkRepository && Objects.equals(context, ( (NetworkRepository) other).context) );
    }

    @Override
    public final int hashCode() {
        return Objects.hashCode(context);
    }

    // Record-style output: ClassName[name=value, ...]
    @Override
    public final String toString() {
        // The single name a pairs with the single field value by position, so the output is
        // NetworkRepository[a=...] with the context's own string after the equals sign.
        Object[] fieldValues = {context};
        String value = "a";

        String[] args = value.length() == 0 ? new String[0]: value.split(";");
        StringBuilder builder = new StringBuilder();
        builder.append(NetworkRepository.class.getSimpleName()).append("[");
        for (int i = 0; i < args.length; i++) {
            builder.append(args[i]).append("=").append(fieldValues[i]);
            if (i != args.length - 1) {
                builder.append(", ");
            }
        }
        return builder.append("]").toString();
    }

    /**
     * Turns every cursor row into a DeviceInfo. A column missing from the cursor leaves that field
     * at its DeviceInfo default, and an invalid stored MAC becomes empty. The caller owns and
     * closes the cursor.
     */
    public final ArrayList toDeviceList(Cursor cursor) {

        ArrayList deviceList = new ArrayList();

        if (cursor.getCount() > 0 && cursor.moveToFirst()) {

            DeviceTypeHelper deviceTypeHelper = new DeviceTypeHelper(context);

            do {

                DeviceInfo deviceInfo = new DeviceInfo();

                // Indexes are looked up again on each row, though they are the same for every row
                // of one cursor.
                int indexId = cursor.getColumnIndex("id");
                int indexSsid = cursor.getColumnIndex("ssid");
                int indexIp = cursor.getColumnIndex("ip");
                int indexMyDevice = cursor.getColumnIndex("my_device");
                int indexMac = cursor.getColumnIndex("mac");
                int indexHost = cursor.getColumnIndex("host");
                int indexGateway = cursor.getColumnIndex("gateway");
                int indexMask = cursor.getColumnIndex("mask");
                int indexDns1 = cursor.getColumnIndex("dns1");
                int indexDns2 = cursor.getColumnIndex("dns2");

                if (indexId != -1) {
                    deviceInfo.id = cursor.getInt(indexId);
                }
                if (indexSsid != -1) {
                    deviceInfo.ssid = cursor.getString(indexSsid);
                }
                if (indexIp != -1) {
                    deviceInfo.ip = cursor.getString(indexIp);
                }
                if (indexMyDevice != -1) {
                    deviceInfo.deviceType = cursor.getInt(indexMyDevice);
                }
                if (indexMac != -1) {
                    deviceInfo.mac = cursor.getString(indexMac);
                    if ( ! StringUtils.isValidMac(deviceInfo.mac) ) {
                        deviceInfo.mac = "";
                    }
                }

                if (indexHost != -1) {

                    String hostEmpty = "";
                    String host = cursor.getString(indexHost);

                    // A host shaped like an IPv4 address (three dots) or a MAC address (five colons) is dropped.
                    boolean looksLikeIp = false;
                    if ( ! TextHelper.isEmpty(host)) {
                        Matcher matcher = Pattern.compile("\\.").matcher(host);
                        int dots = 0;
                        while (matcher.find()) {
                            dots++;
                        }
                        looksLikeIp = dots == 3;
                    }

                    if ( ! looksLikeIp) {
                        if ( ! TextHelper.isEmpty(host)) {
                            Matcher matcher = Pattern.compile(":").matcher(host);
                            int colons = 0;
                            while (matcher.find()) {
                                colons++;
                            }
                            if (colons != 5) {
                                hostEmpty = host;
                            }
                        } else {
                            // A host that TextHelper treats as empty is copied exactly as read.
                            hostEmpty = host;
                        }
                    }

                    deviceInfo.host = hostEmpty;

                }

                if (indexGateway != -1) {
                    deviceInfo.gateway = cursor.getString(indexGateway);
                }
                if (indexMask != -1) {
                    deviceInfo.mask = cursor.getString(indexMask);
                }
                if (indexDns1 != -1) {
                    deviceInfo.dns1 = cursor.getString(indexDns1);
                }
                if (indexDns2 != -1) {
                    deviceInfo.dns2 = cursor.getString(indexDns2);
                }

                // Name and type are worked out from the filled DeviceInfo, so this must run after
                // every column has been copied. Stored name and type values are never used.
                DeviceNameResolver deviceNameResolver = new DeviceNameResolver(context, deviceInfo);
                deviceInfo.name = deviceNameResolver.resolveDeviceName();
                deviceInfo.iconType = deviceTypeHelper.getIconType(deviceInfo);

                deviceList.add(deviceInfo);

            } while (cursor.moveToNext());

        }

        // Reads the adapter through a static field on MainActivity. When it is null or has no
        // items, every device keeps its default groupIndex.
        FilterableListAdapter deviceAdapter = MainActivity.deviceAdapter;
        if (deviceAdapter != null) {

            ArrayList deviceInfoList = deviceAdapter.items;
            if (
                    deviceInfoList != null &&
                            ( ! deviceInfoList.isEmpty() )
            ) {

                for (int j = 0; j < deviceList.size(); j = j + 1) {

                    // findDeviceIndex returns -1 for a device that is not among the adapter's
                    // items, which leaves that device's groupIndex unchanged.
                    int groupIndex = ColorUtils.indexByDevice(deviceInfoList, (DeviceInfo) deviceList.get(j));
                    if (groupIndex != -1) {
                        ( (DeviceInfo) deviceList.get(j) ).index = groupIndex;
                    }

                }

            }

        }

        return deviceList;
    }

}
