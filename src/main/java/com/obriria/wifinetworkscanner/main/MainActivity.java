/*
 * The app's start screen: a toolbar with the search box over a ViewPager2 with two pages, the
 * devices of the current Wi-Fi network (MainScreen) and the saved networks (DeviceScreen). The
 * statics are the state that the app's tasks and listeners share with this screen.
 */
package com.obriria.wifinetworkscanner.main;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.internal.consent_sdk.ConsentComponents;
import ads.AdController;
import com.google.android.material.appbar.MaterialToolbar;
import com.obriria.wifinetworkscanner.R;
import com.obriria.wifinetworkscanner.backup.BackupRestoreActivity;
import com.obriria.wifinetworkscanner.settings.SettingsActivity;

import java.util.ArrayList;
import java.util.List;

import ads.AdConsentListener;
import ads.AdUtils;
import ads.TaskRunner;
import app.backup.ActionConsumer;
import app.backup.EventConsumer;
import app.backup.MultiTask;
import app.backup.TaskCallable;
import app.billing.BillingManager;
import app.billing.BillingTask;
import app.binding.DeviceListBinding;
import app.devices.LiveDataWithDefault;
import app.devices2.ActivityResultListener;
import app.devices2.AdTask;
import app.devices2.ButtonClickListener;
import app.devices2.DeviceAdapter;
import app.devices2.GpsPromptConsumer;
import app.devices2.MainActivityObserver;
import app.devices2.NetworkAdapter;
import app.devices2.ResultConsumer;
import app.devices2.ScanViewModel;
import app.devices2.SearchSetupTask;
import app.devices2.SsidCallable;
import app.devices2.StartupTask;
import app.dialog.NotifyPermissionRequest;
import app.dialog.StateViewModel;
import app.host.HostActivity;
import app.launcher.ResultLauncher;
import app.menu.ActionMenuHelper;
import app.registry.RequestPermissionsContract;
import app.registry.StartForResultContract;
import app.util.StringUtils;
import consent.ConsentInformation;
import consent.ConsentRequestParameters;
import databinding.WifiSsidMonitor;
import mobileads.AdView;
import model.DeviceInfo;
import settings.PreferenceStore;
import tasks.ScanJob;
import text.TextHelper;
import transport.backend.TaskDispatcher;

public class MainActivity extends HostActivity {

    /** The Wi-Fi network this phone is on. */
    public static WifiSsidMonitor networkInfo;
    /** The main page's device list; null until location access is granted. */
    public static DeviceAdapter deviceAdapter;
    /** The saved-networks page's list. */
    public static NetworkAdapter networkAdapter;
    public static ScanViewModel viewModel;
    public static ScanState scanState;
    public static SearchView searchView;
    public static StateViewModel locationDialog;
    /** Settings that hold the purchase state. */
    public static PreferenceStore billing;

