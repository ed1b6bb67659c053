/*
 * Views of the main page (fragment_main): the network's name, the device count and scan
 * progress, the scan button, the VPN notice, and the device list with its empty and loading views.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.textview.MaterialTextView;
import com.obriria.wifinetworkscanner.R;

public final class DeviceListBinding {
    public final View root;
    public final LinearLayout vpnInfoLayout;
    public final ImageView vpnCloseButton;
    public final MaterialTextView ssidText;
    public final MaterialTextView countText;
    public final MaterialTextView progress;
    public final ImageView refreshButton;
    public final View progressIndicator;
    public final SwipeRefreshLayout refreshLayout;
    public final RecyclerView recyclerView;
    public final LinearLayout emptyView;
    public final View scanButton;
    public final View loadingView;

    public DeviceListBinding(View root) {
        this.root = root;
        vpnInfoLayout = root.findViewById(R.id.vpnInfoLayout);
        vpnCloseButton = root.findViewById(R.id.ivVpnClose);
        ssidText = root.findViewById(R.id.tvSsid);
        countText = root.findViewById(R.id.tvCount);
        progress = root.findViewById(R.id.tvProgress);
        refreshButton = root.findViewById(R.id.ivRefresh);
        progressIndicator = root.findViewById(R.id.progressIndicator);
        refreshLayout = root.findViewById(R.id.refreshLayout);
        recyclerView = root.findViewById(R.id.recyclerView);
        emptyView = root.findViewById(R.id.emptyView);
        scanButton = root.findViewById(R.id.mbScan);
        loadingView = root.findViewById(R.id.loadingView);
    }
}
