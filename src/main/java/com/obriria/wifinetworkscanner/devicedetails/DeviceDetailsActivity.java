/*
 * Details of one device, opened with the extra "device_object".
 */
package com.obriria.wifinetworkscanner.devicedetails;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.host.HostActivity;
import model.DeviceInfo;

public class DeviceDetailsActivity extends HostActivity {

    public static final int REQUEST_CODE = 1;

    public Binding binding;
    public DetailsViewModel viewModel;

    /** Opens the device's web page in a browser. */
    public void showDetails(String ip) {
    }

    /** The screen's views. */
    public static final class Binding {
        public ImageView iconView;
        public TextView detailText;
    }

    /** The device shown, kept across configuration changes. */
    public static final class DetailsViewModel extends ViewModel {
        public final MutableLiveData<DeviceInfo> device = new MutableLiveData<>();
    }
}
