package com.obriria.wifinetworkscanner.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.obriria.wifinetworkscanner.R;
import com.obriria.wifinetworkscanner.TestSupport;
import com.obriria.wifinetworkscanner.main.MainActivity;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.dialog.CreateBackupDialog;
import app.dialog.LoadBackupDialog;
import app.netinfo.DeviceNameResolver;
import model.DeviceInfo;
import scanner.storage.NetworkRepository;
import settings.PreferenceStore;
import text.TextHelper;

/**
 * The backup screen's jobs: a backup in each format shared through the chooser, a restore
 * confirmed or cancelled, the picker's error paths, and a JSON backup restored into an empty
 * database.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupRestoreTest {

    private static final String AUTHORITY = "com.example.wifinetworkscanner.file_provider";

    /** A backup in the app's JSON form: one device of network CafeNet. */
    private static final String CAFE_BACKUP = "[{\"ssid\":\"CafeNet\",\"iconType\":21,\"deviceType\":2,"
            + "\"name\":\"Shared Disk\",\"mac\":\"AA:BB:CC:DD:EE:01\",\"host\":\"nas.local\",\"ip\":\"172.16.0.9\","
            + "\"mask\":\"255.255.0.0\",\"gateway\":\"172.16.0.1\",\"dns1\":\"172.16.0.1\",\"dns2\":\"\"}]";

    @Before
    public void setUp() throws Exception {
        TestSupport.resetStatics();
        // FileProvider keeps each authority's roots in a static cache, which would point into an
        // earlier test's data folder.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map) cache.get(null)).clear();
        // The platform's MIME table, which Robolectric leaves empty.
        MimeTypeMap map = MimeTypeMap.getSingleton();
        shadowOf(map).addExtensionMimeTypeMapping("json", "application/json");
        shadowOf(map).addExtensionMimeTypeMapping("xml", "text/xml");
        shadowOf(map).addExtensionMimeTypeMapping("csv", "text/comma-separated-values");
        // Two apps that take a shared file, so ShareUtils offers a chooser.
        PackageManager pm = TestSupport.app().getPackageManager();
        for (String pkg : new String[] {"org.mail", "org.drive"}) {
            ComponentName component = new ComponentName(pkg, pkg + ".Send");
            shadowOf(pm).addActivityIfNotPresent(component);
            IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            try {
                filter.addDataType("*/*");
            } catch (IntentFilter.MalformedMimeTypeException e) {
                throw new AssertionError(e);
            }
            shadowOf(pm).addIntentFilterForActivity(component, filter);
        }
    }

    @Test
    public void createBackupWritesEachFormatAndShares() throws Exception {
        saveDevices();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_backup);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(BackupRestoreActivity.class.getName(), opened.getComponent().getClassName());
        BackupRestoreActivity activity = Robolectric.buildActivity(BackupRestoreActivity.class, opened).setup().get();

        String csv = read(createBackup(activity, R.id.mrbCsv, "text/comma-separated-values"));
        assertEquals("csv", PreferenceStore.getPrefs(activity).getString("backup_type", ""));
        String[] lines = csv.split("\n");
        assertEquals("SSID,NAME,TYPE,HOST,IP,GATEWAY,MASK,DNS1,DNS2", lines[0]);
        assertEquals(4, lines.length);
        assertTrue(csv, csv.contains("HomeNet,Living Room Router,"));
        assertTrue(csv, csv.contains(",router.lan,192.168.1.1,192.168.1.1,255.255.255.0,192.168.1.1,8.8.8.8"));
        assertTrue(csv, csv.contains("HomeNet,\"Printer, 2nd floor\","));
        assertTrue(csv, csv.contains("Office,Desk PC Влад,"));

        String xml = read(createBackup(activity, R.id.mrbXml, "text/xml"));
        assertTrue(xml, xml.contains("<network ssid=\"HomeNet\">"));
        assertTrue(xml, xml.contains("<name>Living Room Router</name>"));
        assertTrue(xml, xml.contains("<host>printer.lan</host>"));
        assertTrue(xml, xml.contains("<network ssid=\"Office\">"));
        assertTrue(xml, xml.contains("<ip>10.0.0.5</ip>"));

        JSONArray json = new JSONArray(read(createBackup(activity, R.id.mrbJson, "application/json")));
        assertEquals(3, json.length());
        assertEquals("json", PreferenceStore.getPrefs(activity).getString("backup_type", ""));
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < json.length(); i++) {
            rows.add(json.getJSONObject(i).getString("ssid") + "|" + json.getJSONObject(i).getString("name")
                    + "|" + json.getJSONObject(i).getInt("iconType") + "|" + json.getJSONObject(i).getString("ip"));
        }
        assertTrue(rows.toString(), rows.contains("HomeNet|Living Room Router|4|192.168.1.1"));
        assertTrue(rows.toString(), rows.contains("Office|Desk PC Влад|3|10.0.0.5"));
    }

    @Test
    public void loadBackupOkImportsDevicesNamesAndIcons() throws Exception {
        BackupRestoreActivity activity = Robolectric.buildActivity(BackupRestoreActivity.class).setup().get();
        LoadBackupDialog dialog = pickBackup(activity, "cafe.json", CAFE_BACKUP);
        assertEquals(View.VISIBLE, activity.binding.progressBar.getVisibility());
        dialog.binding.okButton.performClick();
        TestSupport.await("restore", 10_000, () -> activity.binding.progressBar.getVisibility() == View.INVISIBLE);
        assertEquals(activity.getString(R.string.backup_restored), ShadowToast.getTextOfLatestToast());

        ArrayList devices = new NetworkRepository(activity).getDevicesForSsid("CafeNet");
        assertEquals(1, devices.size());
        DeviceInfo device = (DeviceInfo) devices.get(0);
        assertEquals("172.16.0.9", device.ip);
        assertEquals("AA:BB:CC:DD:EE:01", device.mac);
        assertEquals("nas.local", device.host);
        assertEquals("172.16.0.1", device.gateway);
        assertEquals("Shared Disk", device.name);
        assertEquals(21, device.iconType);
    }

    @Test
    public void loadBackupCancelImportsNothing() throws Exception {
        BackupRestoreActivity activity = Robolectric.buildActivity(BackupRestoreActivity.class).setup().get();
        LoadBackupDialog dialog = pickBackup(activity, "cafe.json", CAFE_BACKUP);
        dialog.binding.cancelButton.performClick();
        TestSupport.await("dialog closed", 5_000, () -> dialog.getDialog() == null);
        assertEquals(View.INVISIBLE, activity.binding.progressBar.getVisibility());
        assertTrue(new NetworkRepository(activity).getSsidGroups().isEmpty());
        assertEquals("", PreferenceStore.getPrefs(activity).getString("AA:BB:CC:DD:EE:01", ""));
        assertEquals(-1, new PreferenceStore(activity).getIconId("AA:BB:CC:DD:EE:01"));
    }

    @Test
    public void loadBackupRejectsNoFileAndInvalidFile() throws Exception {
        BackupRestoreActivity activity = Robolectric.buildActivity(BackupRestoreActivity.class).setup().get();
        activity.binding.loadBackupButton.performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals("application/json", picker.intent.getType());
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        TestSupport.await("toast", 5_000, () -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.no_backup_file_selected), ShadowToast.getTextOfLatestToast());

        activity.binding.loadBackupButton.performClick();
        picker = shadowOf(activity).getNextStartedActivityForResult();
        Uri uri = offer(activity, "notes.json", "this is a shopping list");
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
        TestSupport.await("invalid file toast", 10_000,
                () -> activity.getString(R.string.invalid_backup_file).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.INVISIBLE, activity.binding.progressBar.getVisibility());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("load_backup"));
    }

    /** Below Android 12 the CSV and XML backups hold the MACs, unless the user hides them. */
    @Test
    public void olderAndroidBackupsHoldMacsUnlessHidden() throws Exception {
        saveDevices();
        BackupRestoreActivity activity = Robolectric.buildActivity(BackupRestoreActivity.class).setup().get();
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 30);
        try {
            String csv = read(createBackup(activity, R.id.mrbCsv, "text/comma-separated-values"));
            assertEquals("SSID,NAME,TYPE,HOST,MAC,IP,GATEWAY,MASK,DNS1,DNS2", csv.split("\n")[0]);
            assertTrue(csv, csv.contains(",router.lan,AA:BB:CC:00:00:01,192.168.1.1,"));
            String xml = read(createBackup(activity, R.id.mrbXml, "text/xml"));
            assertTrue(xml, xml.contains("<mac>AA:BB:CC:00:00:01</mac>"));

            PreferenceStore.getPrefs(activity).edit().putBoolean("mac_hide", true).commit();
            csv = read(createBackup(activity, R.id.mrbCsv, "text/comma-separated-values"));
            assertTrue(csv, csv.contains(",router.lan,,192.168.1.1,"));
            xml = read(createBackup(activity, R.id.mrbXml, "text/xml"));
            assertFalse(xml, xml.contains("AA:BB:CC:00:00:01"));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    /** A JSON backup that cannot be written (no backup folder) is not shared. */
    @Test
    public void anUnwrittenJsonBackupIsNotShared() throws Exception {
        saveDevices();
        BackupRestoreActivity activity = Robolectric.buildActivity(BackupRestoreActivity.class).setup().get();
        File folder = TextHelper.getBackupDir(activity);
        folder.getParentFile().mkdirs();
        Files.write(folder.toPath(), new byte[0]);
        activity.binding.createBackupButton.performClick();
        TestSupport.await("create dialog", 5_000,
                () -> activity.getSupportFragmentManager().findFragmentByTag("create_backup") != null);
        CreateBackupDialog dialog = (CreateBackupDialog) activity.getSupportFragmentManager().findFragmentByTag("create_backup");
        dialog.getDialog().findViewById(R.id.mrbJson).performClick();
        dialog.binding.mbOk.performClick();
        for (long end = System.currentTimeMillis() + 3_000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void jsonBackupRestoresIntoEmptyDatabase() throws Exception {
        saveDevices();
        BackupRestoreActivity activity = Robolectric.buildActivity(BackupRestoreActivity.class).setup().get();
        Uri shared = createBackup(activity, R.id.mrbJson, "application/json");
        String backup = read(shared);
        List<String> before = describeAll(activity);
        assertEquals(3, before.size());

        // A fresh install: no saved devices, names or icons.
        NetworkRepository.getDatabase(activity).close();
        assertTrue(activity.deleteDatabase("network_scanner.db"));
        NetworkRepository.instance = null;
        PreferenceStore.getPrefs(activity).edit().clear().commit();
        assertTrue(describeAll(activity).isEmpty());

        // The shared file, saved by the user and picked again.
        LoadBackupDialog dialog = pickBackup(activity, "backup.json", backup);
        dialog.binding.okButton.performClick();
        TestSupport.await("restore", 10_000, () -> activity.binding.progressBar.getVisibility() == View.INVISIBLE);
        assertEquals(activity.getString(R.string.backup_restored), ShadowToast.getTextOfLatestToast());
        assertEquals(before, describeAll(activity));
    }

    /** Saved devices of two networks, with the names and icons the user gave them. */
    private static void saveDevices() {
        NetworkRepository repository = new NetworkRepository(TestSupport.app());
        save(repository, device("HomeNet", "192.168.1.1", "AA:BB:CC:00:00:01", "router.lan", 1), "Living Room Router", 4);
        save(repository, device("HomeNet", "192.168.1.30", "", "printer.lan", 2), "Printer, 2nd floor", 36);
        // No host at all (null).
        save(repository, device("Office", "10.0.0.5", "11:22:33:44:55:66", null, 2), "Desk PC Влад", 3);
    }

    private static DeviceInfo device(String ssid, String ip, String mac, String host, int role) {
        DeviceInfo device = new DeviceInfo();
        device.ssid = ssid;
        device.ip = ip;
        device.mac = mac;
        device.host = host;
        device.deviceType = role;
        device.mask = "255.255.255.0";
        device.gateway = ip.substring(0, ip.lastIndexOf('.')) + ".1";
        device.dns1 = device.gateway;
        device.dns2 = "8.8.8.8";
        return device;
    }

    private static void save(NetworkRepository repository, DeviceInfo device, String name, int icon) {
        repository.insertDevice(device);
        new DeviceNameResolver(TestSupport.app(), device).cacheName(name);
        new PreferenceStore(TestSupport.app()).setIconId(icon, device.getIpKey());
    }

    /** Every saved device as the device lists show it, one line each, sorted. */
    private static List<String> describeAll(BackupRestoreActivity activity) {
        NetworkRepository repository = new NetworkRepository(activity);
        List<String> lines = new ArrayList<>();
        for (Object group : repository.getSsidGroups()) {
            for (Object item : repository.getDevicesForSsid(((model.NetworkGroup) group).ssid)) {
                DeviceInfo d = (DeviceInfo) item;
                lines.add(String.join("|", d.ssid, d.name, String.valueOf(d.iconType), String.valueOf(d.deviceType),
                        d.mac, Objects.toString(d.host, ""), d.ip, d.mask, d.gateway, d.dns1, d.dns2));
            }
        }
        lines.sort(null);
        return lines;
    }

    /**
     * Chooses the format in the create dialog and confirms; returns the file the share chooser
     * offers, after checking the chooser and its MIME type.
     */
    private static Uri createBackup(BackupRestoreActivity activity, int formatButton, String mimeType) {
        activity.binding.createBackupButton.performClick();
        TestSupport.await("create dialog", 5_000,
                () -> activity.getSupportFragmentManager().findFragmentByTag("create_backup") != null);
        CreateBackupDialog dialog = (CreateBackupDialog) activity.getSupportFragmentManager().findFragmentByTag("create_backup");
        dialog.getDialog().findViewById(formatButton).performClick();
        dialog.binding.mbOk.performClick();
        Intent[] started = new Intent[1];
        TestSupport.await("share chooser", 20_000, () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(View.INVISIBLE, activity.binding.progressBar.getVisibility());
        assertEquals(Intent.ACTION_CHOOSER, started[0].getAction());
        Intent share = started[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(mimeType, share.getType());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals(AUTHORITY, uri.getAuthority());
        return uri;
    }

    /** Answers the system picker with a document named name holding content; returns its dialog. */
    private static LoadBackupDialog pickBackup(BackupRestoreActivity activity, String name, String content) throws Exception {
        activity.binding.loadBackupButton.performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(picker);
        Uri uri = offer(activity, name, content);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
        TestSupport.await("load dialog", 10_000,
                () -> activity.getSupportFragmentManager().findFragmentByTag("load_backup") != null);
        LoadBackupDialog dialog = (LoadBackupDialog) activity.getSupportFragmentManager().findFragmentByTag("load_backup");
        // The picked document was copied into the backup folder.
        assertEquals(content, Files.readString(new File(TextHelper.getBackupDir(activity), name).toPath()));
        return dialog;
    }

    /** A document the picker offers: a file in a download folder, served as content://. */
    private static Uri offer(BackupRestoreActivity activity, String name, String content) throws Exception {
        File folder = new File(TextHelper.getBackupDir(activity), "Download");
        folder.mkdirs();
        File file = new File(folder, name);
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return FileProvider.getUriForFile(activity, AUTHORITY, file);
    }

    private static String read(Uri uri) throws Exception {
        try (InputStream in = TestSupport.app().getContentResolver().openInputStream(uri)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
