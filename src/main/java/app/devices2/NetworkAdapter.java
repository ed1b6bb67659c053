/*
 * Backs the list of scanned networks: each row shows the formatted SSID and its device count, and
 * the row matching selectedSsid is drawn in highlight colors. Construction ends in init, which
 * records the theme and starts a background load; its ResultConsumer (mode 0) fills the list and
 * toggles emptyView. ResultConsumer mode 1 later updates selectedSsid and calls moveSelectedToTop,
 * and DeviceTask removes rows through this adapter's items and emptyView.
 */
package app.devices2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textview.MaterialTextView;
import com.obriria.wifinetworkscanner.R;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import ads.AdUtils;
import app.backup.TaskCallable;
import app.binding.RecyclerViewAdapterNetworkBinding;
import app.click.DeviceClickListener;
import app.devicelist.DeviceLongClickListener;
import app.devices.FilterableListAdapter;
import app.host.HostActivity;
import app.launcher.ResultLauncher;
import androidx.viewbinding.ViewBindings;
import model.NetworkGroup;
import app.netinfo.FieldExtractor;
import app.util.ColorUtils;
import app.util.StringUtils;

public final class NetworkAdapter extends FilterableListAdapter {
    /**
     * Null or blank means no row is highlighted. It is set by the constructor and by
     * ResultConsumer when the selection changes.
     */
    public String selectedSsid;
    /**
     * Set in init. Rows use this stored value rather than querying the theme on each bind.
     */
    public boolean darkMode;

    public final ResultLauncher launcher;
    /**
     * May be null; DeviceTask and ResultConsumer check it before touching it.
     */
    public final LinearLayout emptyView;

