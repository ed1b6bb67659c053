/*
 * Runs one of several background jobs picked by an integer kind, and returns that job's result as
 * a plain Object for the caller to cast. Each job reads its input only from the target and
 * argument fields and casts them to the types it expects, so the kind given to the constructor
 * must match those types or call throws ClassCastException. The jobs cover importing and exporting
 * backup files, mapping a file to a content URI, resolving display names, filtering device and
 * network lists by a search string, the full subnet scan, counting saved devices and listing
 * widget IDs. Instances hold no state of their own once built; the longer jobs reach shared state
 * through the target, the saved-device table and the shared preferences.
 */
package app.backup;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.OpenableColumns;

import androidx.core.content.FileProvider;

import sync.CompletionListener;

import com.obriria.wifinetworkscanner.backup.BackupRestoreActivity;
import com.obriria.wifinetworkscanner.devicedetails.DeviceDetailsActivity;
import com.obriria.wifinetworkscanner.main.MainActivity;
import com.obriria.wifinetworkscanner.ports.PortScannerActivity;
import com.obriria.wifinetworkscanner.widget.WidgetProvider;

import tasks.ScanJob;

import app.netinfo.DeviceNameResolver;
import app.netinfo.DnsLookupTask;
import app.netinfo.FieldExtractor;
import app.netinfo.CsvUtils;
import app.netinfo.NetworkInfoProvider;
import app.netinfo.PhoneBrand;
import app.netinfo.ProbeResultBuilder;
import app.netinfo.ScanRequest;
import app.netinfo.ScanRetryTask;

import app.receiver.FileShareRoots;

import app.devices.DeviceTypeHelper;

import app.devicelist.HistoryDeviceAdapter;

import app.devices2.DeviceAdapter;
import app.devices2.NetworkAdapter;

import scanner.storage.NetworkRepository;

import settings.PreferenceStore;

import base.AbstractValue;
import app.util.ColorUtils;
import model.DeviceInfo;
import model.NetworkGroup;
import app.util.StringUtils;
import text.TextHelper;
import lookup.LookupContext;
import resolver.ReachabilityProbe;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import network.MacResolver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Implements the raw Callable type, so call returns Object and the kind decides what that Object
 * is: a File, Uri, String, list, Integer, int[] or null.
 */
public final class MultiTask implements Callable {
    /**
     * Selects the branch in call; values 0 through 11 have their own cases and every other value
     * falls through to the widget-ID lookup.
     */
    public final int kind;
    /**
     * The object the job works on, such as an activity, adapter, screen or Context, depending on
     * kind; it is cast without checks.
     */
    public final Object target;
    /**
     * Per-kind input such as a Uri, a format name, a File, a DeviceInfo, a search query or an
     * AppWidgetManager; it is cast without checks, like target.
     */
    public final Object argument;

