/*
 * Acts as a one-shot network callback for the devices screen. When the platform first reports
 * network capabilities, it passes the Wi-Fi details to the monitor and then unregisters the
 * callback held by that monitor. The monitor must hold its ConnectivityManager and callback
 * beforehand, or the callback stays registered.
 */
package app.netinfo;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiInfo;

import databinding.WifiSsidMonitor;

public final class WifiNetworkCallback extends ConnectivityManager.NetworkCallback {
    public final WifiSsidMonitor monitor;

    public WifiNetworkCallback(WifiSsidMonitor monitor) {
        super(ConnectivityManager.NetworkCallback.FLAG_INCLUDE_LOCATION_INFO);
        this.monitor = monitor;
    }

    @Override
    public final void onAvailable(Network network) {
    }

    @Override
    public final void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        // Assumes the transport info is a WifiInfo; the cast fails for any other transport.
        WifiInfo wifiInfo = (WifiInfo) networkCapabilities.getTransportInfo();
        monitor.updateWifiInfo(wifiInfo);
        // Unregisters whatever callback the monitor stores, not necessarily this instance.
        ConnectivityManager connectivityManager = monitor.connectivityManager;
        if (connectivityManager != null) {
            WifiNetworkCallback callback = (WifiNetworkCallback) monitor.networkCallback;
            if (callback != null) {
                try {
                    // The platform throws IllegalArgumentException for a callback that is not
                    // registered; that case is ignored and the field is still cleared, so a repeat
                    // call does nothing.
                    connectivityManager.unregisterNetworkCallback(callback);
                } catch (IllegalArgumentException ignored) {
                }
                monitor.networkCallback = null;
            }
        }
    }

    @Override
    public final void onLost(Network network) {
    }
}
