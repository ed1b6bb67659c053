/*
 * Receives background results for several screens and uses an integer type to decide what the
 * result means and where it goes. Each case casts target and extra to its own expected classes, so
 * every producer must pass matching objects. Type 0 chains further work: it starts task 2 and
 * gives that result to a new ActionConsumer of type 2, which shares the file. Type 5 completes a
 * device scan. It updates the main screen, the saved device list, preferences and widgets, and
 * then sets the shared scan state.
 */
package app.backup;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import com.google.android.material.textview.MaterialTextView;
import com.obriria.wifinetworkscanner.R;
import com.obriria.wifinetworkscanner.backup.BackupRestoreActivity;
import com.obriria.wifinetworkscanner.main.MainActivity;
import com.obriria.wifinetworkscanner.ports.PortScannerActivity;
import com.obriria.wifinetworkscanner.widget.WidgetProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import app.devicelist.DeviceListHolder;
import app.devicelist.DeviceFlagSetter;
import app.devicelist.DevicePredicate;

import app.devices2.ConfigWrapper;
import app.devices.ShareUtils;
import ads.AdUtils;
import app.util.ColorUtils;
import model.DeviceInfo;
import app.util.StringUtils;
import settings.PreferenceStore;

public final class ActionConsumer implements Consumer {
    public final int type;
    public final Object target;
    public final Object extra;

