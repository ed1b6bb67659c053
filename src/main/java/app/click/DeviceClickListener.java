/*
 * Opens the screen behind a list row through the list's launcher: mode 1 is a device row of the
 * main list (the device's details), mode 2 a row of the saved networks (that network's saved
 * devices).
 */
package app.click;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import com.obriria.wifinetworkscanner.dbdevices.DbDevicesActivity;
import com.obriria.wifinetworkscanner.devicedetails.DeviceDetailsActivity;

import ads.AdUtils;
import app.devices.FilterableListAdapter;
import app.devices2.DeviceAdapter;
import app.devices2.NetworkAdapter;
import model.NetworkGroup;

public final class DeviceClickListener implements View.OnClickListener {
    public final FilterableListAdapter adapter;
    public final Parcelable item;
    public final int mode;

    public DeviceClickListener(FilterableListAdapter adapter, Parcelable item, int mode) {
        this.adapter = adapter;
        this.item = item;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        if (mode == 1) {
            AdUtils.trackActivityAndLoadAd(adapter.getActivity());
            Intent intent = new Intent(adapter.getSafeContext(), DeviceDetailsActivity.class);
            intent.putExtra("device_object", item);
            ((DeviceAdapter) adapter).detailsLauncher.launch(intent);
        } else {
            Intent intent = new Intent(adapter.getSafeContext(), DbDevicesActivity.class);
            intent.putExtra("ssid", ((NetworkGroup) item).ssid);
            ((NetworkAdapter) adapter).launcher.launch(intent);
        }
    }
}
