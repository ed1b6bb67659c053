/*
 * Handles clicks for a scan fragment, with the mode given at construction picking the behaviour.
 * Modes 0 and 1 refresh the shared network info, clear the device list, and then either start a
 * scan or send the user to enable Wi-Fi or location first. Mode 0 also stops a running scan when
 * clicked again, while mode 1 ignores that click. Any other mode turns off the "vpn_info"
 * preference and hides the VPN info panel. State is read from static fields of MainActivity, so
 * those must be set before a click arrives.
 */
package app.devices2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.SearchView;

import com.obriria.wifinetworkscanner.main.MainActivity;

import ads.AdConsentListener;
import tasks.ScanJob;
import app.host.HostActivity;
import app.dialog.StateViewModel;
import app.dialog.WifiEnabledDialog;
import app.launcher.ResultLauncher;
import app.util.StringUtils;
import settings.PreferenceStore;
import app.backup.TaskCallable;
import app.menu.ActionMenuHelper;

public final class ButtonClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 acts as a start/stop toggle, 1 as start only, and any other
     * value dismisses the VPN notice.
     */
    public final int mode;
    public final MainActivity.MainScreen host;

    public ButtonClickListener(MainActivity.MainScreen fragment, int mode) {
        this.mode = mode;
        this.host = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                // The network is read again on every click, so the name shown and later passed to
                // startScan matches the current connection. The device list is cleared before any
                // check, so even a click that ends in a dialog empties it.
                MainActivity.networkInfo.refresh();
                String networkName = MainActivity.networkInfo.getSsid();
                MainActivity.MainScreen fragment = this.host;
                fragment.clearDevices();
                fragment.setNetworkName(networkName);
                // A missing device list controller is handled like a running scan, so this branch
                // also runs before the controller exists. It turns the loading flag off and
                // disables pull-to-refresh.
                if (MainActivity.deviceAdapter == null || MainActivity.viewModel.isLoading()) {
                    // A scan is already running: stop it
                    if (MainActivity.viewModel.isLoading()) {
                        MainActivity.viewModel.loadingState.setValue(Boolean.FALSE);
                    }
                    fragment.binding.refreshLayout.setEnabled(false);
                    ScanJob scanHandle = fragment.scanJob;
                    // Clearing the handle's running flag lets the background scan see that it
                    // should stop. With no handle, only the UI state changes.
                    if (scanHandle != null) {
                        scanHandle.running.set(false);
                        return;
                    }
                    return;
                }
                // Checks run in a fixed order: Wi-Fi first, then location. A scan starts only when
                // both pass, so each click deals with at most one missing prerequisite.
                if (!ActionMenuHelper.isWifiEnabled(fragment.getHostActivity())) {
                    HostActivity activity = fragment.getHostActivity();
                    WifiEnabledDialog wifiEnableDialog = new WifiEnabledDialog();
                    wifiEnableDialog.listener = new AdConsentListener(activity);
                    // The tag "dialog_wifi_enable" identifies the dialog when AppUtils shows it on
                    // the host activity.
                    ActionMenuHelper.showDialog(activity, wifiEnableDialog, "dialog_wifi_enable");
                    return;
                }
                if (!ActionMenuHelper.isLocationEnabled(fragment.getHostActivity())) {
                    HostActivity activity = fragment.getHostActivity();
                    ResultLauncher permissionLauncher = fragment.permissionLauncher;
                    StateViewModel locationDialog = MainActivity.locationDialog;
                    // On API level 27 or newer, location is checked asynchronously, and the
                    // consumer gets the fragment's permission launcher and the shared location
                    // dialog. On older levels, or with no activity, the click ends here without
                    // further action.
                    if (activity != null && Build.VERSION.SDK_INT >= 27) {
                        StringUtils.runInBackground(new TaskCallable(3, activity), new GpsPromptConsumer(fragment, activity, permissionLauncher, locationDialog));
                    }
                    return;
                }
                HostActivity activity = fragment.getHostActivity();
                // The keyboard is hidden only when a view holds focus, because
                // hideSoftInputFromWindow needs that view's window token.
                if (activity != null && activity.getCurrentFocus() != null) {
                    InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
                    }
                }
                SearchView searchView = MainActivity.searchView;
                // The search field is emptied, its cursor is moved to the end, and the view is
                // collapsed before the scan starts.
                if (searchView != null && !searchView.isIconified() && searchView != null) {
                    SearchView.SearchAutoComplete searchAutoComplete = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
                    searchAutoComplete.setText("");
                    searchAutoComplete.setSelection(searchAutoComplete.length());
                    searchView.setQuery("", false);
                    searchView.onActionViewCollapsed();
                }
                // Reached only after every check above passed; it uses the network name read at
                // the top of this click.
                fragment.startScan(networkName);
                return;
            }
            case 1: {
                MainActivity.networkInfo.refresh();
                String networkName = MainActivity.networkInfo.getSsid();
                MainActivity.MainScreen fragment = this.host;
                fragment.clearDevices();
                fragment.setNetworkName(networkName);
                // Unlike mode 0, this mode ignores a click while a scan runs or before the
                // controller exists, instead of stopping the scan.
                if (MainActivity.deviceAdapter == null || MainActivity.viewModel.isLoading()) {
                    return;
                }
                // From here on the steps match mode 0 exactly, so a change to one branch usually
                // needs the same change in the other.
                if (!ActionMenuHelper.isWifiEnabled(fragment.getHostActivity())) {
                    HostActivity activity = fragment.getHostActivity();
                    WifiEnabledDialog wifiEnableDialog = new WifiEnabledDialog();
                    wifiEnableDialog.listener = new AdConsentListener(activity);
                    ActionMenuHelper.showDialog(activity, wifiEnableDialog, "dialog_wifi_enable");
                    return;
                }
                if (!ActionMenuHelper.isLocationEnabled(fragment.getHostActivity())) {
                    HostActivity activity = fragment.getHostActivity();
                    ResultLauncher permissionLauncher = fragment.permissionLauncher;
                    StateViewModel locationDialog = MainActivity.locationDialog;
                    if (activity != null && Build.VERSION.SDK_INT >= 27) {
                        StringUtils.runInBackground(new TaskCallable(3, activity), new GpsPromptConsumer(fragment, activity, permissionLauncher, locationDialog));
                    }
                    return;
                }
                HostActivity activity = fragment.getHostActivity();
                if (activity != null && activity.getCurrentFocus() != null) {
                    InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
                    }
                }
                SearchView searchView = MainActivity.searchView;
                if (searchView != null && !searchView.isIconified() && searchView != null) {
                    SearchView.SearchAutoComplete searchAutoComplete = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
                    searchAutoComplete.setText("");
                    searchAutoComplete.setSelection(searchAutoComplete.length());
                    searchView.setQuery("", false);
                    searchView.onActionViewCollapsed();
                }
                fragment.startScan(networkName);
                return;
            }
            default: {
                MainActivity.MainScreen fragment = this.host;
                // "vpn_info" is set to false through an asynchronous apply(). The panel is then
                // hidden only if it is VISIBLE, which makes it GONE.
                SharedPreferences.Editor editor = PreferenceStore.getPrefs(fragment.prefs.context).edit();
                editor.putBoolean("vpn_info", false);
                editor.apply();
                if (fragment.binding.vpnInfoLayout.getVisibility() == View.VISIBLE) {
                    fragment.binding.vpnInfoLayout.setVisibility(View.GONE);
                    return;
                }
                return;
            }
        }
    }
}