    /**
     * The arguments come in the order target, then type, unlike EventConsumer and TaskCallable,
     * which take the type first.
     */
    public ActionConsumer(Object target, int type, Object extra) {
        this.type = type;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public void accept(Object result) {
        switch (type) {
            case 0:
                BackupRestoreActivity backupActivity = (BackupRestoreActivity) target;
                File fileForReading = (File) extra;
                String mimeType = (String) result;
                // Both the file and the MIME type are required. If either is missing, nothing is
                // shared.
                if (fileForReading != null && mimeType != null) {
                    MultiTask multiTask = new MultiTask(backupActivity, 2, fileForReading);
                    // The MIME type is passed as target and the activity as extra, so case 2 hands
                    // them to shareFile as its first two arguments, together with the URI result.
                    ActionConsumer actionConsumer = new ActionConsumer(mimeType, 2, backupActivity);
                    StringUtils.runInBackground(multiTask, actionConsumer);
                }
                break;
            case 1:
                BackupRestoreActivity activity = (BackupRestoreActivity) target;
                String format = (String) extra;
                File exportFile = (File) result;
                if (exportFile != null) {
                    // Only csv, xml and json reach saveBackup, and any other format string is
                    // ignored. A null format would throw from the string switch.
                    switch (format) {
                        case "csv":
                            activity.saveBackup(exportFile, "csv");
                            break;
                        case "xml":
                            activity.saveBackup(exportFile, "xml");
                            break;
                        case "json":
                            activity.saveBackup(exportFile, "json");
                            break;
                    }
                }
                break;
            case 2:
                String fileName = (String) target;
                Context context = (Context) extra;
                Uri uri = (Uri) result;
                ShareUtils.shareFile(fileName, context, uri);
                break;
            case 3:
                DeviceListHolder deviceListHolder = (DeviceListHolder) target;
                DeviceInfo deviceInfo1 = (DeviceInfo) extra;
                String computerName = (String) result;
                // Falls back to the stored device name when the looked-up computer name is not
                // valid.
                if (StringUtils.isValidName(computerName)) {
                    deviceListHolder.binding.tvName.setText(computerName);
                } else {
                    deviceListHolder.binding.tvName.setText(deviceInfo1.name);
                }
                break;
            case 4:
                ConfigWrapper configWrapper = (ConfigWrapper) target;
                DeviceInfo deviceInfo2 = (DeviceInfo) extra;
                String computerNameResult = (String) result;
                // Same fallback as type 3, but for the name view held by ConfigWrapper.
                if (StringUtils.isValidName(computerNameResult)) {
                    configWrapper.config.nameText.setText(computerNameResult);
                } else {
                    configWrapper.config.nameText.setText(deviceInfo2.name);
                }
                break;
            case 5:
                MainActivity.MainScreen mainFragment = (MainActivity.MainScreen) target;
                String ssidR = (String) extra;
                List<DeviceInfo> deviceList = (List) result;
                // The new list is always bound to the live adapter. Only a non-empty list
                // overwrites the saved devices for this SSID, so an empty scan keeps the previous
                // history.
                if (MainActivity.deviceAdapter != null) {
                    MainActivity.deviceAdapter.bindDevices(deviceList);
                    if (!deviceList.isEmpty()) {
                        mainFragment.prefs.saveDeviceList(ssidR, deviceList);
                    }
                }
                // The refresh button gets its idle icon back, is tinted for the current theme, and
                // is re-enabled so another scan can start.
                mainFragment.binding.refreshButton.setImageResource(R.drawable.baseline_refresh_24);

                if (AdUtils.isDarkMode(mainFragment.requireContext())) {
                    ColorUtils.tintImage(mainFragment.requireContext(), mainFragment.binding.refreshButton, R.color.dark_white);
                } else {
                    ColorUtils.tintImage(mainFragment.requireContext(), mainFragment.binding.refreshButton, R.color.black_background);
                }

                mainFragment.binding.refreshButton.setEnabled(true);

                if (MainActivity.deviceAdapter != null) {
                    // For example, 7 adapter items give "7 " followed by the devices label. The
                    // text view is updated only when this differs from what it shows.
                    String foundDevices = MainActivity.deviceAdapter.items.size() + " " + mainFragment.getString(R.string.action_devices);
                    if (!mainFragment.binding.countText.getText().toString().equals(foundDevices)) {
                        mainFragment.binding.countText.setText(foundDevices);
                    }
                }

                if (mainFragment.binding.loadingView.getVisibility() == View.VISIBLE) {
                    mainFragment.binding.loadingView.setVisibility(View.GONE);
                }

                if (MainActivity.networkAdapter != null) {
                    MainActivity.networkAdapter.init();
                }

                // The count saved under "connected_devices_" plus the SSID comes from
                // networkAdapter.items, not from the scanned list; without that adapter none is
                // saved.
                if (StringUtils.isValidSsid(ssidR) && MainActivity.networkAdapter != null) {
                    SharedPreferences.Editor editor = PreferenceStore.getPrefs(mainFragment.requireContext()).edit();
                    editor.putInt("connected_devices_" + ssidR, MainActivity.networkAdapter.items.size());
                    editor.apply();
                }

                // Widgets are refreshed here and again after the flag updates below, so they see
                // the new count as well as the updated flags.
                WidgetProvider.updateWidgets(mainFragment.requireContext());

                if (MainActivity.deviceAdapter != null) {
                    ArrayList<DeviceInfo> currentItems = MainActivity.deviceAdapter.items;
                    // DeviceFlagSetter(1) is applied in place to items that match
                    // DevicePredicate(1), and the same list is then handed back to the adapter.
                    currentItems.stream()
                            .filter(new DevicePredicate(1))
                            .forEach(new DeviceFlagSetter(1));
                    MainActivity.deviceAdapter.updateItems(currentItems);
                }

                if (MainActivity.networkAdapter != null) {
                    ArrayList<DeviceInfo> currentItems = MainActivity.networkAdapter.items;
                    currentItems.stream()
                            .filter(new DevicePredicate(3))
                            .forEach(new DeviceFlagSetter(3));
                    MainActivity.networkAdapter.updateItems(currentItems);
                }

                WidgetProvider.updateWidgets(mainFragment.requireContext());

                // The scan state is set to finished and not scanning only after all views and
                // stores have been updated.
                MainActivity.scanState.scanFinished.setValue(true);
                MainActivity.scanState.scanning.setValue(false);

                if (mainFragment.binding.progressIndicator.getVisibility() == View.VISIBLE) {
                    mainFragment.binding.progressIndicator.setVisibility(View.GONE);
                }
                break;
            case 6:
                PortScannerActivity portActivity = (PortScannerActivity) target;
                DeviceInfo device = (DeviceInfo) extra;
                String ssidName = (String) result;
                // The looked-up name is shown only when it is valid and host names are enabled.
                // Otherwise the vendor is shown if present and enabled. Otherwise the name view is
                // hidden.
                if (StringUtils.isValidName(ssidName) && portActivity.settings.shouldShowHostName()) {
                    ((MaterialTextView) portActivity.binding.nameText).setText(ssidName);
                } else if (StringUtils.isNotBlank(device.name) && portActivity.settings.shouldShowVendor()) {
                    ((MaterialTextView) portActivity.binding.nameText).setText(device.name);
                } else {
                    ((MaterialTextView) portActivity.binding.nameText).setVisibility(View.GONE);
                }
                break;
            default:
                // Any type outside 0 to 6 lands here and runs a widget update for the given IDs.
                Context context1 = (Context) target;
                AppWidgetManager appWidgetManager = (AppWidgetManager) extra;
                int[] appWidgetIds = (int[]) result;
                // An empty ID array skips the update and never creates the provider.
                if (appWidgetIds.length > 0) {
                    // Lazily create the shared provider instance
                    if (WidgetProvider.instance == null) {
                        // The second null check inside the lock stops two threads that both saw
                        // null from each creating an instance.
                        synchronized (WidgetProvider.class) {
                            if (WidgetProvider.instance == null) {
                                WidgetProvider.instance = new WidgetProvider();
                            }
                        }
                    }
                    WidgetProvider.instance.onUpdate(context1, appWidgetManager, appWidgetIds);
                }
                break;
        }
    }
}
