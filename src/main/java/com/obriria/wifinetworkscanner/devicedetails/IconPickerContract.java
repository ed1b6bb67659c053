/*
 * The icon picker of the device details screen: a plain list of the device types that
 * DeviceTypeHelper knows, by name. Picking one answers the launch with RESULT_OK and the type's
 * code in the extra "icon_type"; closing the list answers RESULT_CANCELED. The output is the
 * ActivityResult, as with StartForResultContract.
 */
package com.obriria.wifinetworkscanner.devicedetails;

import android.app.Activity;
import android.content.Intent;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.devices.DeviceTypeHelper;
import app.host.HostActivity;
import app.launcher.ActivityResult;
import app.registry.ResultContract;

public final class IconPickerContract extends ResultContract {

    /** DeviceTypeHelper's codes, one per type (5 is the generic device). */
    public static final int[] TYPES = {0, 1, 2, 3, 4, 5, 9, 10, 11, 13, 15, 16, 18, 20, 21, 22, 23,
            24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 35, 36, 37, 38, 39, 40, 41, 42, 43};

    @Override
    public void start(Activity activity, int requestCode, Object input) {
        HostActivity host = (HostActivity) activity;
        DeviceTypeHelper helper = new DeviceTypeHelper(activity);
        String[] names = new String[TYPES.length];
        for (int i = 0; i < TYPES.length; i++) {
            names[i] = helper.getDeviceName(TYPES[i]);
        }
        new MaterialAlertDialogBuilder(activity)
                .setItems(names, (dialog, which) -> host.resultRegistry.dispatchResult(requestCode,
                        Activity.RESULT_OK, new Intent().putExtra("icon_type", TYPES[which])))
                .setOnCancelListener(dialog -> host.resultRegistry.dispatchResult(requestCode,
                        Activity.RESULT_CANCELED, null))
                .show();
    }

    @Override
    public Object parseResult(int resultCode, Intent intent) {
        return new ActivityResult(intent, resultCode);
    }
}
