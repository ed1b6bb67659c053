/*
 * Applies results to a NetworkAdapter according to mode. Mode 0 and the default mode take a
 * List<NetworkGroup> and load it into the adapter; mode 1 takes the selected SSID and reorders the
 * current list. The object is cast without checks, so a caller must pass the type its mode expects
 * or a ClassCastException follows.
 */
package app.devices2;

import android.view.View;

import com.obriria.wifinetworkscanner.R;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import model.NetworkGroup;

public final class ResultConsumer implements Consumer {

    public final int mode;
    public final NetworkAdapter adapter;

    public ResultConsumer(NetworkAdapter adapter, int mode) {
        this.mode = mode;
        this.adapter = adapter;
    }

    @Override
    public void accept(Object object) {
        switch (mode) {
            case 0 -> {
                List<NetworkGroup> networks = (List<NetworkGroup>) object;
                View emptyView = adapter.emptyView;
                if (emptyView != null) {
                    // Mode 0 shows the empty view for an empty list and hides it otherwise. It
                    // then clears and appends, so the result replaces the list rather than adding
                    // to it.
                    if (!networks.isEmpty()) {
                        if (emptyView.getVisibility() == View.VISIBLE) {
                            emptyView.setVisibility(View.GONE);
                        }
                    } else {
                        if (emptyView.getVisibility() == View.GONE) {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                }
                adapter.clearItems();
                adapter.appendItems(networks, true);
            }
            case 1 -> {
                String selectedSsid = (String) object;
                ArrayList<NetworkGroup> networks = adapter.items;
                // A null or unchanged SSID leaves everything as it is. Otherwise each count label
                // is rebuilt (deviceCount 4 gives "4 " plus the action_devices string), and the
                // list is re-sorted with the selected network first.
                if (selectedSsid != null && !selectedSsid.equals(adapter.selectedSsid)) {
                    adapter.selectedSsid = selectedSsid;
                    for (int i = 0; i < networks.size(); i++) {
                        String countText = networks.get(i).deviceCount + " " + adapter.getSafeContext().getString(R.string.action_devices);
                        if (!networks.get(i).countLabel.equals(countText)) {
                            networks.get(i).countLabel = countText;
                        }
                    }
                    adapter.moveSelectedToTop(networks);
                    adapter.notifyDataSetChanged();
                }
            }
            default -> {
                List<NetworkGroup> networks = (List<NetworkGroup>) object;
                View emptyView = adapter.emptyView;
                if (emptyView != null) {
                    // Unlike mode 0, this branch only hides the empty view and never shows it,
                    // even for an empty list.
                    if (emptyView.getVisibility() == View.VISIBLE) {
                        emptyView.setVisibility(View.GONE);
                    }
                }
                adapter.setItems(networks);
            }
        }
    }
}
