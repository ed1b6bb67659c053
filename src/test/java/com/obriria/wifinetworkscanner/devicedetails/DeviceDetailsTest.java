package com.obriria.wifinetworkscanner.devicedetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.obriria.wifinetworkscanner.R;
import com.obriria.wifinetworkscanner.TestSupport;
import com.obriria.wifinetworkscanner.main.MainActivity;
import com.obriria.wifinetworkscanner.ports.PortScannerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import app.devices.DeviceTypeHelper;
import model.DeviceInfo;
import scanner.storage.NetworkRepository;
import settings.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class DeviceDetailsTest {

    private final DetailsScreens screens = new DetailsScreens();

    @Before
    public void setUp() {
        TestSupport.resetStatics();
        DetailsScreens.savedNetwork();
    }

    @Test
    public void showsTheTappedDevice() {
        PreferenceStore.getPrefs(TestSupport.app()).edit().putString("mac_separator", "-").apply();
        DeviceDetailsActivity details = screens.openDetails();
        TestSupport.await("name", 5_000, () -> details.binding.detailText.getText().toString().equals("Living room box"));
        assertEquals(R.drawable.outline_devices_24, shadowOf(details.binding.iconView.getDrawable()).getCreatedFromResId());
        assertEquals("Generic device", details.binding.typeText.getText().toString());
        assertEquals("IP: 127.0.0.1", details.binding.ipText.getText().toString());
        assertEquals("MAC: AA-BB-CC-DD-EE-01", details.binding.macText.getText().toString());
        assertEquals("Host: box.lan", details.binding.hostText.getText().toString());
        assertEquals("Gateway: 127.0.0.254", details.binding.gatewayText.getText().toString());
        assertEquals("Mask: 255.255.255.0", details.binding.maskText.getText().toString());
        assertEquals("DNS: 127.0.0.53 127.0.0.54", details.binding.dnsText.getText().toString());
    }

    @Test
    public void renameIsSavedAndShowsInTheListOnReturn() {
        PreferenceStore.getPrefs(TestSupport.app()).edit().putBoolean("show_vendor", true).apply();
        DeviceDetailsActivity details = screens.openDetails();
        rename(details, "kitchen box");
        TestSupport.await("new name", 5_000, () -> details.binding.detailText.getText().toString().equals("Kitchen box"));

        ArrayList<?> stored = new NetworkRepository(details).getDevicesForSsid("TestNet");
        assertEquals(1, stored.size());
        assertEquals("Kitchen box", ((DeviceInfo) stored.get(0)).name);

        screens.goBack(details);
        TestSupport.await("row name", 5_000, () -> "Kitchen box".equals(screens.rowText(R.id.tvName)));
    }

    @Test
    public void pickedIconIsKeptAndShowsInTheListOnReturn() {
        DeviceDetailsActivity details = screens.openDetails();
        pickPrinter(details);

        assertEquals(R.drawable.outline_printer_24, shadowOf(details.binding.iconView.getDrawable()).getCreatedFromResId());
        assertEquals("Printer", details.binding.typeText.getText().toString());
        DeviceInfo fresh = DetailsScreens.device();
        fresh.iconType = -1;
        assertEquals(11, new DeviceTypeHelper(details).getIconType(fresh));

        screens.goBack(details);
        assertEquals(11, ((DeviceInfo) MainActivity.deviceAdapter.items.get(0)).iconType);
        assertEquals("Printer", screens.rowText(R.id.tvType));
    }

    @Test
    public void renamedAndReiconedDeviceShowsAmongTheSavedDevicesOnReturn() {
        PreferenceStore.getPrefs(TestSupport.app()).edit().putBoolean("show_vendor", true).apply();
        DeviceDetailsActivity details = screens.openDetailsFromSavedDevices();
        rename(details, "kitchen box");
        pickPrinter(details);
        TestSupport.await("new name", 5_000, () -> details.binding.detailText.getText().toString().equals("Kitchen box"));

        screens.goBack(details);
        TestSupport.await("row name", 5_000, () -> "Kitchen box".equals(screens.rowText(R.id.tvName)));
        assertEquals("Printer", screens.rowText(R.id.tvType));
    }

    @Test
    public void webPageOpensAfterOk() {
        DeviceDetailsActivity details = screens.openDetails();
        details.binding.webPageButton.performClick();
        Dialog dialog = webPageDialog(details);
        dialog.findViewById(R.id.mbOk).performClick();
        Intent opened = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://127.0.0.1", opened.getDataString());
    }

    @Test
    public void webPageCancelOpensNothingAndAClearedBoxSkipsTheQuestion() {
        DeviceDetailsActivity details = screens.openDetails();
        details.binding.webPageButton.performClick();
        Dialog dialog = webPageDialog(details);
        dialog.findViewById(R.id.cbShowMsg).performClick();
        dialog.findViewById(R.id.mbCancel).performClick();
        TestSupport.await("dismissed", 1_000, () -> true);
        assertNull(shadowOf(details).getNextStartedActivity());

        details.binding.webPageButton.performClick();
        TestSupport.await("click", 1_000, () -> true);
        assertNull(details.getSupportFragmentManager().findFragmentByTag("device_web_page"));
        assertEquals("http://127.0.0.1", shadowOf(details).getNextStartedActivity().getDataString());
    }

    @Test
    public void opensThePortScannerForTheDevice() {
        DeviceDetailsActivity details = screens.openDetails();
        details.binding.portsButton.performClick();
        Intent opened = shadowOf(details).getNextStartedActivity();
        assertEquals(PortScannerActivity.class.getName(), opened.getComponent().getClassName());
        DeviceInfo device = opened.getParcelableExtra("device_object");
        assertEquals("127.0.0.1", device.ip);
    }

    private static void rename(DeviceDetailsActivity details, String name) {
        details.binding.renameButton.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), EditText.class).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Picks "Printer" (code 11) in the icon picker. */
    private static void pickPrinter(DeviceDetailsActivity details) {
        details.binding.iconButton.performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        int printer = Arrays.stream(IconPickerContract.TYPES).boxed().toList().indexOf(11);
        assertEquals("Printer", picker.getListView().getAdapter().getItem(printer));
        picker.getListView().performItemClick(null, printer, printer);
        TestSupport.await("icon", 1_000, () -> true);
    }

    private static Dialog webPageDialog(DeviceDetailsActivity details) {
        TestSupport.await("web page dialog", 1_000,
                () -> details.getSupportFragmentManager().findFragmentByTag("device_web_page") != null);
        DialogFragment fragment = (DialogFragment) details.getSupportFragmentManager().findFragmentByTag("device_web_page");
        assertTrue(fragment.getDialog().isShowing());
        return fragment.getDialog();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
