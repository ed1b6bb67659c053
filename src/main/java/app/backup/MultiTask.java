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
import app.netinfo.NetBindingUtils;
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
import app.devices2.ScanViewModel;

import scanner.storage.NetworkRepository;

import settings.PreferenceStore;

import base.AbstractValue;
import app.util.ColorUtils;
import model.DeviceInfo;
import model.NetworkGroup;
import app.util.StringUtils;
import text.TextUtils2;
import lookup.LookupContext;
import resolver.ResolverSource;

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
        int a = this.kind;
        switch (a) {
            case 0: {
                // Copies the picked document into the backup folder
                BackupRestoreActivity b = (BackupRestoreActivity) this.target;
                Uri c = (Uri) this.argument;
                // Called before the content resolver is checked, so it runs even when the import
                // later returns null.
                TextUtils2.ensureStorage(b);
                ContentResolver contentResolver = b.getContentResolver();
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
                try (Cursor cursor = contentResolver.query(c, null, null, null, null)) {
                    if (cursor != null && cursor.moveToFirst()) {
                        // This is the standard OpenableColumns display-name column; getColumnIndex
                        // returns -1 when the provider does not supply it, and the import then
                        // copies nothing.
                        int columnIndex = cursor.getColumnIndex("_display_name");
                        if (columnIndex != -1) {
                            try (InputStream openInputStream2 = contentResolver.openInputStream(c)) {
                                if (openInputStream2 != null) {
                                    String fileName = cursor.getString(columnIndex);
                                    String safeName = null;
                                    if (!TextUtils2.isBlank(fileName)) {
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
                                        file = new File(TextUtils2.getBackupDir(b), safeName);
                                        try (OutputStream fos = Files.newOutputStream(file.toPath())) {
                                            // Copies in 4096-byte chunks; only the count returned
                                            // by read is written, so a short final chunk writes no
                                            // stale bytes, and -1 marks the end of the stream.
                                            byte[] buffer = new byte[4096];
                                            while (true) {
                                                int read = openInputStream2.read(buffer);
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
                BackupRestoreActivity b = (BackupRestoreActivity) this.target;
                String c = (String) this.argument;
                // Runs before the export file is created, for every format.
                TextUtils2.ensureStorage(b);
                switch (c) {
                    case "csv": {
                        // The export file is created before any data is read, so it may exist even
                        // when a later step returns null.
                        File file = TextUtils2.createExportFile(b, "csv");
                        NetworkRepository repository = new NetworkRepository(b);
                        // Loads one group per SSID, then the devices of each group one query at a
                        // time inside the loop below.
                        ArrayList groups = repository.getSsidGroups();
                        // A single helper is reused for every row to turn the stored iconType into
                        // a type name.
                        DeviceTypeHelper typeHelper = new DeviceTypeHelper(b);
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
                                    String name = new DeviceNameResolver(b, device).resolveDeviceName();
                                    String type = typeHelper.getDeviceName(device.iconType);
                                    String host = device.host;
                                    String ip = device.ip;
                                    String gateway = device.gateway;
                                    String mask = device.mask;
                                    String dns1 = device.dns1;
                                    String dns2 = device.dns2;
                                    if (StringUtils.isValidSsid(networkGroup.ssid)) {
                                        builder.append(NetBindingUtils.escapeCsv(networkGroup.ssid));
                                    } else {
                                        builder.append("");
                                    }
                                    builder.append(",");
                                    if (!TextUtils2.isBlank(name)) {
                                        builder.append(NetBindingUtils.escapeCsv(name));
                                    } else {
                                        builder.append("");
                                    }
                                    builder.append(",");
                                    if (!TextUtils2.isBlank(type)) {
                                        builder.append(NetBindingUtils.escapeCsv(type));
                                    } else {
                                        builder.append("");
                                    }
                                    builder.append(",");
                                    if (StringUtils.isHostName(host)) {
                                        builder.append(NetBindingUtils.escapeCsv(host));
                                    } else {
                                        builder.append("");
                                    }
                                    builder.append(",");
                                    // Must use the same test as the header at 185, or the columns
                                    // shift by one and every later value lands under the wrong
                                    // heading.
                                    if (Build.VERSION.SDK_INT < 31) {
                                        if (StringUtils.isValidMac(device.mac)) {
                                            boolean macHide = PreferenceStore.getPrefs(b).getBoolean("mac_hide", false);
                                            String mac = device.mac;
                                            if (macHide) {
                                                mac = "";
                                            }
                                            builder.append(NetBindingUtils.escapeCsv(mac));
                                        } else {
                                            builder.append("");
                                        }
                                        builder.append(",");
                                    }
                                    // Only the IP is checked for format; gateway, mask and the two
                                    // DNS values just need to be non-blank.
                                    if (StringUtils.isValidIp(ip)) {
                                        builder.append(NetBindingUtils.escapeCsv(ip));
                                    } else {
                                        builder.append("");
                                    }
                                    builder.append(",");
                                    if (!TextUtils2.isBlank(gateway)) {
                                        builder.append(NetBindingUtils.escapeCsv(gateway));
                                    } else {
                                        builder.append("");
                                    }
                                    builder.append(",");
                                    if (!TextUtils2.isBlank(mask)) {
                                        builder.append(NetBindingUtils.escapeCsv(mask));
                                    } else {
                                        builder.append("");
                                    }
                                    builder.append(",");
                                    if (!TextUtils2.isBlank(dns1)) {
                                        builder.append(NetBindingUtils.escapeCsv(device.dns1));
                                    } else {
                                        builder.append("");
                                    }
                                    builder.append(",");
                                    if (!TextUtils2.isBlank(dns2)) {
                                        builder.append(NetBindingUtils.escapeCsv(dns2));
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
                            File file = TextUtils2.createExportFile(b, "xml");
                            NetworkRepository repository = new NetworkRepository(b);
                            ArrayList groups = repository.getSsidGroups();
                            DeviceTypeHelper typeHelper = new DeviceTypeHelper(b);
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
                                        String name = new DeviceNameResolver(b, device).resolveDeviceName();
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
                                        if (!TextUtils2.isBlank(name)) {
                                            Node child = document.createElement("name");
                                            child.appendChild(document.createTextNode(name));
                                            deviceNode.appendChild(child);
                                        }
                                        if (!TextUtils2.isBlank(type)) {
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
                                                if (PreferenceStore.getPrefs(b).getBoolean("mac_hide", false)) {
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
                                        if (!TextUtils2.isBlank(gateway)) {
                                            Node child = document.createElement("gateway");
                                            child.appendChild(document.createTextNode(gateway));
                                            deviceNode.appendChild(child);
                                        }
                                        if (!TextUtils2.isBlank(mask)) {
                                            Node child = document.createElement("mask");
                                            child.appendChild(document.createTextNode(mask));
                                            deviceNode.appendChild(child);
                                        }
                                        if (!TextUtils2.isBlank(dns1)) {
                                            Node child = document.createElement("dns1");
                                            child.appendChild(document.createTextNode(dns1));
                                            deviceNode.appendChild(child);
                                        }
                                        if (!TextUtils2.isBlank(dns2)) {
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
                        NetworkRepository repository = new NetworkRepository(b);
                        String[] countColumns = {"COUNT(*)"};
                        Cursor countCursor = null;
                        boolean hasRows;
                        try {
                            countCursor = NetworkRepository.getDatabase(b).getReadableDatabase()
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
                            DeviceTypeHelper typeHelper = new DeviceTypeHelper(b);
                            // Overwrites each device's name and iconType in memory only, with the
                            // resolved name and getIconType, so the export holds the values the
                            // lists show, not the raw stored ones.
                            for (int k = 0; k < list.size(); k++) {
                                int iconType = typeHelper.getIconType((DeviceInfo) list.get(k));
                                DeviceNameResolver nameResolver = new DeviceNameResolver(b, (DeviceInfo) list.get(k));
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
                                if (!TextUtils2.isBlank(json)) {
                                    // The name follows the pattern ddMMMyy_HH:mm:ss in the
                                    // device's default locale, so the month abbreviation follows
                                    // the device language, and two exports in the same second get
                                    // the same name and the later one overwrites the earlier.
                                    String fileName = "backup_" + new SimpleDateFormat("ddMMMyy_HH:mm:ss",
                                            Locale.getDefault()).format(new Date()) + ".json";
                                    File file = new File(TextUtils2.getBackupDir(b), fileName);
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
                Context b2 = (Context) this.target;
                File c2 = (File) this.argument;
                // Fetches the roots configured for the fixed provider authority; each entry maps a
                // root name to a directory.
                FileShareRoots pathStrategy = new FileShareRoots(b2, "com.example.wifinetworkscanner.file_provider", c2);
                String canonicalPath;
                try {
                    // Canonicalising resolves symbolic links and ".." segments, so the root test
                    // below compares real locations; if resolving fails, the IOException is
                    // rethrown as IllegalArgumentException.
                    canonicalPath = c2.getCanonicalPath();
                } catch (IOException e) {
                    throw new IllegalArgumentException("Failed to resolve canonical path for " + c2);
                }
                Map.Entry mostSpecific = null;
                // The longest matching root path wins; with roots "/data/files" and
                // "/data/files/backup", the file "/data/files/backup/a.json" picks the second.
                for (Object item : pathStrategy.roots.entrySet()) {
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
                return new Uri.Builder().scheme("content").authority(pathStrategy.authority).encodedPath(encodedPath).build();
            }
            case 3:
                // Resolves the display name for one history row, using the adapter's context.
                HistoryDeviceAdapter b3 = (HistoryDeviceAdapter) this.target;
                DeviceInfo c3 = (DeviceInfo) this.argument;
                return new DeviceNameResolver(b3.getSafeContext(), c3).resolveDeviceName();
            case 4:
                HistoryDeviceAdapter b4 = (HistoryDeviceAdapter) this.target;
                String c4 = (String) this.argument;
                ArrayList arrayList = new ArrayList();
                // Reads the devices for the SSID selected in the adapter's view model straight
                // from the database, so the result reflects stored data, not what the adapter
                // currently shows.
                ArrayList devicesForSsid = new NetworkRepository(b4.getSafeContext()).getDevicesForSsid(b4.viewModel.getSsid());
                if (devicesForSsid != null && !devicesForSsid.isEmpty()) {
                    // A blank query keeps every device; otherwise only devices with at least one
                    // matching field are kept.
                    if (!TextUtils2.isBlank(c4)) {
                        for (int i3 = 0; i3 < devicesForSsid.size(); i3++) {
                            DeviceInfo deviceInfo = (DeviceInfo) devicesForSsid.get(i3);
                            // The query is compared exactly as given against lower-cased fields,
                            // so it must already be lower case for a case-insensitive match;
                            // "phone" can match, but "Phone" never does.
                            String lowerCase = new DeviceNameResolver(b4.getSafeContext(), deviceInfo).resolveDeviceName().toLowerCase();
                            String lowerCase2 = deviceInfo.ssid.toLowerCase();
                            String lowerCase3 = deviceInfo.name.toLowerCase();
                            String lowerCase4 = deviceInfo.ip.toLowerCase();
                            String lowerCase5 = deviceInfo.mac.toLowerCase();
                            String lowerCase6 = deviceInfo.host.toLowerCase();
                            if (lowerCase2.contains(c4) || lowerCase.contains(c4) || lowerCase3.contains(c4) || lowerCase6.contains(c4) || lowerCase5.contains(c4) || lowerCase4.contains(c4)) {
                                // The sort key is filled in before sortDevices runs, and only for
                                // devices that are kept; the blank-query path below does the same
                                // for every device.
                                deviceInfo.online = MainActivity.deviceAdapter != null && MainActivity.deviceAdapter.containsDevice(deviceInfo);
                                arrayList.add(deviceInfo);
                            }
                        }
                    } else {
                        for (int i4 = 0; i4 < devicesForSsid.size(); i4++) {
                            DeviceInfo deviceInfo2 = (DeviceInfo) devicesForSsid.get(i4);
                            deviceInfo2.online = MainActivity.deviceAdapter != null && MainActivity.deviceAdapter.containsDevice(deviceInfo2);
                        }
                        arrayList.addAll(devicesForSsid);
                    }
                }
                // Sorts in place, even when the list is empty or no SSID data was found.
                b4.sortDevices(arrayList);
                return arrayList;
            case 5:
                // Resolves the display name for the device on the details screen, using that
                // activity as the context.
                DeviceDetailsActivity b5 = (DeviceDetailsActivity) this.target;
                DeviceInfo c5 = (DeviceInfo) this.argument;
                return new DeviceNameResolver(b5, c5).resolveDeviceName();
            case 6:
                // Resolves the display name for one device row, using the adapter's context.
                DeviceAdapter b6 = (DeviceAdapter) this.target;
                DeviceInfo c6 = (DeviceInfo) this.argument;
                return new DeviceNameResolver(b6.getSafeContext(), c6).resolveDeviceName();
            case 7:
                DeviceAdapter b7 = (DeviceAdapter) this.target;
                String c7 = (String) this.argument;
                // Filters the adapter's current filteredItems in memory, with no database read and
                // no sort-key update, and it always returns a new list, so the adapter's own list
                // is not changed here.
                ArrayList arrayList2 = b7.filteredItems;
                ArrayList arrayList3 = new ArrayList();
                if (!TextUtils2.isBlank(c7)) {
                    for (int i6 = 0; i6 < arrayList2.size(); i6++) {
                        DeviceInfo deviceInfo3 = (DeviceInfo) arrayList2.get(i6);
                        String lowerCase7 = new DeviceNameResolver(b7.getSafeContext(), deviceInfo3).resolveDeviceName().toLowerCase();
                        String lowerCase8 = deviceInfo3.ssid.toLowerCase();
                        String lowerCase9 = deviceInfo3.name.toLowerCase();
                        String lowerCase10 = deviceInfo3.ip.toLowerCase();
                        String lowerCase11 = deviceInfo3.mac.toLowerCase();
                        String lowerCase12 = deviceInfo3.host.toLowerCase();
                        // Same six-field substring match as the history filter; the query has to
                        // be lower case already to match case-insensitively.
                        if (lowerCase8.contains(c7) || lowerCase7.contains(c7) || lowerCase9.contains(c7) || lowerCase12.contains(c7) || lowerCase11.contains(c7) || lowerCase10.contains(c7)) {
                            arrayList3.add(deviceInfo3);
                        }
                    }
                } else {
                    arrayList3.addAll(arrayList2);
                }
                return arrayList3;
            case 8:
                NetworkAdapter b8 = (NetworkAdapter) this.target;
                String c8 = (String) this.argument;
                ArrayList arrayList4 = new ArrayList();
                // Reloads the SSID groups from the database each time the filter runs.
                ArrayList arrayList5 = new NetworkRepository(b8.getSafeContext()).getSsidGroups();
                if (!TextUtils2.isBlank(c8)) {
                    for (int i7 = 0; i7 < arrayList5.size(); i7++) {
                        NetworkGroup networkGroup = (NetworkGroup) arrayList5.get(i7);
                        String lowerCase13 = networkGroup.ssid.toLowerCase();
                        // The device count is compared as a decimal string, so the query "3"
                        // matches groups with 3 or 13 devices as well as any SSID containing "3".
                        String valueOf = String.valueOf(networkGroup.deviceCount);
                        if (lowerCase13.contains(c8) || valueOf.contains(c8)) {
                            arrayList4.add(networkGroup);
                        }
                    }
                } else {
                    arrayList4.addAll(arrayList5);
                }
                // Runs after filtering, so it only reorders the groups that are kept.
                b8.moveSelectedToTop(arrayList4);
                return arrayList4;
            case 9:
                // Full scan: probe the subnet, then resolve host names, MAC addresses and device names
                MainActivity.MainScreen mainScreen = (MainActivity.MainScreen) this.target;
                String str = (String) this.argument;
                Context screenContext = mainScreen.getScreenContext();
                // The scan state is stored on the screen before any work starts; its running flag,
                // resolver, context, preferences and view model are read throughout the stages
                // below.
                ScanJob state = new ScanJob(screenContext, MainActivity.viewModel, mainScreen.binding.progress);
                mainScreen.scanJob = state;
                ((AtomicBoolean) state.running).set(true);
                // Final result list; the WiFi and DHCP results are always its first two entries
                // when network info was found.
                List<DeviceInfo> synchronizedList = Collections.synchronizedList(new ArrayList());
                // When no network info comes back, or the scan has already been stopped, every
                // probing stage is skipped, and the naming stage and final progress still run on
                // an empty list.
                app.netinfo.NetworkInfo networkInfoProvider = new NetworkInfoProvider(screenContext).collectNetworkInfo();
                if (networkInfoProvider != null && ((AtomicBoolean) state.running).get()) {
                    // The IPs of the two first results are kept as str2 and str3, so that later
                    // stages can skip addresses already listed.
                    ProbeResultBuilder builder = new ProbeResultBuilder(screenContext, str, networkInfoProvider);
                    DeviceInfo buildWifiResult = builder.buildWifiResult();
                    DeviceInfo buildDhcpResult = builder.buildDhcpResult();
                    synchronizedList.add(buildWifiResult);
                    synchronizedList.add(buildDhcpResult);
                    String str2 = buildWifiResult.ip;
                    String str3 = buildDhcpResult.ip;
                    ResolverSource resolverSource = (ResolverSource) state.resolverSource;
                    ScanRequest params = new ScanRequest(screenContext, resolverSource, str2);
                    // Progress goes to 5 after setup, 50 after the probe stage and 100 before
                    // saving.
                    state.setProgress(5);
                    // Shared with every probe task: the map collects MAC addresses keyed by IP,
                    // and the list collects the addresses that responded; both types allow writes
                    // from many threads at once.
                    ConcurrentHashMap concurrentHashMap = new ConcurrentHashMap();
                    CopyOnWriteArrayList copyOnWriteArrayList = new CopyOnWriteArrayList();
                    AtomicBoolean atomicBoolean = (AtomicBoolean) state.running;
                    String subnetPrefix = TextUtils2.subnetPrefix(str2);
                    // Sized to the 254 tasks submitted in the loop below, so await returns only
                    // once each task has counted down.
                    CompletionListener latch = new CompletionListener(254);
                    ThreadPoolExecutor executorService = ColorUtils.createExecutor(latch, "IPS");
                    MacResolver macResolver = new MacResolver(resolverSource);
                    // While the scan runs, each submission is followed by a 10 ms pause; once it
                    // is stopped, the remaining tasks are still queued, without pauses, so the
                    // latch can still reach zero.
                    for (int i8 = 1; i8 <= 254; i8++) {
                        String str4 = subnetPrefix + i8;
                        executorService.execute(new ScanRetryTask(params, atomicBoolean, str4, macResolver, concurrentHashMap, copyOnWriteArrayList, latch));
                        if (atomicBoolean.get()) {
                            try {
                                TimeUnit.MILLISECONDS.sleep(10L);
                            } catch (InterruptedException unused2) {
                            }
                        }
                    }
                    try {
                        // An interrupt ends the wait early and the scan goes on with whatever the
                        // tasks have recorded so far.
                        latch.await();
                    } catch (InterruptedException unused3) {
                    }
                    synchronized (latch.lock) {
                    }
                    synchronized (latch.lock) {
                    }
                    // The pool is shut down only after the wait, so no task is cut off before it
                    // counts down.
                    ColorUtils.shutdownExecutor(executorService);
                    synchronizedList.size();
                    // Turns each responding address into a device, skipping the two IPs already in
                    // the list; an address listed twice gives two entries.
                    for (int i9 = 0; i9 < copyOnWriteArrayList.size(); i9++) {
                        DeviceInfo buildLinkResult = builder.buildLinkResult((String) copyOnWriteArrayList.get(i9));
                        if (!buildLinkResult.ip.equals(str2) && !buildLinkResult.ip.equals(str3)) {
                            synchronizedList.add(buildLinkResult);
                        }
                    }
                    state.setProgress(50);
                    // Second stage: one DNS lookup per responding address, with the results going
                    // into concurrentHashMap2 keyed by IP and the DHCP result's IP passed to every
                    // task.
                    LookupContext lookupContext = new LookupContext(23);
                    ConcurrentHashMap concurrentHashMap2 = new ConcurrentHashMap();
                    int size = copyOnWriteArrayList.size();
                    CompletionListener completionListener = new CompletionListener(size);
                    ThreadPoolExecutor executorService2 = ColorUtils.createExecutor(completionListener, "HOSTNAME RESOLVER");
                    // Unlike the probe loop, this loop pauses 10 ms after every submission,
                    // whether or not the scan was stopped.
                    for (int i10 = 0; i10 < size; i10++) {
                        executorService2.execute(new DnsLookupTask(lookupContext, (String) copyOnWriteArrayList.get(i10), str3, concurrentHashMap2, completionListener));
                        try {
                            TimeUnit.MILLISECONDS.sleep(10L);
                        } catch (InterruptedException unused4) {
                        }
                    }
                    try {
                        completionListener.await();
                    } catch (InterruptedException unused5) {
                    }
                    ColorUtils.shutdownExecutor(executorService2);
                    // Fills in host names from the lookup results only where the current host is
                    // invalid; an address with no lookup result gets an empty host.
                    for (int i11 = 0; i11 < synchronizedList.size(); i11++) {
                        DeviceInfo deviceInfo4 = synchronizedList.get(i11);
                        if (!StringUtils.isHostName(deviceInfo4.host)) {
                            deviceInfo4.host = (String) concurrentHashMap2.getOrDefault(deviceInfo4.ip, "");
                        }
                        if (deviceInfo4.deviceType == 0) {
                            // This device: read the MAC address of the wlan0 interface
                            String str5 = "";
                            try {
                                Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
                                if (networkInterfaces != null) {
                                    List list = Collections.list(networkInterfaces);
                                    int size2 = list.size();
                                    for (int i12 = 0; i12 < size2; i12++) {
                                        NetworkInterface networkInterface = (NetworkInterface) list.get(i12);
                                        if (networkInterface == null || !networkInterface.getName().equalsIgnoreCase("wlan0")) {
                                            continue;
                                        }
                                        byte[] hardwareAddress = networkInterface.getHardwareAddress();
                                        if (hardwareAddress == null) {
                                            continue;
                                        }
                                        StringBuilder sb = new StringBuilder();
                                        int length = hardwareAddress.length;
                                        for (int i13 = 0; i13 < length; i13++) {
                                            // %02X prints each byte as two upper-case hex digits,
                                            // treating negative bytes as unsigned, so the bytes
                                            // 0x0A and -1 give "0A:FF:" before the trailing colon
                                            // is removed.
                                            sb.append(String.format("%02X:", Byte.valueOf(hardwareAddress[i13])));
                                        }
                                        if (sb.length() > 0) {
                                            sb.deleteCharAt(sb.length() - 1);
                                        }
                                        String sb2 = sb.toString();
                                        // Only the first wlan0 entry whose formatted address
                                        // passes isValidMac is used; if none does, this device
                                        // keeps an empty MAC.
                                        if (StringUtils.isValidMac(sb2)) {
                                            str5 = sb2;
                                            break;
                                        }
                                    }
                                }
                            } catch (SocketException unused6) {
                                str5 = "";
                            }
                            deviceInfo4.mac = str5;
                        } else {
                            // Other devices: look up a MAC address stored earlier for this host name
                            Context context = (Context) state.context;
                            String host = deviceInfo4.host;
                            String str5;
                            if (StringUtils.isHostName(host)) {
                                // The host-to-MAC map is kept as one JSON object string in the
                                // shared preferences; a parse failure part way through leaves the
                                // entries read so far, and a bad string leaves the map empty.
                                String string = PreferenceStore.getPrefs(context).getString("json_map_host_mac", "");
                                HashMap hashMap = new HashMap();
                                if (!string.isEmpty()) {
                                    try {
                                        JSONObject jSONObject = new JSONObject(string);
                                        Iterator<String> keys = jSONObject.keys();
                                        while (keys.hasNext()) {
                                            String next = keys.next();
                                            hashMap.put(next, jSONObject.getString(next));
                                        }
                                    } catch (JSONException unused) {
                                    }
                                }
                                if (hashMap.containsKey(host)) {
                                    str5 = (String) hashMap.get(host);
                                    if (str5 == null) {
                                        str5 = "";
                                    }
                                } else {
                                    str5 = "";
                                }
                            } else {
                                str5 = "";
                            }
                            // A stored value that fails the MAC check is cleared, so the device
                            // never carries a malformed MAC.
                            if (!StringUtils.isValidMac(str5)) {
                                str5 = "";
                            }
                            deviceInfo4.mac = str5;
                        }
                    }
                    // Up to API level 31, the resolver fills the shared IP map for the values that
                    // FieldExtractor(0) takes from each device, and the results then replace each
                    // listed device's MAC by IP.
                    if (Build.VERSION.SDK_INT <= 31) {
                        String subnetPrefix2 = TextUtils2.subnetPrefix(str2);
                        List list2 = (List) synchronizedList.stream().map(new FieldExtractor(0)).collect(Collectors.toList());
                        new MacResolver((ResolverSource) state.resolverSource).resolveAll(concurrentHashMap, list2, str2);
                        for (int i15 = 0; i15 < synchronizedList.size(); i15++) {
                            DeviceInfo deviceInfo5 = synchronizedList.get(i15);
                            if (deviceInfo5 != null && concurrentHashMap.containsKey(deviceInfo5.ip)) {
                                deviceInfo5.mac = (String) concurrentHashMap.get(deviceInfo5.ip);
                            }
                        }
                        // Any resolved address in the same subnet whose MAC, compared ignoring
                        // case, matches no listed device is added as a new device; this catches
                        // hosts that answered the resolver but not the probes.
                        for (Map.Entry entry : (Set<Map.Entry>) concurrentHashMap.entrySet()) {
                            String str6 = (String) entry.getKey();
                            String str7 = (String) entry.getValue();
                            if (TextUtils2.subnetPrefix(str6).equals(subnetPrefix2)) {
                                boolean z = true;
                                for (int i16 = 0; i16 < synchronizedList.size(); i16++) {
                                    DeviceInfo deviceInfo6 = synchronizedList.get(i16);
                                    if (deviceInfo6 != null && str7.equalsIgnoreCase(deviceInfo6.mac)) {
                                        z = false;
                                    }
                                }
                                if (z) {
                                    DeviceInfo buildLinkResult2 = builder.buildLinkResult(str6);
                                    buildLinkResult2.mac = str7;
                                    synchronizedList.add(buildLinkResult2);
                                }
                            }
                        }
                    }
                    // Adds the pairings from this scan to the stored host-to-MAC map without
                    // replacing existing entries, so the first MAC seen for a host name is kept; a
                    // host stored with MAC A and now seen with MAC B stays mapped to A.
                    PreferenceStore p = (PreferenceStore) state.preferences;
                    if (!synchronizedList.isEmpty()) {
                        String string = PreferenceStore.getPrefs(p.context).getString("json_map_host_mac", "");
                        HashMap hashMap = new HashMap();
                        if (!string.isEmpty()) {
                            try {
                                JSONObject jSONObject = new JSONObject(string);
                                Iterator<String> keys = jSONObject.keys();
                                while (keys.hasNext()) {
                                    String next = keys.next();
                                    hashMap.put(next, jSONObject.getString(next));
                                }
                            } catch (JSONException unused7) {
                            }
                        }
                        for (int i17 = 0; i17 < synchronizedList.size(); i17++) {
                            DeviceInfo deviceInfo7 = synchronizedList.get(i17);
                            if (deviceInfo7 != null) {
                                String str8 = deviceInfo7.host;
                                String str9 = deviceInfo7.mac;
                                if (StringUtils.isHostName(str8) && StringUtils.isValidMac(str9) && !hashMap.containsKey(str8)) {
                                    hashMap.put(str8, str9);
                                }
                            }
                        }
                        // The whole map is written back as one JSON string; apply() updates the
                        // in-memory preferences at once and saves to disk in the background.
                        String jSONObject2 = new JSONObject(hashMap).toString();
                        SharedPreferences.Editor edit = PreferenceStore.getPrefs(p.context).edit();
                        edit.putString("json_map_host_mac", jSONObject2);
                        edit.apply();
                    }
                    // Reverse lookup for devices with a valid MAC but no valid host: the map is
                    // read back from the preferences, which already holds the entries just added,
                    // and the first key whose value equals the MAC exactly, case included, becomes
                    // the host, while no match sets the host to "".
                    if (!synchronizedList.isEmpty()) {
                        for (int i18 = 0; i18 < synchronizedList.size(); i18++) {
                            DeviceInfo deviceInfo8 = synchronizedList.get(i18);
                            if (deviceInfo8 != null) {
                                String str10 = deviceInfo8.mac;
                                if (!StringUtils.isHostName(deviceInfo8.host) && StringUtils.isValidMac(str10)) {
                                    Context context = (Context) state.context;
                                    String str11 = "";
                                    if (StringUtils.isValidMac(str10)) {
                                        HashMap hashMap2 = new HashMap();
                                        String string2 = PreferenceStore.getPrefs(context).getString("json_map_host_mac", "");
                                        if (!string2.isEmpty()) {
                                            try {
                                                JSONObject jSONObject3 = new JSONObject(string2);
                                                Iterator<String> keys2 = jSONObject3.keys();
                                                while (keys2.hasNext()) {
                                                    String next2 = keys2.next();
                                                    hashMap2.put(next2, jSONObject3.getString(next2));
                                                }
                                            } catch (JSONException unused8) {
                                            }
                                        }
                                        if (hashMap2.containsValue(str10)) {
                                            Iterator it = hashMap2.entrySet().iterator();
                                            while (true) {
                                                if (!it.hasNext()) {
                                                    break;
                                                }
                                                Map.Entry entry2 = (Map.Entry) it.next();
                                                if (((String) entry2.getValue()).equals(str10)) {
                                                    str11 = (String) entry2.getKey();
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    deviceInfo8.host = str11;
                                }
                            }
                        }
                    }
                }
                // The naming stage runs even when network info was missing, in which case it just
                // loops over an empty list.
                Context context2 = (Context) state.context;
                if (!synchronizedList.isEmpty()) {
                    for (int i19 = 0; i19 < synchronizedList.size(); i19++) {
                        DeviceInfo deviceInfo9 = synchronizedList.get(i19);
                        // The name-resolution preference is read again for every device.
                        if (((PreferenceStore) state.preferences).isNameResolutionEnabled()) {
                            DeviceNameResolver deviceNameResolver = new DeviceNameResolver(context2, deviceInfo9);
                            // A name already set, for example by the builder, is kept, and only a
                            // blank one is resolved.
                            if (TextUtils2.isBlank(deviceInfo9.name)) {
                                deviceInfo9.name = deviceNameResolver.resolveDeviceName();
                            }
                            if (StringUtils.isHostName(deviceInfo9.host)) {
                                String str12 = deviceInfo9.host;
                                String str13 = "";
                                if (StringUtils.isHostName(str12)) {
                                    // Takes the first vendor entry, in the map's iteration order,
                                    // whose key occurs in the lower-cased host name, and uses its
                                    // label; an entry with a null key or value is skipped.
                                    Iterator it2 = DeviceNameResolver.VENDORS.entrySet().iterator();
                                    while (true) {
                                        if (!it2.hasNext()) {
                                            break;
                                        }
                                        Map.Entry entry3 = (Map.Entry) it2.next();
                                        String str14 = (String) entry3.getKey();
                                        PhoneBrand phoneBrand = (PhoneBrand) entry3.getValue();
                                        if (str14 != null && phoneBrand != null && str12.toLowerCase().contains(str14)) {
                                            str13 = phoneBrand.label;
                                            break;
                                        }
                                    }
                                }
                                // The vendor label becomes the name when the name is blank;
                                // otherwise it is added after a space, so the name "TV" and the
                                // label "L" give "TV L".
                                if (StringUtils.isValidName(str13)) {
                                    if (TextUtils2.isBlank(deviceInfo9.name)) {
                                        deviceInfo9.name = str13;
                                    } else {
                                        deviceInfo9.name = deviceInfo9.name + " " + str13;
                                    }
                                }
                            }
                        }
                        // The icon type is worked out for every device, whether or not name
                        // resolution is on, and a new helper is created each time.
                        deviceInfo9.iconType = new DeviceTypeHelper(context2).getIconType(deviceInfo9);
                    }
                }
                state.setProgress(100);
                // Results are saved only while the view model still reports loading and the list
                // is not empty; each device is inserted separately.
                if (((ScanViewModel) state.viewModel).isLoading() && !synchronizedList.isEmpty()) {
                    NetworkRepository repository = new NetworkRepository((Context) state.context);
                    for (int i20 = 0; i20 < synchronizedList.size(); i20++) {
                        repository.insertDevice(synchronizedList.get(i20));
                    }
                }
                ((AtomicBoolean) state.running).set(false);
                // The same list is returned whether or not it was saved, with the WiFi and DHCP
                // results first when network info was found.
                return synchronizedList;
            case 10:
                // Resolves the display name for the device being port-scanned, using that activity
                // as the context.
                PortScannerActivity b9 = (PortScannerActivity) this.target;
                DeviceInfo c9 = (DeviceInfo) this.argument;
                return new DeviceNameResolver(b9, c9).resolveDeviceName();
            case 11:
                // Number of saved devices for the given SSID
                Context b10 = (Context) this.target;
                String c10 = (String) this.argument;
                // An invalid SSID gives 0 without touching the database.
                if (!StringUtils.isValidSsid(c10)) {
                    return 0;
                }
                String[] strArr = {"id"};
                String[] strArr2 = {c10};
                Cursor cursor2 = null;
                int count;
                try {
                    // The SSID is passed as a bound argument, not spliced into the SQL, and only
                    // the id column is read, because just the row count is needed.
                    cursor2 = NetworkRepository.getDatabase(b10).getReadableDatabase().query("network_scanner", strArr, "ssid= ?", strArr2, null, null, null);
                    count = cursor2.getCount();
                } catch (Throwable e) {
                    if (cursor2 != null) {
                        cursor2.close();
                    }
                    return 0;
                }
                cursor2.close();
                // The int is autoboxed to an Integer for the Object return.
                return count;
            default:
                // Any kind outside 0 to 11 lands here and returns the int array of widget IDs
                // bound to WidgetProvider in this package.
                Context b11 = (Context) this.target;
                AppWidgetManager c11 = (AppWidgetManager) this.argument;
                return c11.getAppWidgetIds(new ComponentName(b11, WidgetProvider.class));
        }
    }

}
