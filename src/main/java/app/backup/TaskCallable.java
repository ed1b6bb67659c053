/*
 * Runs one of several background jobs, chosen by an integer type. Each job casts the stored value
 * to the input it needs and returns a result for a paired consumer. The jobs are a MIME type
 * lookup, the saved devices for the current SSID, the saved SSID groups, a stored location-message
 * flag, a value fetched through the AdController, or a JsReplyProxy wrapper. Callers must pair each
 * type with a value of the matching class, or the cast throws ClassCastException.
 */
package app.backup;

import android.content.SharedPreferences;
import android.webkit.MimeTypeMap;

import com.google.android.gms.internal.consent_sdk.LazyProvider;
import ads.AdController;
import consent.ConsentInformation;
import com.obriria.wifinetworkscanner.main.MainActivity;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import app.host.HostActivity;

import app.devicelist.HistoryDeviceAdapter;

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;

import app.devices2.NetworkAdapter;
import scanner.storage.NetworkRepository;
import model.DeviceInfo;
import model.NetworkGroup;
import settings.PreferenceStore;

public final class TaskCallable implements Callable {
    public final int type;
    public final Object value;

    public TaskCallable(int type, Object value) {
        this.type = type;
        this.value = value;
    }

    @Override
    public Object call() {
        switch (type) {
            case 0:
                String extension = (String) value;
                MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                String mimeType = mimeTypeMap.getMimeTypeFromExtension(extension);
                return mimeType != null ? mimeType : "*/*";
            case 1:
                HistoryDeviceAdapter adapter = (HistoryDeviceAdapter) value;
                String ssid = adapter.viewModel.getSsid();
                NetworkRepository repository1 = new NetworkRepository(adapter.getSafeContext());
                ArrayList<DeviceInfo> deviceList = repository1.getDevicesForSsid(ssid);
                // Mark each saved device with its state in the current scan
                if (MainActivity.deviceAdapter != null && deviceList != null && !deviceList.isEmpty()) {
                    // This loop is skipped when there is no live device adapter or no saved
                    // devices. In that case the flags keep whatever the repository loaded.
                    for (int i = 0; i < deviceList.size(); i++) {
                        DeviceInfo deviceInfo = deviceList.get(i);
                        deviceList.get(i).online = MainActivity.deviceAdapter.containsDevice(deviceInfo);
                    }
                }
                return deviceList;
            case 2:
                NetworkAdapter networkAdapter = (NetworkAdapter) value;
                NetworkRepository repository = new NetworkRepository(networkAdapter.getSafeContext());
                ArrayList<NetworkGroup> ssidList = repository.getSsidGroups();
                // The adapter may reorder the list in place before it is returned.
                networkAdapter.moveSelectedToTop(ssidList);
                return ssidList;
            case 3:
                HostActivity hostActivity = (HostActivity) value;
                SharedPreferences prefs = PreferenceStore.getPrefs(hostActivity);
                // Defaults to true when the key has never been written.
                return prefs.getBoolean("location_message", true);
            case 4:
                AdController manager = (AdController) value;
                LazyProvider formTask = com.google.android.gms.internal.consent_sdk.ConsentComponents.get(manager.activity).consentInformation;
                return (ConsentInformation) formTask.get();
            default:
                // Any type not handled above is treated as a request to wrap a
                // JsReplyProxyBoundaryInterface, not only type 5.
                JsReplyProxyBoundaryInterface jsReplyProxyBoundaryInterface = (JsReplyProxyBoundaryInterface) value;
                return new webview.JsReplyProxy(jsReplyProxyBoundaryInterface);
        }
    }
}
