/*
 * The saved devices of one network, opened from the saved-networks page with its SSID in the
 * extra "ssid". HistoryDeviceAdapter loads and shows the list and runs the toolbar (search, sort,
 * selection and delete). A tapped device opens DeviceDetailsActivity; TaskDispatcher kind 4
 * applies what it returns to the row, and leaving the screen hands reload_data/device_object back.
 */
package com.obriria.wifinetworkscanner.dbdevices;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;

import app.devicelist.ActionClickListener;
import app.devicelist.DbDevicesViewModel;
import app.devicelist.HistoryDeviceAdapter;
import app.host.HostActivity;
import app.launcher.Launcher;
import app.registry.StartForResultContract;
import binding.ActivityDevicesBinding;
import transport.backend.TaskDispatcher;

public class DbDevicesActivity extends HostActivity {

    /** Request code of this screen's details launch (read by TaskDispatcher kind 4). */
    public static final int REQUEST_CODE = 2;

    public ActivityDevicesBinding binding;
    public DbDevicesViewModel viewModel;
    public HistoryDeviceAdapter adapter;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** Opens DeviceDetailsActivity for a result. */
    public Launcher detailsLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityDevicesBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        viewModel = new ViewModelProvider(this).get(DbDevicesViewModel.class);
        if (viewModel.ssid.getValue() == null) {
            viewModel.ssid.setValue(getIntent().getStringExtra("ssid"));
        }
        // The list is loaded again, so no device is selected.
        viewModel.selectionMode.setValue(Boolean.FALSE);
        detailsLauncher = resultRegistry.register("device_details", this, new StartForResultContract(),
                new TaskDispatcher(4, this));

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HistoryDeviceAdapter(this, binding, viewModel, handler, new ArrayList<>(), detailsLauncher);
        binding.recyclerView.setAdapter(adapter);
        adapter.setupToolbar();
    }

    /** Back leaves selection mode first, then the search, then the screen. */
    @Override
    public void onBackPressed() {
        new ActionClickListener(adapter, viewModel.isSelectionMode() ? 0 : 1).onClick(binding.toolbar);
    }
}