    public ViewPager2 viewPager;
    /** Opens the settings; what they change comes back to MainActivityObserver. */
    public ResultLauncher settingsLauncher;
    public BillingManager billingManager;
    /** Runs the ads: consent, banner, interstitials and house ads. */
    public AdController adController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SettingsActivity.applyDarkMode(this);
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(ScanViewModel.class);
        locationDialog = new ViewModelProvider(this).get(StateViewModel.class);
        scanState = new ScanState(viewModel.loadingState);
        networkInfo = new WifiSsidMonitor(this);
        billing = new PreferenceStore(this);
        setContentView(R.layout.activity_main);
        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new MainPagerAdapter(this));
        // Both pages exist from the start: a finished scan refreshes the saved-networks list too.
        viewPager.setOffscreenPageLimit(1);
        MainActivityObserver observer = new MainActivityObserver(this);
        scanState.scanning.observe(this, observer);
        settingsLauncher = resultRegistry.register("main_settings", this, new StartForResultContract(), observer);
        startAds();
        // Android 13+: explain, then ask for the permission the new-devices notification needs.
        NotifyPermissionRequest.ask(this);
    }

    /**
     * Checks the purchase, then (when the app is not purchased) runs the daily ad counters, asks
     * for consent and starts the ads: AdTask 0 and 2 begin the chain.
     */
    private void startAds() {
        PreferenceStore store = new PreferenceStore(this);
        store.setBillingFinished(false);
        billingManager = new BillingManager(this);
        adController = new AdController(store, this, viewModel, new AdView(this),
                (LinearLayout) findViewById(R.id.adLayout), (FrameLayout) findViewById(R.id.adContainer));
        StringUtils.runInBackground(new AdTask(adController, 0), new AdTask(adController, 2));
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdUtils.maybeShowInterstitial(this);
    }

    @Override
    protected void onDestroy() {
        billingManager.endConnection();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        new SearchSetupTask(this, 0).run();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_refresh) {
            new SearchSetupTask(this, 1).run();
            return true;
        }
        if (id == R.id.action_settings) {
            settingsLauncher.launch(new Intent(this, SettingsActivity.class));
            return true;
        }
        if (id == R.id.action_backup) {
            startActivity(new Intent(this, BackupRestoreActivity.class));
            return true;
        }
        if (id == R.id.action_privacy) {
            ConsentInformation info = (ConsentInformation) ConsentComponents.get(this).consentInformation.get();
            info.requestConsentInfoUpdate(this, new ConsentRequestParameters(25), new TaskRunner(this, 0, info), new AdConsentListener(this));
            return true;
        }
        if (id == R.id.action_remove_ads) {
            BillingTask purchase = new BillingTask(billingManager, 1);
            if (billingManager.connected) {
                purchase.run();
            } else {
                billingManager.pendingRunnables.add(purchase);
                billingManager.startConnection();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Shows the saved lists again: the current network's devices and the saved networks. */
    public void refreshList() {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MainScreen && fragment.getView() != null) {
                new StartupTask((MainScreen) fragment, 0).run();
            }
        }
        if (networkAdapter != null) {
            networkAdapter.init();
        }
    }

    /** Whether a scan is running (the view model's loading flag) and whether one has finished. */
    public static final class ScanState {
        public final LiveDataWithDefault<Boolean> scanning;
        public final LiveDataWithDefault<Boolean> scanFinished = new LiveDataWithDefault<>(Boolean.FALSE);

        public ScanState(LiveDataWithDefault<Boolean> scanning) {
            this.scanning = scanning;
        }
    }

    /** First page: the devices of the current network, and their scan. */
    public static class MainScreen extends Fragment {
        public DeviceListBinding binding;
        public PreferenceStore prefs;
        /** Opens a device's details; its result updates the row. */
        public ResultLauncher detailsLauncher;
        /** Asks for the location permissions. */
        public ResultLauncher permissionLauncher;
        public ScanJob scanJob;
        private ConnectivityManager.NetworkCallback networkWatcher;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            prefs = new PreferenceStore(requireContext());
            HostActivity activity = getHostActivity();
            detailsLauncher = activity.resultRegistry.register("main_device_details", this,
                    new StartForResultContract(), new ActivityResultListener(this, 1));
            ActivityResultListener permissionAnswer = new ActivityResultListener(this, 0);
            permissionLauncher = activity.resultRegistry.register("main_location_permission", this,
                    new RequestPermissionsContract(), result -> {
                        permissionAnswer.onResult(result);
                        // Once location access is granted the page can show its list and scan.
                        if (MainActivity.deviceAdapter == null && ActionMenuHelper.hasLocationPermission(getHostActivity())) {
                            showListAndScan();
                        }
                    });
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_main, container, false);
            binding = new DeviceListBinding(view);
            binding.refreshButton.setOnClickListener(new ButtonClickListener(this, 0));
            binding.scanButton.setOnClickListener(new ButtonClickListener(this, 1));
            binding.vpnCloseButton.setOnClickListener(new ButtonClickListener(this, 2));
            binding.refreshLayout.setOnRefreshListener(() -> {
                binding.refreshLayout.setRefreshing(false);
                new ButtonClickListener(this, 1).onClick(binding.refreshLayout);
            });
            return view;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            MainActivity.networkInfo.refresh();
            setNetworkName(MainActivity.networkInfo.getSsid());
            showVpnNotice();
            showListAndScan();
        }

        /** The saved list of the current network (StartupTask 0), then a scan (StartupTask 1). */
        private void showListAndScan() {
            new StartupTask(this, 0).run();
            new StartupTask(this, 1).run();
        }

        @Override
        public void onStart() {
            super.onStart();
            // A change of network stops a running scan (EventConsumer 2).
            ConnectivityManager manager = (ConnectivityManager) requireContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            networkWatcher = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    checkNetwork();
                }

                @Override
                public void onLost(Network network) {
                    checkNetwork();
                }
            };
            manager.registerDefaultNetworkCallback(networkWatcher);
        }

        @Override
        public void onDestroy() {
            // A scan does not outlive its screen.
            if (scanJob != null) {
                scanJob.running.set(false);
            }
            super.onDestroy();
        }

        @Override
        public void onStop() {
            ConnectivityManager manager = (ConnectivityManager) requireContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            manager.unregisterNetworkCallback(networkWatcher);
            super.onStop();
        }

        private void checkNetwork() {
            if (MainActivity.viewModel.isLoading()) {
                StringUtils.runInBackground(new SsidCallable(0), new EventConsumer(2, this));
            }
        }

        /** The notice that a VPN hides the local network, until it is closed for good. */
        private void showVpnNotice() {
            ConnectivityManager manager = (ConnectivityManager) requireContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = manager.getActiveNetwork();
            NetworkCapabilities capabilities = network == null ? null : manager.getNetworkCapabilities(network);
            boolean vpn = capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
            boolean show = vpn && PreferenceStore.getPrefs(requireContext()).getBoolean("vpn_info", true);
            binding.vpnInfoLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        }

        public HostActivity getHostActivity() {
            return (HostActivity) getActivity();
        }

        public Context getScreenContext() {
            return requireContext();
        }

        public void setSubtitle(String subtitle) {
            HostActivity activity = getHostActivity();
            if (activity != null && activity.getSupportActionBar() != null) {
                activity.getSupportActionBar().setSubtitle(subtitle);
            }
        }

        public void setNetworkName(String name) {
            binding.ssidText.setText(name);
            setSubtitle(name);
        }

        /** Shows the network's name again without scanning. */
        public void refreshNetwork(String ssid) {
            setNetworkName(StringUtils.formatSsid(ssid));
        }

        public void clearDevices() {
            if (MainActivity.deviceAdapter != null) {
                MainActivity.deviceAdapter.clearItems();
            }
        }

        /** Scans the current network. */
        public void startScan() {
            startScan(MainActivity.networkInfo.getSsid());
        }

        /**
         * Scans the network named ssid: MultiTask 9 in the background, then ActionConsumer 5.
         * Without location access it asks for it first; with Wi-Fi off there is nothing to scan.
         */
        public void startScan(String ssid) {
            HostActivity activity = getHostActivity();
            if (!ActionMenuHelper.hasLocationPermission(activity)) {
                StringUtils.runInBackground(new TaskCallable(3, activity),
                        new GpsPromptConsumer(this, activity, permissionLauncher, MainActivity.locationDialog));
                return;
            }
            if (!ActionMenuHelper.isWifiEnabled(activity)) {
                return;
            }
            setNetworkName(ssid);
            MainActivity.viewModel.loadingState.setValue(Boolean.TRUE);
            MainActivity.scanState.scanFinished.setValue(Boolean.FALSE);
            binding.refreshLayout.setEnabled(true);
            binding.refreshButton.setImageResource(R.drawable.outline_close_24);
            binding.progress.setText("0%");
            binding.progressIndicator.setVisibility(View.VISIBLE);
            if (MainActivity.deviceAdapter == null || MainActivity.deviceAdapter.items.isEmpty()) {
                binding.emptyView.setVisibility(View.GONE);
                binding.loadingView.setVisibility(View.VISIBLE);
            }
            ActionConsumer finish = new ActionConsumer(this, 5, ssid);
            StringUtils.runInBackground(new MultiTask(this, 9, ssid), result -> {
                rememberNetwork(ssid, (List<DeviceInfo>) result);
                finish.accept(result);
                binding.progress.setText("");
                MainActivity.viewModel.loadingState.setValue(Boolean.FALSE);
            });
        }

        /** Keeps the scanned network's name and address prefix for the background scan. */
        private void rememberNetwork(String ssid, List<DeviceInfo> devices) {
            if (devices == null) {
                return;
            }
            for (DeviceInfo device : devices) {
                if (device.deviceType == 0 && StringUtils.isValidIp(device.ip)) {
                    PreferenceStore.getPrefs(requireContext()).edit()
                            .putString("last_ip", TextHelper.subnetPrefix(device.ip))
                            .putString("last_sid_name", ssid)
                            .apply();
                }
            }
        }
    }

    /** Second page: the networks that have saved devices. */
    public static class DeviceScreen extends Fragment {
        public ResultLauncher launcher;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            launcher = ((HostActivity) requireActivity()).resultRegistry.register("main_saved_devices", this,
                    new StartForResultContract(), new TaskDispatcher(6, this));
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_networks, container, false);
            RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
            LinearLayout emptyView = view.findViewById(R.id.emptyView);
            MainActivity.networkAdapter = new NetworkAdapter((HostActivity) requireActivity(), recyclerView,
                    new ArrayList<>(), launcher, emptyView, MainActivity.networkInfo.getSsid());
            recyclerView.setAdapter(MainActivity.networkAdapter);
            StringUtils.runInBackground(new SsidCallable(0), new ResultConsumer(MainActivity.networkAdapter, 1));
            return view;
        }
    }
}