    /**
     * Takes target first and kind second, which is not the order the fields are declared in; the
     * values are stored as given, with no validation.
     */
    public MultiTask(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Dispatches on kind, and each case returns directly, so no case falls into the next; the
     * slower cases do database, file or network work and are meant to run off the main thread
     * through an executor that accepts Callables.
     */
    @Override
    public final Object call() {
        switch (this.kind) {
            case 0: {
                // Copies the picked document into the backup folder
                BackupRestoreActivity activity = (BackupRestoreActivity) this.target;
                Uri uri = (Uri) this.argument;
                // Called before the content resolver is checked, so it runs even when the import
                // later returns null.
                TextHelper.ensureStorage(activity);
                ContentResolver contentResolver = activity.getContentResolver();
                // Without a resolver nothing can be read, and the caller gets null rather than a
                // File.
                if (contentResolver == null) {
                    return null;
                }
                // Stays null unless a non-blank display name and an open input stream were both
                // found, so a null result covers a missing row, a missing name column, no stream
                // and a blank name alike.
                File file = null;
                // The projection is null, so all columns come back, and only the first row is
                // read; try-with-resources closes the cursor on every path.
                try (Cursor cursor = contentResolver.query(uri, null, null, null, null)) {
                    if (cursor != null && cursor.moveToFirst()) {
                        // This is the standard OpenableColumns display-name column; getColumnIndex
                        // returns -1 when the provider does not supply it, and the import then
                        // copies nothing.
                        int columnIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                        if (columnIndex != -1) {
                            try (InputStream input = contentResolver.openInputStream(uri)) {
                                if (input != null) {
                                    String fileName = cursor.getString(columnIndex);
                                    String safeName = null;
                                    if (!TextHelper.isBlank(fileName)) {
                                        // Swaps each of the characters \ / : * ? " < > | for an
                                        // underscore, so the name has no path separators; for
                                        // example "a/b:c?.txt" becomes "a_b_c_.txt".
                                        safeName = fileName.replaceAll("[\\\\/:*?\"<>|]", "_");
                                        // Caps the name at 255 UTF-16 chars, so a 300-char name
                                        // keeps its first 255 chars, extension included only if it
                                        // falls inside them.
                                        if (safeName.length() > 255) {
                                            safeName = safeName.substring(0, 255);
                                        }
                                    }
                                    if (safeName != null) {
                                        // The file is assigned before any bytes are copied, and
                                        // Files.newOutputStream with no options creates or
                                        // truncates it, so an existing backup with the same name
                                        // is replaced.
                                        file = new File(TextHelper.getBackupDir(activity), safeName);
                                        try (OutputStream fos = Files.newOutputStream(file.toPath())) {
                                            // Copies in 4096-byte chunks; only the count returned
                                            // by read is written, so a short final chunk writes no
                                            // stale bytes, and -1 marks the end of the stream.
                                            byte[] buffer = new byte[4096];
                                            while (true) {
                                                int read = input.read(buffer);
                                                if (read == -1) {
                                                    break;
                                                }
                                                fos.write(buffer, 0, read);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (IOException | NegativeArraySizeException | OutOfMemoryError unused) {
                    // A failure part way through returns null, so a truncated copy is never
                    // offered for restore.
                    return null;
                }
                return file;
            }
            // Exports every saved device in the format named by the argument, "csv", "xml" or
            // "json"; any other string breaks out and returns null, and a null argument makes the
            // string switch throw NullPointerException.
            case 1: {
                BackupRestoreActivity activity = (BackupRestoreActivity) this.target;
                String format = (String) this.argument;
                // Runs before the export file is created, for every format.
                TextHelper.ensureStorage(activity);
                switch (format) {
                    case "csv": {
                        // The export file is created before any data is read, so it may exist even
                        // when a later step returns null.
                        File file = TextHelper.createExportFile(activity, "csv");
                        NetworkRepository repository = new NetworkRepository(activity);
                        // Loads one group per SSID, then the devices of each group one query at a
                        // time inside the loop below.
                        ArrayList groups = repository.getSsidGroups();
                        // A single helper is reused for every row to turn the stored iconType into
                        // a type name.
                        DeviceTypeHelper typeHelper = new DeviceTypeHelper(activity);
                        StringBuilder builder = new StringBuilder();
                        // Writes the header row in upper case; the MAC column appears only below
                        // API level 31, and the row loop uses the same test, so the header and the
                        // rows both have 10 columns on older devices and 9 on newer ones.
                        builder.append("ssid".toUpperCase());
                        builder.append(",");
                        builder.append("name".toUpperCase());
                        builder.append(",");
                        builder.append("type".toUpperCase());
                        builder.append(",");
                        builder.append("host".toUpperCase());
                        builder.append(",");
                        if (Build.VERSION.SDK_INT < 31) {
                            builder.append("mac".toUpperCase());
                            builder.append(",");
                        }
                        builder.append("ip".toUpperCase());
                        builder.append(",");
                        builder.append("gateway".toUpperCase());
                        builder.append(",");
                        builder.append("mask".toUpperCase());
                        builder.append(",");
                        builder.append("dns1".toUpperCase());
                        builder.append(",");
                        builder.append("dns2".toUpperCase());
                        builder.append("\n");
                        // Rows come out grouped by SSID in the order getSsidGroups returns, and a
                        // group whose device list is null adds no rows.
                        for (Object group : groups) {
                            NetworkGroup networkGroup = (NetworkGroup) group;
                            ArrayList devices = repository.getDevicesForSsid(networkGroup.ssid);
                            if (devices != null) {
                                for (int k = 0; k < devices.size(); k++) {
                                    DeviceInfo device = (DeviceInfo) devices.get(k);
                                    // The name is resolved again for each device, not read from a
                                    // stored column, so the export shows the same name the device
                                    // lists would show.
                                    String name = new DeviceNameResolver(activity, device).resolveDeviceName();
                                    String type = typeHelper.getDeviceName(device.iconType);
                                    String host = device.host;
                                    String ip = device.ip;
                                    String gateway = device.gateway;
                                    String mask = device.mask;
                                    String dns1 = device.dns1;
                                    String dns2 = device.dns2;
                                    if (StringUtils.isValidSsid(networkGroup.ssid)) {
                                        builder.append(CsvUtils.escapeCsv(networkGroup.ssid));
                                    } else {
                                        builder.append("");
                                    }
                                    builder.append(",");
                                    if (!TextHelper.isBlank(name)) {
                                        builder.append(CsvUtils.escapeCsv(name));
                                    } else {
                                        builder.append("");
                                    }
                                    builder.append(",");
                                    if (!TextHelper.isBlank(type)) {
                                        builder.append(CsvUtils.escapeCsv(type));
                                    } else {
                                        builder.append("");
                                    }
                                    builder.append(",");
                                    if (StringUtils.isHostName(host)) {
                                        builder.append(CsvUtils.escapeCsv(host));
                                    } else {
                                        builder.append("");
                                    }
                                    builder.append(",");
                                    // Must use the same test as the header at 185, or the columns
                                    // shift by one and every later value lands under the wrong
                                    // heading.
                                    if (Build.VERSION.SDK_INT < 31) {
                                        if (StringUtils.isValidMac(device.mac)) {
                                            boolean macHide = PreferenceStore.getPrefs(activity).getBoolean("mac_hide", false);
                                            String mac = device.mac;
                                            if (macHide) {
                                                mac = "";
                                            }
                                            builder.append(CsvUtils.escapeCsv(mac));
                                        } else {
                                            builder.append("");
                                        }
                                        builder.append(",");
                                    }
                                    // Only the IP is checked for format; gateway, mask and the two
                                    // DNS values just need to be non-blank.
                                    if (StringUtils.isValidIp(ip)) {
                                        builder.append(CsvUtils.escapeCsv(ip));
                                    } else {
                                        builder.append("");
                                    }
                                    builder.append(",");
                                    if (!TextHelper.isBlank(gateway)) {
                                        builder.append(CsvUtils.escapeCsv(gateway));
                                    } else {
                                        builder.append("");
                                    }
                                    builder.append(",");
                                    if (!TextHelper.isBlank(mask)) {
                                        builder.append(CsvUtils.escapeCsv(mask));
                                    } else {
                                        builder.append("");
                                    }
                                    builder.append(",");
                                    if (!TextHelper.isBlank(dns1)) {
                                        builder.append(CsvUtils.escapeCsv(device.dns1));
                                    } else {
                                        builder.append("");
                                    }
                                    builder.append(",");
                                    if (!TextHelper.isBlank(dns2)) {
                                        builder.append(CsvUtils.escapeCsv(dns2));
                                    } else {
                                        builder.append("");
                                    }
                                    builder.append("\n");
                                }
                            }
                        }
                        // The whole document is built in memory and written in one call through a
                        // UTF-8 writer, so names and SSIDs in any script keep their characters.
                        try (FileOutputStream stream = new FileOutputStream(file);
                             OutputStreamWriter writer = new OutputStreamWriter(stream, StandardCharsets.UTF_8)) {
                            writer.write(builder.toString());
                        } catch (IOException e) {
                            // A write failure returns null, while the file created at 172 is left
                            // in place.
                            return null;
                        }
                        return file;
                    }
                    case "xml": {
                        // The try only covers parser and transformer setup and the final write;
                        // either failure type returns null.
                        try {
                            File file = TextHelper.createExportFile(activity, "xml");
                            NetworkRepository repository = new NetworkRepository(activity);
                            ArrayList groups = repository.getSsidGroups();
                            DeviceTypeHelper typeHelper = new DeviceTypeHelper(activity);
                            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                                    .newDocument();
                            // Builds a tree with a networks root, one network element per SSID
                            // group and one device element per device; unlike the CSV rows, blank
                            // or invalid fields are left out instead of written empty.
                            Node node = document.createElement("networks");
                            document.appendChild(node);
                            for (Object group : groups) {
                                NetworkGroup networkGroup = (NetworkGroup) group;
                                ArrayList devices = repository.getDevicesForSsid(networkGroup.ssid);
                                Element element = document.createElement("network");
                                // The ssid attribute is set only for a valid SSID, so a network
                                // element can come out with no attributes at all.
                                if (StringUtils.isValidSsid(networkGroup.ssid)) {
                                    element.setAttribute("ssid", networkGroup.ssid);
                                }
                                node.appendChild(element);
                                if (devices != null) {
                                    for (int k = 0; k < devices.size(); k++) {
                                        DeviceInfo device = (DeviceInfo) devices.get(k);
                                        String name = new DeviceNameResolver(activity, device).resolveDeviceName();
                                        String type = typeHelper.getDeviceName(device.iconType);
                                        String host = device.host;
                                        String ip = device.ip;
                                        String gateway = device.gateway;
                                        String mask = device.mask;
                                        String dns1 = device.dns1;
                                        String dns2 = device.dns2;
                                        // The device element is attached before its children, so a
                                        // device whose fields all fail their checks still shows up
                                        // as an empty device element.
                                        Node deviceNode = document.createElement("device");
                                        element.appendChild(deviceNode);
                                        if (!TextHelper.isBlank(name)) {
                                            Node child = document.createElement("name");
                                            child.appendChild(document.createTextNode(name));
                                            deviceNode.appendChild(child);
                                        }
                                        if (!TextHelper.isBlank(type)) {
                                            Node child = document.createElement("type");
                                            child.appendChild(document.createTextNode(type));
                                            deviceNode.appendChild(child);
                                        }
                                        if (StringUtils.isHostName(host)) {
                                            Node child = document.createElement("host");
                                            child.appendChild(document.createTextNode(host));
                                            deviceNode.appendChild(child);
                                        }
                                        // Here the MAC element is written up to and including API
                                        // level 31, and only when the stored value passes
                                        // isValidMac.
                                        if (Build.VERSION.SDK_INT <= 31) {
                                            String mac = device.mac;
                                            if (StringUtils.isValidMac(mac)) {
                                                if (PreferenceStore.getPrefs(activity).getBoolean("mac_hide", false)) {
                                                    mac = "";
                                                }
                                                Node child = document.createElement("mac");
                                                child.appendChild(document.createTextNode(mac));
                                                deviceNode.appendChild(child);
                                            }
                                        }
                                        // The IP is only tested for being empty here, with no
                                        // isValidIp check like the one the CSV branch uses.
                                        if (!ip.isEmpty()) {
                                            Node child = document.createElement("ip");
                                            child.appendChild(document.createTextNode(ip));
                                            deviceNode.appendChild(child);
                                        }
                                        if (!TextHelper.isBlank(gateway)) {
                                            Node child = document.createElement("gateway");
                                            child.appendChild(document.createTextNode(gateway));
                                            deviceNode.appendChild(child);
                                        }
                                        if (!TextHelper.isBlank(mask)) {
                                            Node child = document.createElement("mask");
                                            child.appendChild(document.createTextNode(mask));
                                            deviceNode.appendChild(child);
                                        }
                                        if (!TextHelper.isBlank(dns1)) {
                                            Node child = document.createElement("dns1");
                                            child.appendChild(document.createTextNode(dns1));
                                            deviceNode.appendChild(child);
                                        }
                                        if (!TextHelper.isBlank(dns2)) {
                                            Node child = document.createElement("dns2");
                                            child.appendChild(document.createTextNode(dns2));
                                            deviceNode.appendChild(child);
                                        }
                                    }
                                }
                            }
                            // Serialises the DOM as indented UTF-8 XML straight into the file; the
                            // extra property sets the indent to four spaces for transformers that
                            // support that key, and others ignore it.
                            Transformer transformer = TransformerFactory.newInstance().newTransformer();
                            transformer.setOutputProperty("method", "xml");
                            transformer.setOutputProperty("encoding", "UTF-8");
                            transformer.setOutputProperty("indent", "yes");
                            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
                            transformer.transform(new DOMSource(document), new StreamResult(file));
                            return file;
                        } catch (ParserConfigurationException | TransformerException e) {
                            return null;
                        }
                    }
                    // Unlike the other two formats, this reads the whole device table in one query
                    // instead of going SSID by SSID, and it writes to its own timestamped file in
                    // the backup folder rather than to createExportFile.
                    case "json": {
                        NetworkRepository repository = new NetworkRepository(activity);
                        String[] countColumns = {"COUNT(*)"};
                        Cursor countCursor = null;
                        boolean hasRows;
                        try {
                            countCursor = NetworkRepository.getDatabase(activity).getReadableDatabase()
                                    .query("network_scanner", countColumns, null, null, null, null, null);
                            hasRows = countCursor.getCount() > 0;
                        } catch (Throwable e) {
                            if (countCursor != null) {
                                countCursor.close();
                            }
                            countCursor = null;
                            hasRows = false;
                        }
                        // Only the normal path reaches this close with a cursor, because the catch
                        // above has already closed it and set it to null, so it is never closed
                        // twice.
                        if (countCursor != null) {
                            countCursor.close();
                        }
                        if (hasRows) {
                            // The id and my_device columns are read here but never written to the
                            // JSON below.
                            String[] columns = {"id", "ssid", "device_icon", "type", "name", "mac", "host",
                                    "ip", "mask", "gateway", "dns1", "dns2", "my_device"};
                            Cursor deviceCursor = null;
                            ArrayList list;
                            try {
                                deviceCursor = NetworkRepository.getDatabase(repository.context).getReadableDatabase()
                                        .query("network_scanner", columns, null, null, null, null, null);
                                // readDevices has to consume the cursor before it is closed below;
                                // on failure the list is empty, so no file is written.
                                list = repository.toDeviceList(deviceCursor);
                            } catch (Throwable e) {
                                if (deviceCursor != null) {
                                    deviceCursor.close();
                                }
                                deviceCursor = null;
                                list = new ArrayList();
                            }
                            if (deviceCursor != null) {
                                deviceCursor.close();
                            }
                            DeviceTypeHelper typeHelper = new DeviceTypeHelper(activity);
                            // Overwrites each device's name and iconType in memory only, with the
                            // resolved name and getIconType, so the export holds the values the
                            // lists show, not the raw stored ones.
                            for (int k = 0; k < list.size(); k++) {
                                int iconType = typeHelper.getIconType((DeviceInfo) list.get(k));
                                DeviceNameResolver nameResolver = new DeviceNameResolver(activity, (DeviceInfo) list.get(k));
                                ((DeviceInfo) list.get(k)).name = nameResolver.resolveDeviceName();
                                ((DeviceInfo) list.get(k)).iconType = iconType;
                            }
                            JSONArray array;
                            try {
                                // An empty list leaves array null, so no file is written and the
                                // branch returns null.
                                if (!list.isEmpty()) {
                                    array = new JSONArray();
                                    for (Object item : list) {
                                        DeviceInfo device = (DeviceInfo) item;
                                        JSONObject object = new JSONObject();
                                        // Each device becomes an object with eleven keys; a
                                        // JSONObject does not guarantee that its keys keep this
                                        // order in the output.
                                        object.put("ssid", device.ssid);
                                        object.put("iconType", device.iconType);
                                        object.put("deviceType", device.deviceType);
                                        object.put("name", device.name);
                                        object.put("mac", device.mac);
                                        // put drops a key whose value is null, and the restore
                                        // check needs every key, so a missing host is written as "".
                                        object.put("host", device.host == null ? "" : device.host);
                                        object.put("ip", device.ip);
                                        object.put("mask", device.mask);
                                        object.put("gateway", device.gateway);
                                        object.put("dns1", device.dns1);
                                        object.put("dns2", device.dns2);
                                        array.put(object);
                                    }
                                } else {
                                    array = null;
                                }
                            } catch (JSONException e) {
                                // Any put failure drops the whole export rather than writing part
                                // of the array.
                                array = null;
                            }
                            if (array != null) {
                                String json = array.toString();
                                if (!TextHelper.isBlank(json)) {
                                    // The name follows the pattern ddMMMyy_HH:mm:ss in the
                                    // device's default locale, so the month abbreviation follows
                                    // the device language, and two exports in the same second get
                                    // the same name and the later one overwrites the earlier.
                                    String fileName = "backup_" + new SimpleDateFormat("ddMMMyy_HH:mm:ss",
                                            Locale.getDefault()).format(new Date()) + ".json";
                                    File file = new File(TextHelper.getBackupDir(activity), fileName);
                                    try (FileOutputStream stream = new FileOutputStream(file)) {
                                        // getBytes() uses the platform default charset, which is
                                        // UTF-8 on Android.
                                        stream.write(json.getBytes());
                                    } catch (IOException e) {
                                        // A write failure returns null, like the CSV export.
                                        return null;
                                    }
                                    return file;
                                }
                            }
                        }
                        // Reached when the table is empty or unreadable, or when no JSON was
                        // produced; it leads to the null return after the switch.
                        break;
                    }
                    default:
                        break;
                }
                return null;
            }
            case 2: {
                // Builds a content:// URI for the file under the most specific configured root
                Context context = (Context) this.target;
                File file = (File) this.argument;
                // Fetches the roots configured for the fixed provider authority; each entry maps a
                // root name to a directory.
                FileShareRoots shareRoots = new FileShareRoots(context, "com.example.wifinetworkscanner.file_provider", file);
                String canonicalPath;
                try {
                    // Canonicalising resolves symbolic links and ".." segments, so the root test
                    // below compares real locations; if resolving fails, the IOException is
                    // rethrown as IllegalArgumentException.
                    canonicalPath = file.getCanonicalPath();
                } catch (IOException e) {
                    throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
                }
                Map.Entry mostSpecific = null;
                // The longest matching root path wins; with roots "/data/files" and
                // "/data/files/backup", the file "/data/files/backup/a.json" picks the second.
                for (Object item : shareRoots.roots.entrySet()) {
                    Map.Entry root = (Map.Entry) item;
                    String rootPath = ((File) root.getValue()).getPath();
                    if (FileShareRoots.belongsToRoot(canonicalPath, rootPath)
                            && (mostSpecific == null || rootPath.length() > ((File) mostSpecific.getValue()).getPath().length())) {
                        mostSpecific = root;
                    }
                }
                // A file outside every configured root cannot be shared, and this throws instead
                // of returning null.
                if (mostSpecific == null) {
                    throw new IllegalArgumentException(AbstractValue.concat("Failed to find configured root that contains ",
                            canonicalPath));
                }
                String rootPath = ((File) mostSpecific.getValue()).getPath();
                // Strips the root plus its separating slash; for root "/data/files" and path
                // "/data/files/backup/a.json" this gives "backup/a.json", and a root already
                // ending in "/" has no extra char removed.
                String relativePath = rootPath.endsWith("/") ? canonicalPath.substring(rootPath.length())
                        : canonicalPath.substring(rootPath.length() + 1);
                // The root name is fully encoded, while the relative path keeps its "/"
                // separators; for example, a root named "backups" and the path "x/a b.json" give
                // "backups/x/a%20b.json".
                String encodedPath = Uri.encode((String) mostSpecific.getKey()) + "/" + Uri.encode(relativePath, "/");
                // The authority comes from the path strategy, so the URI points back to the same
                // provider whose roots were searched.
                return new Uri.Builder().scheme("content").authority(shareRoots.authority).encodedPath(encodedPath).build();
            }
            case 3:
                // Resolves the display name for one history row, using the adapter's context.
                HistoryDeviceAdapter historyAdapter = (HistoryDeviceAdapter) this.target;
                DeviceInfo historyDevice = (DeviceInfo) this.argument;
                return new DeviceNameResolver(historyAdapter.getSafeContext(), historyDevice).resolveDeviceName();
            case 4:
                HistoryDeviceAdapter savedAdapter = (HistoryDeviceAdapter) this.target;
                String savedQuery = (String) this.argument;
                ArrayList savedMatches = new ArrayList();
                // Reads the devices for the SSID selected in the adapter's view model straight
                // from the database, so the result reflects stored data, not what the adapter
                // currently shows.
                ArrayList devicesForSsid = new NetworkRepository(savedAdapter.getSafeContext()).getDevicesForSsid(savedAdapter.viewModel.getSsid());
                if (devicesForSsid != null && !devicesForSsid.isEmpty()) {
                    // A blank query keeps every device; otherwise only devices with at least one
                    // matching field are kept.
                    if (!TextHelper.isBlank(savedQuery)) {
                        for (int i = 0; i < devicesForSsid.size(); i++) {
                            DeviceInfo deviceInfo = (DeviceInfo) devicesForSsid.get(i);
                            // The query is compared exactly as given against lower-cased fields,
                            // so it must already be lower case for a case-insensitive match;
                            // "phone" can match, but "Phone" never does.
                            String resolvedName = new DeviceNameResolver(savedAdapter.getSafeContext(), deviceInfo).resolveDeviceName().toLowerCase();
                            String ssidText = deviceInfo.ssid.toLowerCase();
                            String nameText = deviceInfo.name.toLowerCase();
                            String ipText = deviceInfo.ip.toLowerCase();
                            String macText = deviceInfo.mac.toLowerCase();
                            String hostText = deviceInfo.host.toLowerCase();
                            if (ssidText.contains(savedQuery) || resolvedName.contains(savedQuery) || nameText.contains(savedQuery) || hostText.contains(savedQuery) || macText.contains(savedQuery) || ipText.contains(savedQuery)) {
                                // The sort key is filled in before sortDevices runs, and only for
                                // devices that are kept; the blank-query path below does the same
                                // for every device.
                                deviceInfo.online = MainActivity.deviceAdapter != null && MainActivity.deviceAdapter.containsDevice(deviceInfo);
                                savedMatches.add(deviceInfo);
                            }
                        }
                    } else {
                        for (int i = 0; i < devicesForSsid.size(); i++) {
                            DeviceInfo device = (DeviceInfo) devicesForSsid.get(i);
                            device.online = MainActivity.deviceAdapter != null && MainActivity.deviceAdapter.containsDevice(device);
                        }
                        savedMatches.addAll(devicesForSsid);
                    }
                }
                // Sorts in place, even when the list is empty or no SSID data was found.
                savedAdapter.sortDevices(savedMatches);
                return savedMatches;
            case 5:
                // Resolves the display name for the device on the details screen, using that
                // activity as the context.
                DeviceDetailsActivity detailsActivity = (DeviceDetailsActivity) this.target;
                DeviceInfo detailsDevice = (DeviceInfo) this.argument;
                return new DeviceNameResolver(detailsActivity, detailsDevice).resolveDeviceName();
            case 6:
                // Resolves the display name for one device row, using the adapter's context.
                DeviceAdapter rowAdapter = (DeviceAdapter) this.target;
                DeviceInfo rowDevice = (DeviceInfo) this.argument;
                return new DeviceNameResolver(rowAdapter.getSafeContext(), rowDevice).resolveDeviceName();
            case 7:
                DeviceAdapter listAdapter = (DeviceAdapter) this.target;
                String listQuery = (String) this.argument;
                // Filters the adapter's current filteredItems in memory, with no database read and
                // no sort-key update, and it always returns a new list, so the adapter's own list
                // is not changed here.
                ArrayList shown = listAdapter.filteredItems;
                ArrayList listMatches = new ArrayList();
                if (!TextHelper.isBlank(listQuery)) {
                    for (int i = 0; i < shown.size(); i++) {
                        DeviceInfo device = (DeviceInfo) shown.get(i);
                        String resolvedName = new DeviceNameResolver(listAdapter.getSafeContext(), device).resolveDeviceName().toLowerCase();
                        String ssidText = device.ssid.toLowerCase();
                        String nameText = device.name.toLowerCase();
                        String ipText = device.ip.toLowerCase();
                        String macText = device.mac.toLowerCase();
                        String hostText = device.host.toLowerCase();
                        // Same six-field substring match as the history filter; the query has to
                        // be lower case already to match case-insensitively.
                        if (ssidText.contains(listQuery) || resolvedName.contains(listQuery) || nameText.contains(listQuery) || hostText.contains(listQuery) || macText.contains(listQuery) || ipText.contains(listQuery)) {
                            listMatches.add(device);
                        }
                    }
                } else {
                    listMatches.addAll(shown);
                }
                return listMatches;
            case 8:
                NetworkAdapter networkAdapter = (NetworkAdapter) this.target;
                String networkQuery = (String) this.argument;
                ArrayList networkMatches = new ArrayList();
                // Reloads the SSID groups from the database each time the filter runs.
                ArrayList groups = new NetworkRepository(networkAdapter.getSafeContext()).getSsidGroups();
                if (!TextHelper.isBlank(networkQuery)) {
                    for (int i = 0; i < groups.size(); i++) {
                        NetworkGroup networkGroup = (NetworkGroup) groups.get(i);
                        String ssidText = networkGroup.ssid.toLowerCase();
                        // The device count is compared as a decimal string, so the query "3"
                        // matches groups with 3 or 13 devices as well as any SSID containing "3".
                        String countText = String.valueOf(networkGroup.deviceCount);
                        if (ssidText.contains(networkQuery) || countText.contains(networkQuery)) {
                            networkMatches.add(networkGroup);
                        }
                    }
                } else {
                    networkMatches.addAll(groups);
                }
                // Runs after filtering, so it only reorders the groups that are kept.
                networkAdapter.moveSelectedToTop(networkMatches);
                return networkMatches;
            case 9:
                // Full scan: probe the subnet, then resolve host names, MAC addresses and device names
                MainActivity.MainScreen mainScreen = (MainActivity.MainScreen) this.target;
                String ssid = (String) this.argument;
                Context screenContext = mainScreen.getScreenContext();
                // The scan state is stored on the screen before any work starts; its running flag,
                // resolver, context, preferences and view model are read throughout the stages
                // below.
                ScanJob state = new ScanJob(screenContext, MainActivity.viewModel, mainScreen.binding.progress);
                mainScreen.scanJob = state;
                state.running.set(true);
                // Final result list; the WiFi and DHCP results are always its first two entries
                // when network info was found.
                List<DeviceInfo> devices = Collections.synchronizedList(new ArrayList());
                // When no network info comes back, or the scan has already been stopped, every
                // probing stage is skipped, and the naming stage and final progress still run on
                // an empty list.
                app.netinfo.NetworkInfo networkInfo = new NetworkInfoProvider(screenContext).collectNetworkInfo();
                if (networkInfo != null && state.running.get()) {
                    // The IPs of the two first results are kept as ownIp and gatewayIp, so that
                    // later stages can skip addresses already listed.
                    ProbeResultBuilder builder = new ProbeResultBuilder(screenContext, ssid, networkInfo);
                    DeviceInfo ownDevice = builder.buildWifiResult();
                    DeviceInfo gatewayDevice = builder.buildDhcpResult();
                    devices.add(ownDevice);
                    devices.add(gatewayDevice);
                    String ownIp = ownDevice.ip;
                    String gatewayIp = gatewayDevice.ip;
                    ReachabilityProbe prober = state.prober;
                    ScanRequest scanRequest = new ScanRequest(screenContext, prober, ownIp);
                    // Progress goes to 5 after setup, 50 after the probe stage and 100 before
                    // saving.
                    state.setProgress(5);
                    // Shared with every probe task: the map collects MAC addresses keyed by IP,
                    // and the list collects the addresses that responded; both types allow writes
                    // from many threads at once.
                    ConcurrentHashMap macsByIp = new ConcurrentHashMap();
                    CopyOnWriteArrayList respondingIps = new CopyOnWriteArrayList();
                    AtomicBoolean running = state.running;
                    String subnetPrefix = TextHelper.subnetPrefix(ownIp);
                    // Sized to the 254 tasks submitted in the loop below, so await returns only
                    // once each task has counted down.
                    CompletionListener latch = new CompletionListener(254);
                    ThreadPoolExecutor probePool = ColorUtils.createExecutor(latch, "IPS");
                    MacResolver macResolver = new MacResolver(prober);
                    // While the scan runs, each submission is followed by a 10 ms pause; once it
                    // is stopped, the remaining tasks are still queued, without pauses, so the
                    // latch can still reach zero.
                    for (int i = 1; i <= 254; i++) {
                        String address = subnetPrefix + i;
                        probePool.execute(new ScanRetryTask(scanRequest, running, address, macResolver, macsByIp, respondingIps, latch));
                        if (running.get()) {
                            try {
                                TimeUnit.MILLISECONDS.sleep(10L);
                            } catch (InterruptedException ignored) {
                            }
                        }
                    }
                    try {
                        // An interrupt ends the wait early and the scan goes on with whatever the
                        // tasks have recorded so far.
                        latch.await();
                    } catch (InterruptedException ignored) {
                    }
                    synchronized (latch.lock) {
                    }
                    synchronized (latch.lock) {
                    }
                    // The pool is shut down only after the wait, so no task is cut off before it
                    // counts down.
                    ColorUtils.shutdownExecutor(probePool);
                    // Turns each responding address into a device, skipping the two IPs already in
                    // the list; an address listed twice gives two entries.
                    for (int i = 0; i < respondingIps.size(); i++) {
                        DeviceInfo device = builder.buildLinkResult((String) respondingIps.get(i));
                        if (!device.ip.equals(ownIp) && !device.ip.equals(gatewayIp)) {
                            devices.add(device);
                        }
                    }
                    state.setProgress(50);
                    // Second stage: one DNS lookup per responding address, with the results going
                    // into hostsByIp keyed by IP and the DHCP result's IP passed to every
                    // task.
                    LookupContext lookupContext = new LookupContext(23);
                    ConcurrentHashMap hostsByIp = new ConcurrentHashMap();
                    int respondingCount = respondingIps.size();
                    CompletionListener lookupLatch = new CompletionListener(respondingCount);
                    ThreadPoolExecutor lookupPool = ColorUtils.createExecutor(lookupLatch, "HOSTNAME RESOLVER");
                    // Unlike the probe loop, this loop pauses 10 ms after every submission,
                    // whether or not the scan was stopped.
                    for (int i = 0; i < respondingCount; i++) {
                        lookupPool.execute(new DnsLookupTask(lookupContext, (String) respondingIps.get(i), gatewayIp, hostsByIp, lookupLatch));
                        try {
                            TimeUnit.MILLISECONDS.sleep(10L);
                        } catch (InterruptedException ignored) {
                        }
                    }
                    try {
                        lookupLatch.await();
                    } catch (InterruptedException ignored) {
                    }
                    ColorUtils.shutdownExecutor(lookupPool);
                    // Fills in host names from the lookup results only where the current host is
                    // invalid; an address with no lookup result gets an empty host.
                    for (int i = 0; i < devices.size(); i++) {
                        DeviceInfo device = devices.get(i);
                        if (!StringUtils.isHostName(device.host)) {
                            device.host = (String) hostsByIp.getOrDefault(device.ip, "");
                        }
                        if (device.deviceType == 0) {
                            // This device: read the MAC address of the wlan0 interface
                            String mac = "";
                            try {
                                Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
                                if (networkInterfaces != null) {
                                    List interfaces = Collections.list(networkInterfaces);
                                    int interfaceCount = interfaces.size();
                                    for (int j = 0; j < interfaceCount; j++) {
                                        NetworkInterface networkInterface = (NetworkInterface) interfaces.get(j);
                                        if (networkInterface == null || !networkInterface.getName().equalsIgnoreCase("wlan0")) {
                                            continue;
                                        }
                                        byte[] hardwareAddress = networkInterface.getHardwareAddress();
                                        if (hardwareAddress == null) {
                                            continue;
                                        }
                                        StringBuilder macBuilder = new StringBuilder();
                                        int length = hardwareAddress.length;
                                        for (int k = 0; k < length; k++) {
                                            // %02X prints each byte as two upper-case hex digits,
                                            // treating negative bytes as unsigned, so the bytes
                                            // 0x0A and -1 give "0A:FF:" before the trailing colon
                                            // is removed.
                                            macBuilder.append(String.format("%02X:", Byte.valueOf(hardwareAddress[k])));
                                        }
                                        if (macBuilder.length() > 0) {
                                            macBuilder.deleteCharAt(macBuilder.length() - 1);
                                        }
                                        String formattedMac = macBuilder.toString();
                                        // Only the first wlan0 entry whose formatted address
                                        // passes isValidMac is used; if none does, this device
                                        // keeps an empty MAC.
                                        if (StringUtils.isValidMac(formattedMac)) {
                                            mac = formattedMac;
                                            break;
                                        }
                                    }
                                }
                            } catch (SocketException ignored) {
                                mac = "";
                            }
                            device.mac = mac;
                        } else {
                            // Other devices: look up a MAC address stored earlier for this host name
                            Context context = state.context;
                            String host = device.host;
                            String mac;
                            if (StringUtils.isHostName(host)) {
                                // The host-to-MAC map is kept as one JSON object string in the
                                // shared preferences; a parse failure part way through leaves the
                                // entries read so far, and a bad string leaves the map empty.
                                String savedMap = PreferenceStore.getPrefs(context).getString("json_map_host_mac", "");
                                HashMap hostMacs = new HashMap();
                                if (!savedMap.isEmpty()) {
                                    try {
                                        JSONObject stored = new JSONObject(savedMap);
                                        Iterator<String> keys = stored.keys();
                                        while (keys.hasNext()) {
                                            String key = keys.next();
                                            hostMacs.put(key, stored.getString(key));
                                        }
                                    } catch (JSONException ignored) {
                                    }
                                }
                                if (hostMacs.containsKey(host)) {
                                    mac = (String) hostMacs.get(host);
                                    if (mac == null) {
                                        mac = "";
                                    }
                                } else {
                                    mac = "";
                                }
                            } else {
                                mac = "";
                            }
                            // A stored value that fails the MAC check is cleared, so the device
                            // never carries a malformed MAC.
                            if (!StringUtils.isValidMac(mac)) {
                                mac = "";
                            }
                            device.mac = mac;
                        }
                    }
                    // Up to API level 31, the resolver fills the shared IP map for the values that
                    // FieldExtractor(0) takes from each device, and the results then replace each
                    // listed device's MAC by IP.
                    if (Build.VERSION.SDK_INT <= 31) {
                        String ownSubnet = TextHelper.subnetPrefix(ownIp);
                        List ips = (List) devices.stream().map(new FieldExtractor(0)).collect(Collectors.toList());
                        new MacResolver(state.prober).resolveAll(macsByIp, ips, ownIp);
                        for (int i = 0; i < devices.size(); i++) {
                            DeviceInfo device = devices.get(i);
                            if (device != null && macsByIp.containsKey(device.ip)) {
                                device.mac = (String) macsByIp.get(device.ip);
                            }
                        }
                        // Any resolved address in the same subnet whose MAC, compared ignoring
                        // case, matches no listed device is added as a new device; this catches
                        // hosts that answered the resolver but not the probes.
                        for (Map.Entry entry : (Set<Map.Entry>) macsByIp.entrySet()) {
                            String ip = (String) entry.getKey();
                            String mac = (String) entry.getValue();
                            if (TextHelper.subnetPrefix(ip).equals(ownSubnet)) {
                                boolean unlisted = true;
                                for (int i = 0; i < devices.size(); i++) {
                                    DeviceInfo listed = devices.get(i);
                                    if (listed != null && mac.equalsIgnoreCase(listed.mac)) {
                                        unlisted = false;
                                    }
                                }
                                if (unlisted) {
                                    DeviceInfo found = builder.buildLinkResult(ip);
                                    found.mac = mac;
                                    devices.add(found);
                                }
                            }
                        }
                    }
                    // Adds the pairings from this scan to the stored host-to-MAC map without
                    // replacing existing entries, so the first MAC seen for a host name is kept; a
                    // host stored with MAC A and now seen with MAC B stays mapped to A.
                    PreferenceStore prefs = state.preferences;
                    if (!devices.isEmpty()) {
                        String savedMap = PreferenceStore.getPrefs(prefs.context).getString("json_map_host_mac", "");
                        HashMap hostMacs = new HashMap();
                        if (!savedMap.isEmpty()) {
                            try {
                                JSONObject stored = new JSONObject(savedMap);
                                Iterator<String> keys = stored.keys();
                                while (keys.hasNext()) {
                                    String key = keys.next();
                                    hostMacs.put(key, stored.getString(key));
                                }
                            } catch (JSONException ignored) {
                            }
                        }
                        for (int i = 0; i < devices.size(); i++) {
                            DeviceInfo device = devices.get(i);
                            if (device != null) {
                                String host = device.host;
                                String mac = device.mac;
                                if (StringUtils.isHostName(host) && StringUtils.isValidMac(mac) && !hostMacs.containsKey(host)) {
                                    hostMacs.put(host, mac);
                                }
                            }
                        }
                        // The whole map is written back as one JSON string; apply() updates the
                        // in-memory preferences at once and saves to disk in the background.
                        String mapJson = new JSONObject(hostMacs).toString();
                        SharedPreferences.Editor editor = PreferenceStore.getPrefs(prefs.context).edit();
                        editor.putString("json_map_host_mac", mapJson);
                        editor.apply();
                    }
                    // Reverse lookup for devices with a valid MAC but no valid host: the map is
                    // read back from the preferences, which already holds the entries just added,
                    // and the first key whose value equals the MAC exactly, case included, becomes
                    // the host, while no match sets the host to "".
                    if (!devices.isEmpty()) {
                        for (int i = 0; i < devices.size(); i++) {
                            DeviceInfo device = devices.get(i);
                            if (device != null) {
                                String mac = device.mac;
                                if (!StringUtils.isHostName(device.host) && StringUtils.isValidMac(mac)) {
                                    Context context = state.context;
                                    String host = "";
                                    if (StringUtils.isValidMac(mac)) {
                                        HashMap hostMacs = new HashMap();
                                        String savedMap = PreferenceStore.getPrefs(context).getString("json_map_host_mac", "");
                                        if (!savedMap.isEmpty()) {
                                            try {
                                                JSONObject stored = new JSONObject(savedMap);
                                                Iterator<String> keys = stored.keys();
                                                while (keys.hasNext()) {
                                                    String key = keys.next();
                                                    hostMacs.put(key, stored.getString(key));
                                                }
                                            } catch (JSONException ignored) {
                                            }
                                        }
                                        if (hostMacs.containsValue(mac)) {
                                            Iterator it = hostMacs.entrySet().iterator();
                                            while (true) {
                                                if (!it.hasNext()) {
                                                    break;
                                                }
                                                Map.Entry hostMac = (Map.Entry) it.next();
                                                if (((String) hostMac.getValue()).equals(mac)) {
                                                    host = (String) hostMac.getKey();
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    device.host = host;
                                }
                            }
                        }
                    }
                }
                // The naming stage runs even when network info was missing, in which case it just
                // loops over an empty list.
                Context context = state.context;
                if (!devices.isEmpty()) {
                    for (int i = 0; i < devices.size(); i++) {
                        DeviceInfo device = devices.get(i);
                        // The name-resolution preference is read again for every device.
                        if (state.preferences.isNameResolutionEnabled()) {
                            DeviceNameResolver deviceNameResolver = new DeviceNameResolver(context, device);
                            // A name already set, for example by the builder, is kept, and only a
                            // blank one is resolved.
                            if (TextHelper.isBlank(device.name)) {
                                device.name = deviceNameResolver.resolveDeviceName();
                            }
                            if (StringUtils.isHostName(device.host)) {
                                String host = device.host;
                                String brand = "";
                                if (StringUtils.isHostName(host)) {
                                    // Takes the first vendor entry, in the map's iteration order,
                                    // whose key occurs in the lower-cased host name, and uses its
                                    // label; an entry with a null key or value is skipped.
                                    Iterator vendors = DeviceNameResolver.VENDORS.entrySet().iterator();
                                    while (true) {
                                        if (!vendors.hasNext()) {
                                            break;
                                        }
                                        Map.Entry vendor = (Map.Entry) vendors.next();
                                        String keyword = (String) vendor.getKey();
                                        PhoneBrand phoneBrand = (PhoneBrand) vendor.getValue();
                                        if (keyword != null && phoneBrand != null && host.toLowerCase().contains(keyword)) {
                                            brand = phoneBrand.label;
                                            break;
                                        }
                                    }
                                }
                                // The vendor label becomes the name when the name is blank;
                                // otherwise it is added after a space, so the name "TV" and the
                                // label "L" give "TV L".
                                if (StringUtils.isValidName(brand)) {
                                    if (TextHelper.isBlank(device.name)) {
                                        device.name = brand;
                                    } else {
                                        device.name = device.name + " " + brand;
                                    }
                                }
                            }
                        }
                        // The icon type is worked out for every device, whether or not name
                        // resolution is on, and a new helper is created each time.
                        device.iconType = new DeviceTypeHelper(context).getIconType(device);
                    }
                }
                state.setProgress(100);
                // Results are saved only while the view model still reports loading and the list
                // is not empty; each device is inserted separately.
                if (state.viewModel.isLoading() && !devices.isEmpty()) {
                    NetworkRepository repository = new NetworkRepository(state.context);
                    for (int i = 0; i < devices.size(); i++) {
                        repository.insertDevice(devices.get(i));
                    }
                }
                state.running.set(false);
                // The same list is returned whether or not it was saved, with the WiFi and DHCP
                // results first when network info was found.
                return devices;
            case 10:
                // Resolves the display name for the device being port-scanned, using that activity
                // as the context.
                PortScannerActivity portActivity = (PortScannerActivity) this.target;
                DeviceInfo portDevice = (DeviceInfo) this.argument;
                return new DeviceNameResolver(portActivity, portDevice).resolveDeviceName();
            case 11:
                // Number of saved devices for the given SSID
                Context countContext = (Context) this.target;
                String countSsid = (String) this.argument;
                // An invalid SSID gives 0 without touching the database.
                if (!StringUtils.isValidSsid(countSsid)) {
                    return 0;
                }
                String[] columns = {"id"};
                String[] selectionArgs = {countSsid};
                Cursor cursor = null;
                int count;
                try {
                    // The SSID is passed as a bound argument, not spliced into the SQL, and only
                    // the id column is read, because just the row count is needed.
                    cursor = NetworkRepository.getDatabase(countContext).getReadableDatabase().query("network_scanner", columns, "ssid= ?", selectionArgs, null, null, null);
                    count = cursor.getCount();
                } catch (Throwable e) {
                    if (cursor != null) {
                        cursor.close();
                    }
                    return 0;
                }
                cursor.close();
                // The int is autoboxed to an Integer for the Object return.
                return count;
            default:
                // Any kind outside 0 to 11 lands here and returns the int array of widget IDs
                // bound to WidgetProvider in this package.
                Context widgetContext = (Context) this.target;
                AppWidgetManager widgetManager = (AppWidgetManager) this.argument;
                return widgetManager.getAppWidgetIds(new ComponentName(widgetContext, WidgetProvider.class));
        }
    }

}
