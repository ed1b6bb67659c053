/*
 * Keeps the name of the Wi-Fi network this phone is on. refresh() reads it from WifiManager and,
 * from Android 12 on, also registers a one-shot WifiNetworkCallback, since there the SSID comes
 * with the network's capabilities when location access is granted.
 */
package databinding;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import app.netinfo.WifiNetworkCallback;
import app.util.StringUtils;

public final class WifiSsidMonitor {

    public final Context context;
    public ConnectivityManager connectivityManager;
    public WifiNetworkCallback networkCallback;
    private volatile String ssid;

    public WifiSsidMonitor(Context context) {
        this.context = context.getApplicationContext();
        this.connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** Reads the current network's SSID again. */
    public void refresh() {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            updateWifiInfo(wifiManager.getConnectionInfo());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && connectivityManager != null && networkCallback == null) {
            networkCallback = new WifiNetworkCallback(this);
            NetworkRequest request = new NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build();
            try {
                connectivityManager.registerNetworkCallback(request, networkCallback);
            } catch (RuntimeException e) {
                networkCallback = null;
            }
        }
    }

    public void updateWifiInfo(WifiInfo wifiInfo) {
        if (wifiInfo != null) {
            ssid = StringUtils.formatSsid(wifiInfo.getSSID());
        }
    }

    /** The SSID as shown and saved ("unknown ssid" when there is none); read again after clear(). */
    public String getSsid() {
        if (ssid == null) {
            refresh();
        }
        return ssid == null ? StringUtils.formatSsid(null) : ssid;
    }

    /** Forgets the SSID, so that the next getSsid() reads it again. */
    public void clear() {
        ssid = null;
    }
}
