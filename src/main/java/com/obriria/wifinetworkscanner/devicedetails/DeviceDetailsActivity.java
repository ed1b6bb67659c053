/*
 * Details of one device, opened for a result with the extra "device_object" from a row of the
 * main list or of a network's saved devices. It shows the device's icon and type, its resolved
 * name (MultiTask 5, then EventConsumer 1) and its addresses, and lets the user rename it
 * (TaskRunnable 6), pick another icon (IconPickerContract, then TaskDispatcher 5; the choice is
 * kept as icon_<key>), open its web page (DeviceWebPageDialog, then TaskRunner 2) and scan its
 * ports. After a rename or a new icon, the screen returns the device as device_object, with
 * reload_data.
 */
package com.obriria.wifinetworkscanner.devicedetails;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.obriria.wifinetworkscanner.R;
import com.obriria.wifinetworkscanner.ports.PortScannerActivity;

import ads.TaskRunnable;
import ads.TaskRunner;
import app.backup.EventConsumer;
import app.backup.MultiTask;
import app.devices.DeviceTypeHelper;
import app.dialog.DeviceWebPageDialog;
import app.host.HostActivity;
import app.launcher.Launcher;
import app.menu.ActionMenuHelper;
import app.util.StringUtils;
import model.DeviceInfo;
import settings.PreferenceStore;
import text.TextHelper;
import transport.backend.TaskDispatcher;

public class DeviceDetailsActivity extends HostActivity {

    public static final int REQUEST_CODE = 1;

