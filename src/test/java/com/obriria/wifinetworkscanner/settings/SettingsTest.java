package com.obriria.wifinetworkscanner.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.obriria.wifinetworkscanner.R;
import com.obriria.wifinetworkscanner.TestSupport;
import com.obriria.wifinetworkscanner.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import ads.AdUtils;
import app.util.StringUtils;
import model.DeviceInfo;
import scanner.storage.NetworkRepository;
import settings.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private MainActivity main;
    private ActivityController<MainActivity> mainController;
    private ActivityController<SettingsActivity> settingsController;
    private Intent settingsIntent;
    private SettingsActivity settings;

    @Before
    public void setUp() {
        TestSupport.resetStatics();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    /**
     * AppCompat keeps every live activity in a static list and re-creates them all on a theme
     * change, so a test's screens must not outlive it.
     */
    @After
    public void tearDown() {
        for (ActivityController<?> controller : new ActivityController<?>[]{settingsController, mainController}) {
            if (controller != null && !controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }

    @Test
    public void darkModeOkSavesAndAppliesCancelDoesNeither() {
        startMain();
        openSettings();
        clickSwitch(R.id.swCompactMode);
        View dialog = openDialog(R.id.mbDarkMode, "dark_mode");
        assertTrue(((RadioButton) dialog.findViewById(R.id.rbAutomatic)).isChecked());
        dialog.findViewById(R.id.rbNight).performClick();
        click(dialog, R.id.mbOk);
        TestSupport.await("night mode", 5_000,
                () -> AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES);
        assertEquals(2, prefs().getInt("dark_mode_type", 0));
        assertTrue(AdUtils.isDarkMode(TestSupport.app()));
        // The theme re-creates the open screens, in night mode and without the dialog.
        TestSupport.await("screens made again", 5_000, () -> (settingsController.get().getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES);
        settings = settingsController.get();
        main = mainController.get();
        assertNull(settings.getSupportFragmentManager().findFragmentByTag("dark_mode"));

        dialog = openDialog(R.id.mbDarkMode, "dark_mode");
        assertTrue(((RadioButton) dialog.findViewById(R.id.rbNight)).isChecked());
        dialog.findViewById(R.id.rbDay).performClick();
        click(dialog, R.id.mbCancel);
        assertEquals(2, prefs().getInt("dark_mode_type", 0));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // The screen made again still returns the list change made before.
        settings.finish();
        assertEquals(0, shadowOf(settings).getResultIntent().getIntExtra("reload_data_type", -1));

        // The next start takes its theme from the saved choice.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void macSeparatorIsSavedAndResetByTheEndIcon() {
        startMain();
        openSettings();
        View dialog = openDialog(R.id.mbMacSeparator, "mac_separator");
        TextView field = dialog.findViewById(R.id.tvmMacSeparator);
        assertEquals(":", field.getText().toString());
        field.setText("-");
        click(dialog, R.id.mbOk);
        assertEquals("-", new PreferenceStore(settings).getMacSeparator());

        dialog = openDialog(R.id.mbMacSeparator, "mac_separator");
        field = dialog.findViewById(R.id.tvmMacSeparator);
        assertEquals("-", field.getText().toString());
        field.setText("*");
        dialog.findViewById(com.google.android.material.R.id.text_input_end_icon).performClick();
        assertEquals(":", field.getText().toString());
        assertEquals(":", new PreferenceStore(settings).getMacSeparator());
        click(dialog, R.id.mbCancel);
        assertEquals(":", new PreferenceStore(settings).getMacSeparator());
    }

    @Test
    public void privacyModeOkSavesTheChoice() {
        startMain();
        openSettings();
        View dialog = openDialog(R.id.mbPrivacyMode, "privacy_mode");
        assertTrue(((RadioButton) dialog.findViewById(R.id.rbWeb)).isChecked());
        dialog.findViewById(R.id.rbLocal).performClick();
        click(dialog, R.id.mbOk);
        assertEquals(1, prefs().getInt("privacy_mode", 0));

        dialog = openDialog(R.id.mbPrivacyMode, "privacy_mode");
        assertTrue(((RadioButton) dialog.findViewById(R.id.rbLocal)).isChecked());
        dialog.findViewById(R.id.rbWeb).performClick();
        click(dialog, R.id.mbCancel);
        assertEquals(1, prefs().getInt("privacy_mode", 0));
    }

    @Test
    public void deleteAppDataDeletesExactlyTheTicked() throws IOException {
        startMain();
        File cached = new File(TestSupport.app().getCacheDir(), "cached.txt");
        File saved = new File(TestSupport.app().getFilesDir(), "backup/saved.json");
        File database = TestSupport.app().getDatabasePath(SettingsActivity.DATABASE_NAME);
        assertTrue(cached.createNewFile());
        assertTrue(saved.getParentFile().mkdirs() && saved.createNewFile());
        NetworkRepository.getDatabase(TestSupport.app()).getWritableDatabase();
        prefs().edit().putString("mac_separator", "-").commit();
        openSettings();

        // Files alone.
        View dialog = openDialog(R.id.mbDeleteAppData, "delete_app_data");
        dialog.findViewById(R.id.mcbFiles).performClick();
        click(dialog, R.id.mbOk);
        TestSupport.await("files deleted", 5_000, () -> !saved.getParentFile().exists());
        assertTrue(TestSupport.app().getFilesDir().exists());
        assertTrue(cached.exists());
        assertTrue(database.exists());
        assertEquals("-", prefs().getString("mac_separator", ":"));

        // Cache, settings and database.
        dialog = openDialog(R.id.mbDeleteAppData, "delete_app_data");
        dialog.findViewById(R.id.mcbCache).performClick();
        dialog.findViewById(R.id.mcbPrefAndDb).performClick();
        click(dialog, R.id.mbOk);
        TestSupport.await("database deleted", 5_000, () -> !database.exists());
        assertFalse(cached.exists());
        assertFalse(prefs().contains("mac_separator"));
        assertNull(NetworkRepository.instance);
        // The database opens again, empty.
        assertEquals(0, new NetworkRepository(TestSupport.app()).getSsidGroups().size());

        Intent result = closeSettings();
        assertTrue(result.getBooleanExtra("reload_data", false));
    }

    @Test
    public void recognizeDevicesYesAndNoSetNameResolution() {
        TestSupport.allowLocation();
        TestSupport.connectWifi("TestNet", "127.0.0.1", "127.0.0.254");
        startMain();
        // On by default: the scan on opening names this phone after its maker and model.
        awaitScan();
        assertTrue(StringUtils.isNotBlank(((DeviceInfo) MainActivity.deviceAdapter.items.get(0)).name));

        openSettings();
        PreferenceStore store = new PreferenceStore(settings);
        click(openDialog(R.id.mbRecognizeDevices, "recognize_devices"), R.id.mbCancel);
        assertFalse(store.isNameResolutionEnabled());
        click(openDialog(R.id.mbRecognizeDevices, "recognize_devices"), R.id.mbOk);
        assertTrue(store.isNameResolutionEnabled());
        click(openDialog(R.id.mbRecognizeDevices, "recognize_devices"), R.id.mbCancel);
        assertFalse(store.isNameResolutionEnabled());
        closeSettings();

        // Off: a new scan leaves the devices unnamed.
        MainActivity.MainScreen page = (MainActivity.MainScreen) main.getSupportFragmentManager().getFragments()
                .stream().filter(f -> f instanceof MainActivity.MainScreen).findFirst().get();
        page.binding.scanButton.performClick();
        TestSupport.await("scan start", 5_000, () -> MainActivity.viewModel.isLoading());
        awaitScan();
        DeviceInfo self = (DeviceInfo) MainActivity.deviceAdapter.items.get(0);
        assertEquals("127.0.0.1", self.ip);
        assertEquals("", self.name);
    }

    @Test
    public void listFlagsReloadTheMainList() {
        TestSupport.allowLocation();
        ArrayList<DeviceInfo> devices = new ArrayList<>();
        DeviceInfo device = new DeviceInfo();
        device.ssid = "unknown ssid";
        device.ip = "127.0.0.5";
        device.host = "printer.local";
        device.deviceType = 2;
        devices.add(device);
        new PreferenceStore(TestSupport.app()).saveDeviceList("unknown ssid", devices);
        startMain();
        TestSupport.await("stored list", 5_000,
                () -> MainActivity.deviceAdapter != null && MainActivity.deviceAdapter.items.size() == 1);
        assertFalse(MainActivity.deviceAdapter.compactMode);

        // Compact mode: reload type 0.
        openSettings();
        clickSwitch(R.id.swCompactMode);
        Intent result = closeSettings();
        assertEquals(0, result.getIntExtra("reload_data_type", -1));
        assertTrue(prefs().getBoolean("compact_mode", false));
        assertTrue(MainActivity.deviceAdapter.compactMode);
        assertEquals(View.GONE, firstRow().findViewById(R.id.llCompactView).getVisibility());

        // Host names: reload type 2.
        openSettings();
        clickSwitch(R.id.swShowHostName);
        result = closeSettings();
        assertEquals(2, result.getIntExtra("reload_data_type", -1));
        assertTrue(MainActivity.deviceAdapter.showHostName);
        TextView hostName = firstRow().findViewById(R.id.tvHostName);
        assertEquals(View.VISIBLE, hostName.getVisibility());
        assertEquals("printer.local", hostName.getText().toString());

        // Vendor: reload type 1.
        openSettings();
        clickSwitch(R.id.swShowVendor);
        result = closeSettings();
        assertEquals(1, result.getIntExtra("reload_data_type", -1));
        assertTrue(MainActivity.deviceAdapter.wifiOn);
        // The rows are redrawn once the names are looked up again in the background.
        TestSupport.await("Ip line", 5_000, () -> firstRow().findViewById(R.id.tvIp).getVisibility() == View.VISIBLE);

        // MAC hiding is saved; only the backups read it, so nothing is returned.
        openSettings();
        clickSwitch(R.id.swMacHide);
        assertNull(closeSettings());
        assertTrue(prefs().getBoolean("mac_hide", false));

        // Two kinds of change at once: the whole screen is made again.
        openSettings();
        clickSwitch(R.id.swCompactMode);
        clickSwitch(R.id.swShowHostName);
        MainActivity before = main;
        result = closeSettings();
        assertTrue(result.getBooleanExtra("reload_data", false));
        assertFalse(result.hasExtra("reload_data_type"));
        assertTrue(before != main);
        assertEquals(1, before.getIntent().getParcelableArrayListExtra("retain_list").size());
        TestSupport.await("list again", 5_000, () -> MainActivity.deviceAdapter != null
                && MainActivity.deviceAdapter.items.size() == 1 && !MainActivity.deviceAdapter.compactMode);
    }

    // --- helpers ---

    private void awaitScan() {
        TestSupport.await("scan end", 180_000, () -> MainActivity.viewModel != null
                && !MainActivity.viewModel.isLoading() && MainActivity.deviceAdapter != null
                && !MainActivity.deviceAdapter.items.isEmpty());
    }

    private void startMain() {
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainController.get();
        TestSupport.await("main idle", 1_000, () -> true);
    }

    /** Clicks the menu's Settings item and starts the screen it asks for. */
    private void openSettings() {
        MaterialToolbar toolbar = main.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_settings, 0));
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SettingsActivity.class.getName(), started.intent.getComponent().getClassName());
        settingsIntent = started.intent;
        settingsController = Robolectric.buildActivity(SettingsActivity.class, settingsIntent).setup();
        settings = settingsController.get();
    }

    /**
     * Finishes the screen and hands its result to MainActivity as the system would; returns the
     * result's data, null when the screen set no result.
     */
    private Intent closeSettings() {
        settings.finish();
        ShadowActivity shadow = shadowOf(settings);
        Intent data = shadow.getResultIntent();
        assertEquals(data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, shadow.getResultCode());
        // The finished screen goes away, as it would on a phone.
        settingsController.pause().stop().destroy();
        shadowOf(main).receiveResult(settingsIntent, shadow.getResultCode(), data);
        TestSupport.await("result handled", 1_000, () -> true);
        main = mainController.get();
        return data;
    }

    private View openDialog(int row, String tag) {
        settings.findViewById(row).performClick();
        TestSupport.await(tag + " shown", 5_000, () -> {
            DialogFragment fragment = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag(tag);
            return fragment != null && fragment.getDialog() != null && fragment.getDialog().isShowing();
        });
        DialogFragment fragment = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment.getDialog().getWindow().getDecorView();
    }

    private void click(View dialog, int button) {
        dialog.findViewById(button).performClick();
        TestSupport.await("dialog closed", 5_000,
                () -> settings.getSupportFragmentManager().getFragments().isEmpty());
    }

    private void clickSwitch(int id) {
        settings.findViewById(id).performClick();
    }

    private View firstRow() {
        RecyclerView list = MainActivity.deviceAdapter.binding.recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(0);
    }

    private SharedPreferences prefs() {
        return PreferenceStore.getPrefs(TestSupport.app());
    }
}