    public NetworkAdapter(HostActivity activity,
                          RecyclerView recyclerView,
                          ArrayList<NetworkGroup> arrayList,
                          ResultLauncher launcher,
                          LinearLayout emptyView,
                          String selectedSsid) {
        super(activity, recyclerView, arrayList);
        this.emptyView = emptyView;
        this.selectedSsid = selectedSsid;
        this.launcher = launcher;
        // Called last, so emptyView and selectedSsid are already assigned when the load is
        // started.
        init();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_view_adapter_network, parent, false);
        // As in the device list, missingId tracks the lookup in progress so the exception names
        // the first absent view. The root must be a LinearLayout.
        int missingId = R.id.ivArrow01;
        ImageView arrow = ViewBindings.findChildViewById(view, R.id.ivArrow01);
        if (arrow != null) {
            missingId = R.id.ivNetworkIcon;
            ImageView networkIcon = ViewBindings.findChildViewById(view, R.id.ivNetworkIcon);
            if (networkIcon != null) {
                missingId = R.id.tvNetworkName;
                MaterialTextView networkName = ViewBindings.findChildViewById(view, R.id.tvNetworkName);
                if (networkName != null) {
                    missingId = R.id.tvNumDevices;
                    MaterialTextView numDevices = ViewBindings.findChildViewById(view, R.id.tvNumDevices);
                    if (numDevices != null) {
                        LinearLayout root = (LinearLayout) view;
                        RecyclerViewAdapterNetworkBinding value = new RecyclerViewAdapterNetworkBinding(root, arrow, networkIcon, networkName, numDevices);
                        return new NetworkViewHolder(value);
                    }
                }
            }
        }
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NetworkViewHolder viewHolder = (NetworkViewHolder) holder;
        NetworkGroup item = (NetworkGroup) this.items.get(position);
        // A null entry leaves the recycled row showing its previous content.
        if (item != null) {
            // The highlight test below compares selectedSsid with this formatted SSID, not with
            // the raw item.ssid.
            String ssid = StringUtils.formatSsid(item.ssid);
            RecyclerViewAdapterNetworkBinding binding = viewHolder.binding;
            View itemView = viewHolder.itemView;
            binding.name.setText(ssid);
            TextView countView = binding.deviceCount;
            ImageView icon = binding.icon;

            TextView nameView = binding.name;
            ImageView arrow = binding.arrow;

            countView.setText(item.countLabel);
            // Clickable networks get mode 2 listeners and a visible arrow. Other rows have both
            // handlers cleared and the arrow made INVISIBLE, so it keeps its space.
            if (item.clickable) {
                itemView.setOnClickListener(new DeviceClickListener(this, item, 2));
                itemView.setOnLongClickListener(new DeviceLongClickListener(this, item, 2));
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
            // Colors are set in every branch, so a recycled row never keeps the highlight or theme
            // of a previous network. Only the selected row uses the accent colors; the arrow tint
            // depends on the theme alone.
            if (darkMode) {
                // Colors for dark mode
                if (StringUtils.isNotBlank(selectedSsid) && selectedSsid.equals(ssid)) {
                    nameView.setTextColor(ColorUtils.getColor(getSafeContext(), R.color.green_text_tab));
                    countView.setTextColor(ColorUtils.getColor(getSafeContext(), R.color.blue_cream));
                    ColorUtils.tintImage(getSafeContext(), icon, R.color.blue_cream);
                } else {
                    nameView.setTextColor(ColorUtils.getColor(getSafeContext(), R.color.dark_white));
                    countView.setTextColor(ColorUtils.getColor(getSafeContext(), R.color.dark_white));
                    ColorUtils.tintImage(getSafeContext(), icon, R.color.dark_white);
                }
                ColorUtils.tintImage(getSafeContext(), arrow, R.color.dark_white);
            } else {
                // Colors for light mode
                if (StringUtils.isNotBlank(selectedSsid) && selectedSsid.equals(ssid)) {
                    nameView.setTextColor(ColorUtils.getColor(getSafeContext(), R.color.green_status_bar));
                    countView.setTextColor(ColorUtils.getColor(getSafeContext(), R.color.blue_status_bar));
                    ColorUtils.tintImage(getSafeContext(), icon, R.color.blue_status_bar);
                } else {
                    nameView.setTextColor(ColorUtils.getColor(getSafeContext(), R.color.black_background));
                    countView.setTextColor(ColorUtils.getColor(getSafeContext(), R.color.black_background));
                    ColorUtils.tintImage(getSafeContext(), icon, R.color.black_background);
                }
                ColorUtils.tintImage(getSafeContext(), arrow, R.color.black_background);
            }
        }
    }

    /**
     * Reads the theme flag, then hands a TaskCallable (mode 2) to runTask with a ResultConsumer in
     * mode 0 that receives its result.
     */
    public void init() {
        darkMode = AdUtils.isDarkMode(getSafeContext());
        StringUtils.runInBackground(new TaskCallable(2, this), new ResultConsumer(this, 0));
    }

    /**
     * Sorts the list in place by the FieldExtractor(1) key, then moves the first network whose
     * ssid equals selectedSsid to index 0. A list with zero or one entry is returned unsorted and
     * unchanged.
     */
    public void moveSelectedToTop(List<NetworkGroup> networks) {
        if (networks.size() > 1) {
            networks.sort(Comparator.comparing(new FieldExtractor(1)));
        } else {
            return;
        }
        boolean found = false;
        int i = 0;
        while (i < networks.size() && !found) {
            // ssid.equals(selectedSsid) is false when the selection is null, so nothing moves
            // then. Each network's ssid must be non-null.
            if (networks.get(i).ssid.equals(selectedSsid)) {
                found = true;
            } else {
                i++;
            }
        }
        if (found) {
            NetworkGroup selected = networks.get(i);
            if (selected != null) {
                // The selected entry is removed at the last index where equals finds it and
                // reinserted at 0. For example, sorted [A, B, C] with B selected becomes [B, A,
                // C].
                int lastIndexOf = networks.lastIndexOf(selected);
                if (lastIndexOf != -1) {
                    networks.remove(lastIndexOf);
                }
                networks.add(0, selected);
            }
        }
    }


}
