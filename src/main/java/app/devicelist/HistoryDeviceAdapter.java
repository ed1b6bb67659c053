/*
 * Binds stored device records to RecyclerView rows and switches the activity toolbar between a
 * browsing state and a multi-select state. The constructor reads display preferences and the last
 * saved SSID once, shows the progress bar and starts a background load whose result goes to
 * ListLoadedConsumer. onCreateViewHolder inflates and checks each row, and onBindViewHolder fills
 * it from the DeviceInfo at that position. The selection methods change DeviceInfo.selected flags,
 * while the shared DbDevicesViewModel records whether selection mode is on; onBindViewHolder,
 * startSelection and the title text all read that flag.
 */
package app.devicelist;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textview.MaterialTextView;
import com.obriria.wifinetworkscanner.R;
import com.obriria.wifinetworkscanner.dbdevices.DbDevicesActivity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import app.backup.ActionConsumer;
import app.backup.MultiTask;
import app.backup.TaskCallable;
import app.devices.DeviceTypeHelper;
import app.devices.FilterableListAdapter;
import app.devices.IpAddressComparator;
import app.launcher.ResultLauncher;
import app.launcher.Launcher;
import ads.AdUtils;
import binding.ActivityDevicesBinding;
import databinding.RecyclerViewAdapterHistoryDeviceBinding;
import androidx.appcompat.view.menu.MenuBuilder;
import model.DeviceInfo;
import settings.PreferenceStore;
import app.util.ColorUtils;
import app.util.StringUtils;

/**
 * Adapter for displaying device history in a RecyclerView.
 */
public final class HistoryDeviceAdapter extends FilterableListAdapter {

    /**
     * Binding for the activity.
     */
    public final ActivityDevicesBinding activityBinding;

    /**
     * ViewModel for managing UI-related data in a lifecycle-conscious way.
     */
    public final DbDevicesViewModel viewModel;

    /**
     * Handler passed in by the activity.
     */
    public final Handler handler;

    /**
     * Opens DeviceDetailsActivity for a result; passed in by the activity.
     */
    public final ResultLauncher detailsLauncher;

    /**
     * Search view of the toolbar menu.
     */
    public SearchView searchView;

    /**
     * If the app is on dark mode or not.
     */
    public final boolean darkMode;

    /**
     * If the app is on compact mode or not.
     */
    public final boolean compactMode;

    /**
     * Flag representing whether the vendor of the device should be shown.
     */
    public final boolean showVendor;

    /**
     * Flag indicating whether the host name should be displayed.
     */
    public final boolean showHostName;

    /**
     * The SSID of the last connected Wi-Fi network.
     */
    public final String lastSsid;