    public Binding binding;
    public DetailsViewModel viewModel;
    /** Opens the icon picker; its answer goes to onIconPicked. */
    public Launcher iconLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = new Binding(getLayoutInflater().inflate(R.layout.activity_device_details, null, false));
        setContentView(binding.root);
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setTitle(R.string.details_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        viewModel = new ViewModelProvider(this).get(DetailsViewModel.class);
        if (viewModel.device.getValue() == null) {
            viewModel.device.setValue(getIntent().getParcelableExtra("device_object"));
        }
        if (viewModel.changed) {
            returnDevice();
        }
        iconLauncher = resultRegistry.register("icon_type", this, new IconPickerContract(), this::onIconPicked);
        binding.renameButton.setOnClickListener(view -> showRenameDialog());
        binding.iconButton.setOnClickListener(view -> iconLauncher.launch(null));
        binding.webPageButton.setOnClickListener(view -> openWebPage());
        binding.portsButton.setOnClickListener(view -> startActivity(new Intent(this, PortScannerActivity.class)
                .putExtra("device_object", viewModel.device.getValue())));
        showDevice();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /** From its first change on, the device goes back to the list that opened this screen. */
    private void returnDevice() {
        viewModel.changed = true;
        setResult(RESULT_OK, new Intent()
                .putExtra("device_object", viewModel.device.getValue())
                .putExtra("reload_data", true));
    }

    private void showDevice() {
        DeviceInfo device = viewModel.device.getValue();
        binding.iconView.setImageResource(DeviceTypeHelper.getDeviceIcon(device.iconType));
        binding.typeText.setText(new DeviceTypeHelper(this).getDeviceName(device.iconType));
        binding.ipText.setText(getString(R.string.details_ip, device.ip));
        // The MAC is shown with the separator chosen in the settings; it is kept with ":".
        binding.macText.setText(getString(R.string.details_mac, device.mac.replace(":", new PreferenceStore(this).getMacSeparator())));
        String host = StringUtils.isNotBlank(device.host) ? device.host : getString(R.string.unknown_host_name);
        binding.hostText.setText(getString(R.string.details_host, host));
        binding.gatewayText.setText(getString(R.string.details_gateway, device.gateway));
        binding.maskText.setText(getString(R.string.details_mask, device.mask));
        binding.dnsText.setText(getString(R.string.details_dns, device.dns1, device.dns2));
        showName();
    }

    /** Resolves the device's name off the main thread and shows it in detailText. */
    private void showName() {
        StringUtils.runInBackground(new MultiTask(this, 5, viewModel.device.getValue()), new EventConsumer(1, this));
    }

    private void showRenameDialog() {
        EditText input = new EditText(this);
        input.setSingleLine(true);
        input.setText(binding.detailText.getText());
        new MaterialAlertDialogBuilder(this)
                .setTitle(R.string.details_rename)
                .setView(input)
                .setPositiveButton(R.string.dialog_ok, (dialog, which) -> rename(input.getText().toString().trim()))
                .setNegativeButton(R.string.dialog_cancel, null)
                .show();
    }

    /** Saves the new name and the device (TaskRunnable 6) off the main thread, then shows it. */
    private void rename(String newName) {
        if (!StringUtils.isNotBlank(newName)) {
            return;
        }
        DeviceInfo device = viewModel.device.getValue();
        device.name = newName;
        returnDevice();
        StringUtils.runInBackground(new TaskRunnable(this, device, newName, 6), this::showName);
    }

    /**
     * TaskDispatcher 5 shows the picked icon and sets it on the device; a new one is then kept
     * under each key DeviceTypeHelper.getIconType reads back.
     */
    private void onIconPicked(Object result) {
        DeviceInfo device = viewModel.device.getValue();
        int before = device.iconType;
        new TaskDispatcher(5, this).onResult(result);
        if (device.iconType != before) {
            PreferenceStore store = new PreferenceStore(this);
            if (StringUtils.isValidMac(device.mac) && !TextHelper.isPlaceholderMac(device.mac)) {
                store.setIconId(device.iconType, device.mac);
            }
            if (StringUtils.isHostName(device.host)) {
                store.setIconId(device.iconType, device.getHostKey());
            }
            store.setIconId(device.iconType, device.getIpKey());
            binding.typeText.setText(new DeviceTypeHelper(this).getDeviceName(device.iconType));
            returnDevice();
        }
    }

    /** Asks first (unless the dialog's "show this message" box was cleared), then opens the page. */
    private void openWebPage() {
        String ip = viewModel.device.getValue().ip;
        if (PreferenceStore.getPrefs(this).getBoolean("web_page_message", true)) {
            DeviceWebPageDialog dialog = new DeviceWebPageDialog();
            dialog.callback = new TaskRunner(this, 2, ip);
            ActionMenuHelper.showDialog(this, dialog, "device_web_page");
        } else {
            openInBrowser(ip);
        }
    }

    /** Opens the device's web page in a browser. */
    public void openInBrowser(String ip) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + ip)));
        } catch (ActivityNotFoundException e) {
            StringUtils.showMessage(this, R.string.no_app_available);
        }
    }

    /** The views of activity_device_details. */
    public static final class Binding {
        public final LinearLayout root;
        public final MaterialToolbar toolbar;
        public final ImageView iconView;
        public final TextView typeText;
        public final TextView detailText;
        public final TextView ipText;
        public final TextView macText;
        public final TextView hostText;
        public final TextView gatewayText;
        public final TextView maskText;
        public final TextView dnsText;
        public final MaterialButton renameButton;
        public final MaterialButton iconButton;
        public final MaterialButton webPageButton;
        public final MaterialButton portsButton;

        public Binding(View view) {
            root = (LinearLayout) view;
            toolbar = view.findViewById(R.id.toolbar);
            iconView = view.findViewById(R.id.iconView);
            typeText = view.findViewById(R.id.typeText);
            detailText = view.findViewById(R.id.detailText);
            ipText = view.findViewById(R.id.ipText);
            macText = view.findViewById(R.id.macText);
            hostText = view.findViewById(R.id.hostText);
            gatewayText = view.findViewById(R.id.gatewayText);
            maskText = view.findViewById(R.id.maskText);
            dnsText = view.findViewById(R.id.dnsText);
            renameButton = view.findViewById(R.id.renameButton);
            iconButton = view.findViewById(R.id.iconButton);
            webPageButton = view.findViewById(R.id.webPageButton);
            portsButton = view.findViewById(R.id.portsButton);
        }
    }

    /** The device shown, and whether it was changed here, kept across configuration changes. */
    public static final class DetailsViewModel extends ViewModel {
        public final MutableLiveData<DeviceInfo> device = new MutableLiveData<>();
        public boolean changed;
    }
}
