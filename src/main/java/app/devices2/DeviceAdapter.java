/*
 * Backs the device list of one network: it builds each row, fills it from a DeviceInfo, and keeps
 * rows in step with later scan results. bindDevices reads the display flags from preferences and
 * the theme, updates the count label, then replaces the item list. onBindViewHolder and
 * assignDeviceInfo read those flags on every bind, so they must be set before rows are drawn.
 * syncOnline and syncFavorite find a device by MAC, else host name, else IP, in both the filtered
 * and the full list and copy one field across. containsDevice uses a similar key order to test for
 * duplicates within the current network.
 */
package app.devices2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textview.MaterialTextView;
import com.obriria.wifinetworkscanner.R;
import com.obriria.wifinetworkscanner.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

import ads.AdUtils;
import app.backup.ActionConsumer;
import app.backup.MultiTask;
import app.binding.RecyclerViewAdapterDeviceBinding;
import app.binding.DeviceListBinding;
import app.click.DeviceClickListener;
import app.devicelist.DeviceLongClickListener;
import app.devices.DeviceTypeHelper;
import app.devices.FilterableListAdapter;
import app.host.HostActivity;
import app.launcher.ResultLauncher;
import androidx.viewbinding.ViewBindings;
import model.DeviceInfo;
import settings.PreferenceStore;
import app.util.ColorUtils;
import app.util.StringUtils;

/**
 * Every element of the inherited items and filteredItems lists is cast to DeviceInfo, so only
 * DeviceInfo objects may be added to them.
 */
public final class DeviceAdapter extends FilterableListAdapter {

    public final ResultLauncher detailsLauncher;
    public final DeviceListBinding binding;
    public final PreferenceStore prefs;
    /**
     * Name of the network this list belongs to. containsDevice compares it case-insensitively with
     * a candidate's ssid, so it must not be null when that method runs.
     */
    public String filterName;
    /**
     * These four flags start false and are refreshed only by bindDevices (wifiOn also by
     * refreshVendorNames). Rows bound before the first bindDevices call therefore use the defaults.
     */
    public boolean compactMode;
    public boolean showHostName;
    public boolean darkMode;
    public boolean wifiOn;