    /**
     * Constructor
     *
     * @param activity               Activity
     * @param activityDevicesBinding Binding of the activity
     * @param viewModel              ViewModel
     * @param handler                Handler
     * @param devices                Initial list of devices
     * @param detailsLauncher        Launcher of DeviceDetailsActivity
     */
    public HistoryDeviceAdapter(DbDevicesActivity activity, ActivityDevicesBinding activityDevicesBinding, DbDevicesViewModel viewModel, Handler handler, ArrayList<DeviceInfo> devices, Launcher detailsLauncher) {
        // The recycler view comes from the activity binding, so this adapter and setupToolbar work
        // on the same screen as the toolbar and layouts they restyle.
        super(activity, activityDevicesBinding.recyclerView, devices);
        this.activityBinding = activityDevicesBinding;
        this.viewModel = viewModel;
        this.handler = handler;
        this.searchView = null;
        this.detailsLauncher = detailsLauncher;
        Context context = getSafeContext();
        SharedPreferences prefs = PreferenceStore.getPrefs(context);
        // With no saved value the fallback "unknown ssid" is used. It is normalized the same way
        // as in setupToolbar, so both comparisons against stored SSIDs use one form.
        String ssidName = prefs.getString("last_sid_name", "unknown ssid");
        this.lastSsid = StringUtils.formatSsid(ssidName);
        // These flags are final and read only here, so a later change to dark mode or to the
        // compact, vendor or host-name preferences reaches the rows only when a new adapter is
        // built.
        darkMode = AdUtils.isDarkMode(getSafeContext());
        compactMode = PreferenceStore.getPrefs(context).getBoolean("compact_mode", false);
        showVendor = PreferenceStore.getPrefs(context).getBoolean("show_vendor", false);
        showHostName = PreferenceStore.getPrefs(context).getBoolean("show_host_name", false);

        // Only a GONE bar is made visible; a bar set to INVISIBLE stays hidden.
        if (activityDevicesBinding.progressBar.getVisibility() == View.GONE) {
            activityDevicesBinding.progressBar.setVisibility(View.VISIBLE);
        }
        clearItems();
        // The background task and its consumer both carry the code 1 and this adapter, which pairs
        // the load with the callback that receives its result.
        StringUtils.runInBackground(new TaskCallable(1, this), new ListLoadedConsumer(this, 1));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches row views itself; attaching here
        // would add the row to the parent twice.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_view_adapter_history_device, parent, false);
        ImageView ivIcon = ViewBindings.findChildViewById(view, R.id.ivIcon);
        ImageView ivPopUpMenu = ViewBindings.findChildViewById(view, R.id.ivPopUpMenu);
        LinearLayout llCompactView = ViewBindings.findChildViewById(view, R.id.llCompactView);
        MaterialTextView tvDns1 = ViewBindings.findChildViewById(view, R.id.tvDns1);
        MaterialTextView tvDns2 = ViewBindings.findChildViewById(view, R.id.tvDns2);
        MaterialTextView tvGateWay = ViewBindings.findChildViewById(view, R.id.tvGateWay);
        MaterialTextView tvHostName = ViewBindings.findChildViewById(view, R.id.tvHostName);
        MaterialTextView tvIp = ViewBindings.findChildViewById(view, R.id.tvIp);
        MaterialTextView tvMask = ViewBindings.findChildViewById(view, R.id.tvMask);
        MaterialTextView tvName = ViewBindings.findChildViewById(view, R.id.tvName);
        MaterialTextView tvType = ViewBindings.findChildViewById(view, R.id.tvType);

        // The first view that could not be found is reported
        int missingId = 0;
        if (ivIcon == null) {
            missingId = R.id.ivIcon;
        } else if (ivPopUpMenu == null) {
            missingId = R.id.ivPopUpMenu;
        } else if (llCompactView == null) {
            missingId = R.id.llCompactView;
        } else if (tvDns1 == null) {
            missingId = R.id.tvDns1;
        } else if (tvDns2 == null) {
            missingId = R.id.tvDns2;
        } else if (tvGateWay == null) {
            missingId = R.id.tvGateWay;
        } else if (tvHostName == null) {
            missingId = R.id.tvHostName;
        } else if (tvIp == null) {
            missingId = R.id.tvIp;
        } else if (tvMask == null) {
            missingId = R.id.tvMask;
        } else if (tvName == null) {
            missingId = R.id.tvName;
        } else if (tvType == null) {
            missingId = R.id.tvType;
        }
        if (missingId != 0) {
            // getResourceName returns the full "package:type/name" form, so the message names the
            // exact view that is missing from the layout.
            String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
            throw new NullPointerException(message);
        }

        // The root view is cast to LinearLayout, so the row layout's root must be a LinearLayout
        // or inflation ends in a ClassCastException.
        RecyclerViewAdapterHistoryDeviceBinding binding = new RecyclerViewAdapterHistoryDeviceBinding(
                (LinearLayout) view, ivIcon, ivPopUpMenu, llCompactView, tvDns1, tvDns2,
                tvGateWay, tvHostName, tvIp, tvMask, tvName, tvType);
        return new DeviceListHolder(binding);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DeviceListHolder deviceListHolder = (DeviceListHolder) holder;
        // A null entry skips binding entirely, so a recycled row keeps whatever the previous
        // device left in it.
        DeviceInfo deviceInfo = (DeviceInfo) this.items.get(position);
        if (deviceInfo != null) {
            // A helper instance is needed only for getDeviceName further down; the icon comes from
            // the static getDeviceIcon.
            DeviceTypeHelper deviceTypeHelper = new DeviceTypeHelper(getSafeContext());
            deviceListHolder.binding.ivIcon.setImageResource(DeviceTypeHelper.getDeviceIcon(deviceInfo.iconType));
            // In selection mode the trailing icon becomes a radio button or a check mark that
            // reflects deviceInfo.selected. Otherwise it is the vertical overflow icon. The tint
            // is reapplied in every branch because recycled rows keep their earlier tint.
            if (viewModel.isSelectionMode()) {
                if (!deviceInfo.selected) {
                    deviceListHolder.binding.ivPopUpMenu.setImageResource(R.drawable.baseline_radio_button_unchecked_24);
                } else {
                    deviceListHolder.binding.ivPopUpMenu.setImageResource(R.drawable.outline_check_circle_24);
                }

                if (darkMode) {
                    ColorUtils.tintImage(getSafeContext(),
                            deviceListHolder.binding.ivPopUpMenu,
                            R.color.blue_cream);
                } else {
                    ColorUtils.tintImage(getSafeContext(),
                            deviceListHolder.binding.ivPopUpMenu,
                            R.color.blue_status_bar);
                }
            } else {
                deviceListHolder.binding.ivPopUpMenu.setImageResource(R.drawable.outline_menu_vertical_24);

                if (darkMode) {
                    ColorUtils.tintImage(getSafeContext(),
                            deviceListHolder.binding.ivPopUpMenu,
                            R.color.white);
                } else {
                    ColorUtils.tintImage(getSafeContext(),
                            deviceListHolder.binding.ivPopUpMenu,
                            R.color.black_background);
                }
            }

            if (deviceInfo.ssid.equals(lastSsid)) {
                if (deviceInfo.online) {
                    if (deviceInfo.deviceType != 1) {
                        if (deviceListHolder.binding.tvGateWay.getVisibility() == View.VISIBLE) {
                            deviceListHolder.binding.tvGateWay.setVisibility(View.GONE);
                        }
                    }
                }
            }

            String ipText = "Ip " + deviceInfo.ip;
            deviceListHolder.binding.tvIp.setText(ipText);

            if (showVendor) {
                // Code 3 pairs the vendor lookup with the ActionConsumer for this holder. The
                // result arrives after onBindViewHolder returns, so tvName is not set in this branch.
                MultiTask vendorTask = new MultiTask(this, 3, deviceInfo);
                StringUtils.runInBackground(vendorTask, new ActionConsumer(deviceListHolder, 3, deviceInfo));
                // Every show and hide is written for both branches because rows are recycled, and
                // a view hidden for one device must be shown again for the next.
                if (deviceListHolder.binding.tvIp.getVisibility() == View.GONE) {
                    deviceListHolder.binding.tvIp.setVisibility(View.VISIBLE);
                }
            } else {
                deviceListHolder.binding.tvName.setText(deviceInfo.ip);
                if (deviceListHolder.binding.tvIp.getVisibility() == View.VISIBLE) {
                    deviceListHolder.binding.tvIp.setVisibility(View.GONE);
                }
            }

            // Host name and type take turns in the row: with host names on, tvHostName shows the
            // name, or the unknown_host_name string when it has no text, and tvType is hidden.
            // With host names off, tvType shows the type name.
            if (showHostName) {
                if (StringUtils.isNotBlank(deviceInfo.host)) {
                    deviceListHolder.binding.tvHostName.setText(deviceInfo.host);
                } else {
                    deviceListHolder.binding.tvHostName.setText(getSafeContext().getString(R.string.unknown_host_name));
                }
                if (deviceListHolder.binding.tvHostName.getVisibility() == View.GONE) {
                    deviceListHolder.binding.tvHostName.setVisibility(View.VISIBLE);
                }
                if (deviceListHolder.binding.tvType.getVisibility() == View.VISIBLE) {
                    deviceListHolder.binding.tvType.setVisibility(View.GONE);
                }
            } else {
                if (deviceListHolder.binding.tvHostName.getVisibility() == View.VISIBLE) {
                    deviceListHolder.binding.tvHostName.setVisibility(View.GONE);
                }
                if (deviceListHolder.binding.tvType.getVisibility() == View.GONE) {
                    deviceListHolder.binding.tvType.setVisibility(View.VISIBLE);
                }
                deviceListHolder.binding.tvType.setText(deviceTypeHelper.getDeviceName(deviceInfo.iconType));
            }

            // An online device other than the router on the last network keeps the gateway line
            // hidden above.
            if (StringUtils.isValidIp(deviceInfo.gateway)
                    && !(deviceInfo.ssid.equals(lastSsid) && deviceInfo.online && deviceInfo.deviceType != 1)) {
                String gwText = "Gw " + deviceInfo.gateway;
                deviceListHolder.binding.tvGateWay.setText(gwText);
                if (deviceListHolder.binding.tvGateWay.getVisibility() == View.GONE) {
                    deviceListHolder.binding.tvGateWay.setVisibility(View.VISIBLE);
                }
            } else {
                if (deviceListHolder.binding.tvGateWay.getVisibility() == View.VISIBLE) {
                    deviceListHolder.binding.tvGateWay.setVisibility(View.GONE);
                }
            }

            if (StringUtils.isValidIp(deviceInfo.mask)) {
                String mskText = "Msk " + deviceInfo.mask;
                deviceListHolder.binding.tvMask.setText(mskText);
                if (deviceListHolder.binding.tvMask.getVisibility() == View.GONE) {
                    deviceListHolder.binding.tvMask.setVisibility(View.VISIBLE);
                }
            } else {
                if (deviceListHolder.binding.tvMask.getVisibility() == View.VISIBLE) {
                    deviceListHolder.binding.tvMask.setVisibility(View.GONE);
                }
            }

            // Both DNS lines appear only for kind 1; every other kind hides both.
            if (deviceInfo.deviceType == 1) {
                String dns1Text = "Dns1 " + deviceInfo.dns1;
                String dns2Text = "Dns2 " + deviceInfo.dns2;
                deviceListHolder.binding.tvDns1.setText(dns1Text);
                deviceListHolder.binding.tvDns2.setText(dns2Text);
                if (deviceListHolder.binding.tvDns1.getVisibility() == View.GONE) {
                    deviceListHolder.binding.tvDns1.setVisibility(View.VISIBLE);
                }
                if (deviceListHolder.binding.tvDns2.getVisibility() == View.GONE) {
                    deviceListHolder.binding.tvDns2.setVisibility(View.VISIBLE);
                }
            } else {
                if (deviceListHolder.binding.tvDns1.getVisibility() == View.VISIBLE) {
                    deviceListHolder.binding.tvDns1.setVisibility(View.GONE);
                }
                if (deviceListHolder.binding.tvDns2.getVisibility() == View.VISIBLE) {
                    deviceListHolder.binding.tvDns2.setVisibility(View.GONE);
                }
            }

            // Listeners are made again on every bind so that they capture the DeviceInfo now in
            // this row. Row clicks use code 0. The trailing icon uses 2 in selection mode and 1
            // otherwise, so it must be rebound whenever the mode changes.
            deviceListHolder.itemView.setOnClickListener(new DeviceItemClickListener(this, deviceInfo, 0));
            deviceListHolder.itemView.setOnLongClickListener(new DeviceLongClickListener(this, deviceInfo, 0));
            if (viewModel.isSelectionMode()) {
                deviceListHolder.binding.ivPopUpMenu.setOnClickListener(new DeviceItemClickListener(this, deviceInfo, 2));
            } else {
                deviceListHolder.binding.ivPopUpMenu.setOnClickListener(new DeviceItemClickListener(this, deviceInfo, 1));
            }

            // In dark mode the name and host colors depend only on online status. In light mode
            // they are set only for devices whose SSID equals lastSsid, and other rows keep their
            // current text color.
            if (darkMode) {
                if (deviceInfo.online) {
                    deviceListHolder.binding.tvName.setTextColor(ColorUtils.getColor(getSafeContext(),
                            R.color.green_text_tab));
                    deviceListHolder.binding.tvHostName.setTextColor(ColorUtils.getColor(getSafeContext(),
                            R.color.blue_cream));
                } else {
                    deviceListHolder.binding.tvName.setTextColor(ColorUtils.getColor(getSafeContext(),
                            R.color.dark_white));
                    deviceListHolder.binding.tvHostName.setTextColor(ColorUtils.getColor(getSafeContext(),
                            R.color.dark_white));
                }
                deviceListHolder.binding.tvType.setTextColor(ColorUtils.getColor(getSafeContext(),
                        R.color.blue_cream));
                ColorUtils.tintImage(getSafeContext(),
                        deviceListHolder.binding.ivIcon,
                        R.color.dark_white);
            } else {
                if (lastSsid.equals(deviceInfo.ssid)) {
                    if (deviceInfo.online) {
                        deviceListHolder.binding.tvName.setTextColor(ColorUtils.getColor(getSafeContext(),
                                R.color.green_status_bar));
                        deviceListHolder.binding.tvHostName.setTextColor(ColorUtils.getColor(getSafeContext(),
                                R.color.blue_status_bar));
                    } else {
                        deviceListHolder.binding.tvName.setTextColor(ColorUtils.getColor(getSafeContext(),
                                R.color.black_background));
                        deviceListHolder.binding.tvHostName.setTextColor(ColorUtils.getColor(getSafeContext(),
                                R.color.black_background));
                    }
                }
                deviceListHolder.binding.tvType.setTextColor(ColorUtils.getColor(getSafeContext(),
                        R.color.blue_status_bar));
                ColorUtils.tintImage(getSafeContext(),
                        deviceListHolder.binding.ivIcon,
                        R.color.black_background);
            }

            // Compact mode hides the whole llCompactView block; the normal mode shows it again.
            if (compactMode) {
                if (deviceListHolder.binding.llCompactView.getVisibility() == View.VISIBLE) {
                    deviceListHolder.binding.llCompactView.setVisibility(View.GONE);
                }
            } else {
                if (deviceListHolder.binding.llCompactView.getVisibility() == View.GONE) {
                    deviceListHolder.binding.llCompactView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public final void clearSelection() {
        // list is the same object as items, so the stream below changes entries in place:
        // DeviceFlagSetter(0) runs on each entry that DevicePredicate(0) accepts. The same list
        // then goes to updateItems so the rows redraw.
        ArrayList<Object> list = this.items;
        list.stream().filter(new DevicePredicate(0)).forEach(new DeviceFlagSetter(0));
        updateItems(list);
    }

    public final int countSelected() {
        // A full linear scan on each call, returning 0 for an empty list; it runs on every title
        // update.
        int count = 0;
        for (int i = 0; i < this.items.size(); i++) {
            if (((DeviceInfo) this.items.get(i)).selected) {
                count++;
            }
        }
        return count;
    }

    /**
     * On the first call the viewModel flag is set before anything else, so later binds draw
     * selection icons. The toolbar then gets the selection menu and a close icon, and old flags
     * are cleared. The second block then marks the given device. Example: long-pressing A outside
     * selection mode clears all flags, selects A and titles "1 selected"; with two already
     * selected, A makes "3 selected".
     */
    public final void startSelection(DeviceInfo deviceInfo) {
        if (!viewModel.isSelectionMode()) {
            viewModel.selectionMode.setValue(Boolean.TRUE);

            MaterialToolbar toolbar = activityBinding.toolbar;
            Menu toolbarMenu = toolbar.getMenu();
            toolbarMenu.clear();
            toolbar.inflateMenu(R.menu.menu_db_devices_selection);
            int menuIconColor;
            if (darkMode) {
                menuIconColor = R.color.dark_white;
            } else {
                menuIconColor = R.color.black_background;
            }
            Menu menu = toolbar.getMenu();
            ColorUtils.tintMenu(getSafeContext(), menu, menuIconColor);

            toolbar.setNavigationIcon(R.drawable.outline_close_24);
            // Navigation code 0 belongs to the selection toolbar, while setupToolbar uses code 1
            // for its back arrow.
            toolbar.setNavigationOnClickListener(new ActionClickListener(this, 0));
            updateSelectionTitle();
            String title = "1 " + getSafeContext().getString(R.string.selected);
            toolbar.setTitle(title);
            toolbar.setOnMenuItemClickListener(new MenuActionHandler(this, 0));
            if (darkMode) {
                toolbar.setTitleTextColor(ColorUtils.getColor(getSafeContext(),
                        R.color.dark_white));
            } else {
                toolbar.setTitleTextColor(ColorUtils.getColor(getSafeContext(),
                        R.color.black_background));
            }

            // The clear comes after the toolbar is built and before the device is marked below, so
            // entering selection mode always starts with just one device selected.
            clearSelection();
        }

        if (viewModel.isSelectionMode()) {
            deviceInfo.selected = true;
            // The title is recounted from the flags rather than incremented, so it stays correct
            // whether the device was already selected or not.
            updateSelectionTitle();
            updateItem(deviceInfo);
        }
    }

    public final void setupToolbar() {
        MaterialToolbar toolbar = activityBinding.toolbar;
        LinearLayout recentLay = activityBinding.recentLayout;
        toolbar.getMenu().clear();
        // The toolbar title is the stored network SSID held in the viewModel.
        String title = viewModel.getSsid();
        toolbar.inflateMenu(R.menu.menu_recent);
        toolbar.setNavigationIcon(R.drawable.ic_outline_arrow_back_24);
        toolbar.setNavigationOnClickListener(new ActionClickListener(this, 1));
        toolbar.setTitle(title);
        toolbar.setSubtitle(null);

        int menuIconColor = darkMode ? R.color.dark_white : R.color.black_background;
        Menu menu = toolbar.getMenu();
        // On an OverflowMenu this flag lets menu items show their icons inside the overflow list
        // as well.
        if (menu instanceof MenuBuilder overflowMenu) {
            overflowMenu.setOptionalIconsVisible(true);
        }
        ColorUtils.tintMenu(getSafeContext(), menu, menuIconColor);

        // menu_recent must contain action_search, or getActionView is called on null. The
        // SearchView is kept in the field for use outside this method.
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) searchItem.getActionView();
        searchItem.setOnActionExpandListener(new SearchExpandListener(0, menu));
        searchView.setOnQueryTextListener(new DeviceQueryListener(this));

        toolbar.setOnMenuItemClickListener(new MenuActionHandler(this, 3));
        Context context = getSafeContext();
        String ssidNameDb = viewModel.getSsid();
        SharedPreferences prefs = PreferenceStore.getPrefs(context);
        String ssidName = prefs.getString("last_sid_name", "unknown ssid");
        // getSsid must be non-null here because equals is called on it. The title turns green
        // only when the stored network is the one last connected; otherwise its color is left as
        // it was.
        boolean isSameSsid = ssidNameDb.equals(StringUtils.formatSsid(ssidName));

        if (darkMode) {
            if (isSameSsid) {
                toolbar.setTitleTextColor(ColorUtils.getColor(getSafeContext(),
                        R.color.green_text_tab));
            }
            recentLay.setBackgroundColor(ColorUtils.getColor(getSafeContext(), R.color.black));
        } else {
            if (isSameSsid) {
                toolbar.setTitleTextColor(ColorUtils.getColor(getSafeContext(),
                        R.color.green_status_bar));
            }
            recentLay.setBackgroundColor(ColorUtils.getColor(getSafeContext(), R.color.white));
        }
    }

    public final void sortDevices(List<DeviceInfo> data) {
        // Null lists and lists of zero or one item are returned unchanged, without reading
        // preferences.
        if (data == null || data.size() <= 1) {
            return;
        }
        SharedPreferences prefs = PreferenceStore.getPrefs(getSafeContext());
        int sortMode = prefs.getInt("get_device_sort", 0);
        // Mode 3 sorts by IP address alone and ignores DeviceComparator.
        if (sortMode == 3) {
            if (data.size() > 1) {
                data.sort(new IpAddressComparator(0));
            }
            return;
        }
        // For modes 0 and 1 the list is first ordered by DeviceIndexFunction's key. List.sort is
        // stable, so devices that DeviceComparator then treats as equal keep that index order.
        // Other modes use DeviceComparator alone.
        if (sortMode == 0 || sortMode == 1) {
            data.sort(Comparator.comparingInt(new DeviceIndexFunction()));
        }
        data.sort(new DeviceComparator(sortMode));
    }

    /**
     * Updates the toolbar title with the number of selected items.
     */
    public final void updateSelectionTitle() {
        // With two flagged devices the title becomes "2 " followed by the localized selected
        // string.
        String title = countSelected() + " " + getSafeContext().getString(R.string.selected);

        MaterialToolbar toolbar = activityBinding.toolbar;
        toolbar.setTitle(title);
    }
}