    public DeviceAdapter(HostActivity activity,
                         RecyclerView recyclerView,
                         ArrayList<DeviceInfo> arrayList,
                         String filterName,
                         ResultLauncher detailsLauncher,
                         DeviceListBinding binding) {
        super(activity, recyclerView, arrayList);
        this.detailsLauncher = detailsLauncher;
        this.binding = binding;
        this.filterName = filterName;
        // Preferences are read through this store on each bindDevices and refreshVendorNames
        // call, not cached once here.
        this.prefs = new PreferenceStore(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        // The row is inflated without attaching it (false), because RecyclerView attaches rows
        // itself.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.recycler_view_adapter_device, viewGroup, false);
        // At each depth, missingId names the view being looked up, so when a lookup returns null
        // the exception below reports that exact ID. For example, if only tvDns2 is absent, the
        // chain stops with missingId set to R.id.tvDns2.
        int missingId = R.id.ivArrow01;
        ImageView arrow = ViewBindings.findChildViewById(view, R.id.ivArrow01);
        if (arrow != null) {
            missingId = R.id.ivIcon;
            ImageView icon = ViewBindings.findChildViewById(view, R.id.ivIcon);
            if (icon != null) {
                missingId = R.id.llCompactView;
                LinearLayout compactView = ViewBindings.findChildViewById(view, R.id.llCompactView);
                if (compactView != null) {
                    missingId = R.id.tvDns1;
                    MaterialTextView dns1 = ViewBindings.findChildViewById(view, R.id.tvDns1);
                    if (dns1 != null) {
                        missingId = R.id.tvDns2;
                        MaterialTextView dns2 = ViewBindings.findChildViewById(view, R.id.tvDns2);
                        if (dns2 != null) {
                            missingId = R.id.tvGateWay;
                            MaterialTextView gateway = ViewBindings.findChildViewById(view, R.id.tvGateWay);
                            if (gateway != null) {
                                missingId = R.id.tvHostName;
                                MaterialTextView hostName = ViewBindings.findChildViewById(view, R.id.tvHostName);
                                if (hostName != null) {
                                    missingId = R.id.tvIp;
                                    MaterialTextView ipLabel = ViewBindings.findChildViewById(view, R.id.tvIp);
                                    if (ipLabel != null) {
                                        missingId = R.id.tvMask;
                                        MaterialTextView mask = ViewBindings.findChildViewById(view, R.id.tvMask);
                                        if (mask != null) {
                                            missingId = R.id.tvName;
                                            MaterialTextView name = ViewBindings.findChildViewById(view, R.id.tvName);
                                            if (name != null) {
                                                missingId = R.id.tvType;
                                                MaterialTextView type = ViewBindings.findChildViewById(view, R.id.tvType);
                                                if (type != null) {
                                                    // The row layout's root must be a LinearLayout, or
                                                    // this cast throws ClassCastException.
                                                    LinearLayout root = (LinearLayout) view;
                                                    RecyclerViewAdapterDeviceBinding config = new RecyclerViewAdapterDeviceBinding(root, arrow, icon, compactView, dns1, dns2,
                                                            gateway, hostName, ipLabel, mask, name, type);
                                                    return new DeviceRowHolder(config);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null. The resource name turns the
        // numeric ID into a readable name for the message.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder, so this cast holds.
        DeviceRowHolder viewHolder = (DeviceRowHolder) holder;
        RecyclerViewAdapterDeviceBinding binding = viewHolder.config;
        // The position indexes items, not filteredItems.
        DeviceInfo deviceInfo = (DeviceInfo) items.get(position);
        assignDeviceInfo(viewHolder, binding, deviceInfo);
        // Both branches set visibility explicitly, because a recycled holder may still show the
        // state of a previous row. The visibility check skips a redundant set.
        if (compactMode) {
            if (binding.compactView.getVisibility() == View.VISIBLE) {
                binding.compactView.setVisibility(View.GONE);
            }
        } else {
            if (binding.compactView.getVisibility() == View.GONE) {
                binding.compactView.setVisibility(View.VISIBLE);
            }
        }
        // Colors are reapplied on every bind for the same reason, so a recycled row never keeps
        // the other theme's colors.
        if (darkMode) {
            binding.nameText.setTextColor(ColorUtils.getColor(getSafeContext(), R.color.green_text_tab));
            binding.hostName.setTextColor(ColorUtils.getColor(getSafeContext(), R.color.blue_cream));
            binding.deviceName.setTextColor(ColorUtils.getColor(getSafeContext(), R.color.blue_cream));
            ColorUtils.tintImage(getSafeContext(), binding.icon, R.color.dark_white);
            ColorUtils.tintImage(getSafeContext(), binding.arrow, R.color.dark_white);
        } else {
            binding.nameText.setTextColor(ColorUtils.getColor(getSafeContext(), R.color.green_status_bar));
            binding.hostName.setTextColor(ColorUtils.getColor(getSafeContext(), R.color.blue_status_bar));
            binding.deviceName.setTextColor(ColorUtils.getColor(getSafeContext(), R.color.blue_status_bar));
            ColorUtils.tintImage(getSafeContext(), binding.icon, R.color.black_background);
            ColorUtils.tintImage(getSafeContext(), binding.arrow, R.color.black_background);
        }
    }


    /**
     * Copies the device type from an updated scan result onto the matching entry in each list. A
     * list with no matching entry is left alone.
     */
    public void syncOnline(DeviceInfo updated) {
        int filteredIndex;
        int originalIndex;
        // The key is picked from the update, and the same key searches both lists: a valid MAC
        // wins, then a non-empty host name, and otherwise the IP.
        if (StringUtils.isValidMac(updated.mac)) {
            filteredIndex = ColorUtils.indexByMac(filteredItems, updated);
            originalIndex = ColorUtils.indexByMac(items, updated);
        } else if (StringUtils.isNotBlank(updated.host)) {
            filteredIndex = ColorUtils.indexByHostName(filteredItems, updated);
            originalIndex = ColorUtils.indexByHostName(items, updated);
        } else {
            filteredIndex = ColorUtils.indexByIp(filteredItems, updated);
            originalIndex = ColorUtils.indexByIp(items, updated);
        }

        // Each index is validated against the size of the list it came from before that list is
        // read.
        boolean foundInFiltered = StringUtils.isValidIndex(filteredIndex, filteredItems.size());
        boolean foundInOriginal = StringUtils.isValidIndex(originalIndex, items.size());

        if (foundInFiltered) {
            DeviceInfo deviceInfo = (DeviceInfo) filteredItems.get(filteredIndex);
            deviceInfo.iconType = updated.iconType;
        }

        // Only the entry from the full list is passed to updateItem, even when the device was also
        // found in filteredItems.
        if (foundInOriginal) {
            DeviceInfo deviceInfo = (DeviceInfo) items.get(originalIndex);
            deviceInfo.iconType = updated.iconType;
            updateItem(deviceInfo); // aggiorna UI anche nella lista base
        }
    }


    /**
     * Uses the same lookup and validation as syncOnline, but copies the favorite flag instead of
     * the type.
     */
    public void syncFavorite(DeviceInfo updated) {
        int filteredIndex;
        int originalIndex;
        if (StringUtils.isValidMac(updated.mac)) {
            filteredIndex = ColorUtils.indexByMac(filteredItems, updated);
            originalIndex = ColorUtils.indexByMac(items, updated);
        } else if (StringUtils.isNotBlank(updated.host)) {
            filteredIndex = ColorUtils.indexByHostName(filteredItems, updated);
            originalIndex = ColorUtils.indexByHostName(items, updated);
        } else {
            filteredIndex = ColorUtils.indexByIp(filteredItems, updated);
            originalIndex = ColorUtils.indexByIp(items, updated);
        }

        boolean foundInFiltered = StringUtils.isValidIndex(filteredIndex, filteredItems.size());
        boolean foundInOriginal = StringUtils.isValidIndex(originalIndex, items.size());

        if (foundInFiltered) {
            ((DeviceInfo) filteredItems.get(filteredIndex)).favorite = updated.favorite;
        }

        if (foundInOriginal) {
            DeviceInfo deviceInfo = (DeviceInfo) items.get(originalIndex);
            deviceInfo.favorite = updated.favorite;
            updateItem(deviceInfo); // aggiorna UI anche nella lista base
        }
    }


    /**
     * Returns true as soon as a stored device matches, since the found flag ends the loop; an
     * empty list returns false. Every branch also requires the candidate's ssid to equal
     * filterName, ignoring case, so a device from another network never matches.
     */
    public boolean containsDevice(DeviceInfo deviceInfo) {
        boolean found = false;
        int i = 0;
        while (i < items.size() && !found) {
            DeviceInfo item = (DeviceInfo) items.get(i);
            // The key is chosen from the stored item, not from the candidate. A stored entry with
            // a valid MAC is compared by MAC; one with no valid MAC but a host name is compared by
            // getHostKey; otherwise the comparison uses getIpKey.
            if (StringUtils.isValidMac(item.mac)) {
                if (filterName.equalsIgnoreCase((deviceInfo.ssid))
                        && item.mac.equalsIgnoreCase(deviceInfo.mac)) {
                    found = true;
                }
            } else {
                if (StringUtils.isHostName(item.host)) {
                    if (filterName.equalsIgnoreCase(deviceInfo.ssid)
                            && item.getHostKey().equalsIgnoreCase(deviceInfo.getHostKey())) {
                        found = true;
                    }
                } else {
                    if (filterName.equalsIgnoreCase(deviceInfo.ssid)
                            && item.getIpKey().equalsIgnoreCase(deviceInfo.getIpKey())) {
                        found = true;
                    }
                }
            }
            i++;
        }
        return found;
    }

    /**
     * Rereads the vendor preference. When it is on and items exist, two VendorNamesTask jobs
     * (modes 0 and 1) go to runAsync. When it is off, the current items are redrawn through
     * updateItems. With the preference on and an empty list, nothing happens.
     */
    public void refreshVendorNames() {
        wifiOn = prefs.shouldShowVendor();
        if (wifiOn) {
            if (items.size() > 0) {
                StringUtils.runInBackground(new VendorNamesTask(this, 0), new VendorNamesTask(this, 1));
            }
        } else {
            updateItems(items);
        }
    }

    /**
     * Null or empty input is ignored entirely: the flags, count label, empty view and items all
     * stay as they were. Otherwise the flags are refreshed first, because the rows added by
     * appendItems read them when bound.
     */
    public void bindDevices(List<DeviceInfo> deviceInfos) {
        if (deviceInfos != null && !deviceInfos.isEmpty()) {
            compactMode = PreferenceStore.getPrefs(prefs.context).getBoolean("compact_mode", false);
            showHostName = prefs.shouldShowHostName();
            darkMode = AdUtils.isDarkMode(getSafeContext());
            wifiOn = prefs.shouldShowVendor();
            View emptyView = binding.emptyView;
            MaterialTextView countText = binding.countText;
            if (emptyView.getVisibility() == View.VISIBLE) {
                emptyView.setVisibility(View.GONE);
            }
            // For example, 3 devices gives "3 " followed by the action_devices string. The label
            // is rewritten only when this text differs.
            String text = deviceInfos.size() + " " + getSafeContext().getString(R.string.action_devices);
            if (!countText.getText().toString().equals(text)) {
                countText.setText(text);
            }
            // The old items are cleared before the new ones are appended, so the list is replaced
            // rather than merged.
            clearItems();
            appendItems(deviceInfos, true);
        }
    }

    /**
     * Fills the text, icon, visibility and click handlers of one row. A null deviceInfo leaves the
     * row untouched, so it keeps whatever the recycled holder showed before.
     */
    private void assignDeviceInfo(DeviceRowHolder holder, RecyclerViewAdapterDeviceBinding binding, DeviceInfo deviceInfo) {
        if (deviceInfo != null) {
            DeviceTypeHelper helper = new DeviceTypeHelper(getSafeContext());
            // The icon comes from a static lookup on the type. The readable type name below needs
            // the helper instance built with a context.
            int icon = DeviceTypeHelper.getDeviceIcon(deviceInfo.iconType);

            View itemView = holder.itemView;

            ImageView imageView = binding.icon;
            MaterialTextView deviceName = binding.deviceName;
            MaterialTextView gwIp = binding.gateway;
            MaterialTextView hostName = binding.hostName;

            imageView.setImageResource(icon);
            // showHostName chooses which label shows. When it is on, the host name (or the
            // unknown_host_name string when empty) shows and the type name is hidden; when it is
            // off, the type name shows and the host name is hidden. Exactly one of the two is
            // visible after this block.
            if (showHostName) {
                if (StringUtils.isNotBlank(deviceInfo.host)) {
                    hostName.setText(deviceInfo.host);
                } else {
                    hostName.setText(getSafeContext().getString(R.string.unknown_host_name));
                }
                if (hostName.getVisibility() == View.GONE) {
                    hostName.setVisibility(View.VISIBLE);
                }
                if (deviceName.getVisibility() == View.VISIBLE) {
                    deviceName.setVisibility(View.GONE);
                }
            } else {
                if (hostName.getVisibility() == View.VISIBLE) {
                    hostName.setVisibility(View.GONE);
                }
                if (deviceName.getVisibility() == View.GONE) {
                    deviceName.setVisibility(View.VISIBLE);
                }
                String typeName = helper.getDeviceName(deviceInfo.iconType);
                deviceName.setText(typeName);
            }
            if (deviceInfo.deviceType != 1) {
                if (gwIp.getVisibility() == View.VISIBLE) {
                    gwIp.setVisibility(View.GONE);
                }
            }
            // ipAddress is written to ipLabel every time, before the branch below decides whether
            // ipLabel is shown.
            String ipAddress = "Ip " + deviceInfo.ip;
            MaterialTextView ip = binding.ipLabel;
            ImageView arrow = binding.arrow;
            MaterialTextView dns1 = binding.dns1;
            MaterialTextView dns2 = binding.dns2;
            MaterialTextView mask = binding.mask;
            ip.setText(ipAddress);
            // When the vendor preference is on and MainActivity.billing reports no purchase, a
            // MultiTask (mode 6) for this device is run through runTask with an ActionConsumer
            // (mode 4) holding this holder, and ipLabel is shown. Otherwise binding.ip gets the
            // bare address and ipLabel is hidden.
            if (wifiOn && !MainActivity.billing.isPurchased()) {
                StringUtils.runInBackground(new MultiTask(this, 6, deviceInfo), new ActionConsumer(holder, 4, deviceInfo));
                if (ip.getVisibility() == View.GONE) {
                    ip.setVisibility(View.VISIBLE);
                }
            } else {
                binding.nameText.setText(deviceInfo.ip);
                if (ip.getVisibility() == View.VISIBLE) {
                    ip.setVisibility(View.GONE);
                }
            }
            // This check runs after the flag check above, so it decides the gateway line's final
            // visibility.
            if (StringUtils.isValidIp(deviceInfo.gateway)) {
                String gateway = "Gw " + deviceInfo.gateway;
                gwIp.setText(gateway);
                if (gwIp.getVisibility() == View.GONE) {
                    gwIp.setVisibility(View.VISIBLE);
                }
            } else {
                if (gwIp.getVisibility() == View.VISIBLE) {
                    gwIp.setVisibility(View.GONE);
                }
            }
            // The mask line uses the same gateway check, so it appears and hides together with the
            // gateway line.
            if (StringUtils.isValidIp(deviceInfo.gateway)) {
                String subnet = "Msk " + deviceInfo.mask;
                mask.setText(subnet);
                if (mask.getVisibility() == View.GONE) {
                    mask.setVisibility(View.VISIBLE);
                }
            } else {
                if (mask.getVisibility() == View.VISIBLE) {
                    mask.setVisibility(View.GONE);
                }
            }
            // Both DNS lines appear only for entries whose flag is 1; any other flag hides them.
            if (deviceInfo.deviceType == 1) {
                String firstDns = "Dns1 " + deviceInfo.dns1;
                String secondDns = "Dns2 " + deviceInfo.dns2;
                dns1.setText(firstDns);
                dns2.setText(secondDns);

                if (dns1.getVisibility() == View.GONE) {
                    dns1.setVisibility(View.VISIBLE);
                }
                if (dns2.getVisibility() == View.GONE) {
                    dns2.setVisibility(View.VISIBLE);
                }
            } else {
                if (dns1.getVisibility() == View.VISIBLE) {
                    dns1.setVisibility(View.GONE);
                }
                if (dns2.getVisibility() == View.VISIBLE) {
                    dns2.setVisibility(View.GONE);
                }
            }
            // Only clickable entries get click and long-click handlers (mode 1 of each listener)
            // and a visible arrow. Other rows have both handlers cleared, so a recycled row cannot
            // fire for a previous device. INVISIBLE rather than GONE keeps the arrow's layout
            // space.
            if (deviceInfo.clickable) {
                itemView.setOnClickListener(new DeviceClickListener(this, deviceInfo, 1));
                itemView.setOnLongClickListener(new DeviceLongClickListener(this, deviceInfo, 1));
                if (arrow.getVisibility() == View.INVISIBLE) {
                    arrow.setVisibility(View.VISIBLE);
                }
            } else {
                itemView.setOnClickListener(null);
                itemView.setOnLongClickListener(null);
                if (arrow.getVisibility() == View.VISIBLE) {
                    arrow.setVisibility(View.INVISIBLE);
                }
            }
        }
    }
}
