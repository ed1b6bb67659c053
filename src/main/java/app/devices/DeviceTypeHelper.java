/*
 * Turns numeric device type codes into a drawable and a display label, and picks a device's type
 * code. getIconType tries a saved icon choice keyed by MAC address, then by host name key, then
 * by IP address key. Without one, it maps the device's deviceType to a type code. Codes from
 * getIconType are meant for getDeviceIcon and getDeviceName. Both switches fall back to a
 * generic device for codes they do not list.
 */
package app.devices;

import android.content.Context;
import android.content.res.Configuration;

import com.obriria.wifinetworkscanner.R;

import model.DeviceInfo;
import settings.PreferenceStore;
import text.TextHelper;
import app.util.StringUtils;

public record DeviceTypeHelper(Context context) {

    public static int getDeviceIcon(int type) {
        // Codes with no case, such as 5 to 8, 12, 17 and 34, get the generic devices icon.
        return switch (type) {
            case 0 -> R.drawable.baseline_phone_24;
            case 1 -> R.drawable.baseline_tablet_24;
            case 2 -> R.drawable.baseline_laptop_24;
            case 3 -> R.drawable.outline_desktop_24;
            case 4 -> R.drawable.outline_router_24;
            case 30 -> R.drawable.outline_lightbulb_24;
            case 31 -> R.drawable.baseline_blinds_42;
            case 9 -> R.drawable.baseline_security_camera_24;
            case 10 -> R.drawable.outline_thermostat_24;
            case 11 -> R.drawable.outline_printer_24;
            case 32 -> R.drawable.outline_assistant_42;
            case 13 -> R.drawable.outlined_usb_stick_42;
            case 15 -> R.drawable.outline_smart_tv_24;
            case 16 -> R.drawable.outline_book_reader_48;
            case 35 -> R.drawable.outline_ip_camera_24;
            case 33 -> R.drawable.outline_videogame_24;
            // Codes 18, 14 and 19 share the unknown device icon, and getDeviceName gives them the
            // unknown label as well.
            case 18, 14, 19 ->
                    R.drawable.outline_device_unknown_24;
            case 20 -> R.drawable.baseline_hub_24;
            case 21 -> R.drawable.outlined_nas_server_48;
            case 22 -> R.drawable.outline_wifi_repeater_48;
            case 23 -> R.drawable.outline_server_42;
            case 24 -> R.drawable.outline_point_of_sale_24;
            case 25 -> R.drawable.outlined_house_alarm_48;
            case 26 -> R.drawable.baseline_robot_vacuum_42;
            case 27 -> R.drawable.outline_radio_24;
            case 28 -> R.drawable.outline_electrical_socket_48;
            case 29 -> R.drawable.baseline_smart_watch_42;
            case 36 -> R.drawable.outline_scanner_24;
            case 37 -> R.drawable.outline_firewall_24;
            case 38 -> R.drawable.outlined_sat_receiver_48;
            case 39 -> R.drawable.baseline_intelligent_switch_42;
            case 43 -> R.drawable.baseline_intellingent_speaker_42;
            case 40 -> R.drawable.outline_battery_24;
            case 41 -> R.drawable.outline_solar_inversor_48;
            case 42 -> R.drawable.outline_electric_car_24;
            default -> R.drawable.outline_devices_24;
        };
    }

    /**
     * Returns the type code of the device's icon, for getDeviceIcon and getDeviceName.
     */
    public int getIconType(DeviceInfo deviceInfo) {
        PreferenceStore preferenceStore = new PreferenceStore(context);

        // A MAC key is used only if the address is valid and not an ignored one. Otherwise the
        // host name key gets the next try.
        if (StringUtils.isValidMac(deviceInfo.mac) &&
                !TextHelper.isPlaceholderMac(deviceInfo.mac)) {
            int iconId = preferenceStore.getIconId(deviceInfo.mac);
            // -1 means nothing was saved under this key, so the next key is tried.
            if (iconId != -1)
                return iconId;
        }

        if (StringUtils.isHostName(deviceInfo.host)) {
            int iconId = preferenceStore.getIconId(deviceInfo.getHostKey());
            if (iconId != -1)
                return iconId;
        }

        if (StringUtils.isValidIp(deviceInfo.ip)) {
            int iconId = preferenceStore.getIconId(deviceInfo.getIpKey());
            if (iconId != -1)
                return iconId;
        }

        // Example: a device with no saved choice and deviceType 0, seen on a large-screen tablet,
        // gets 1 and so the tablet icon.
        if (deviceInfo.deviceType == 0) {
            // Pick laptop, tablet or phone from the screen size of this device
            if ((context.getResources().getConfiguration().screenLayout &
                    Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                return 2;
            } else if ((context.getResources().getConfiguration().screenLayout
                    & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
                return 1;
            } else {
                return 0;
            }
        } else if (deviceInfo.deviceType == 1) {
            // Type 4 shows the router icon and the access point label.
            return 4;
        } else if (deviceInfo.deviceType == 2) {
            // Code 5 has no case in either switch, so it shows as a generic device.
            return 5;
        }
        // -1 also shows as a generic device in both switches.
        return -1;
    }

    public String getDeviceName(int type) {
        // The codes match those in getDeviceIcon, so a code shows an icon and a label for the same
        // kind of device.
        return switch (type) {
            case 0 -> context.getString(R.string.mobile);
            case 1 -> context.getString(R.string.tablet);
            case 2 -> context.getString(R.string.laptop);
            case 3 ->
                    context.getString(R.string.desktop_computer);
            case 4 -> context.getString(R.string.access_point);
            // A few labels, such as this one, are fixed strings rather than resources, so they are
            // not translated.
            case 13 -> "TV Stick";
            case 32 -> context.getString(R.string.assistant);
            case 30 -> context.getString(R.string.light);
            case 9 ->
                    context.getString(R.string.security_camera);
            case 35 -> context.getString(R.string.webcam);
            case 10 -> context.getString(R.string.thermostat);
            case 11 -> context.getString(R.string.printer);
            case 31 -> context.getString(R.string.blinds);
            case 33 -> context.getString(R.string.console);
            case 15 -> "Smart TV";
            case 16 -> context.getString(R.string.book_reader);
            case 18, 14, 19 ->
                    context.getString(R.string.unknown_device);
            case 20 -> "Hub";
            case 21 -> "Nas";
            case 22 -> context.getString(R.string.repeater);
            case 23 -> context.getString(R.string.server);
            case 24 -> context.getString(R.string.point_of_sale);
            case 25 -> context.getString(R.string.alarm);
            case 26 -> context.getString(R.string.robot_cleaner);
            case 27 -> context.getString(R.string.radio);
            case 28 ->
                    context.getString(R.string.electric_socket);
            case 29 -> context.getString(R.string.wearable);
            case 36 -> context.getString(R.string.scanner);
            case 37 -> context.getString(R.string.firewall);
            case 38 -> context.getString(R.string.sat_receiver);
            case 39 -> context.getString(R.string.i_switch);
            case 40 -> context.getString(R.string.battery);
            case 41 -> context.getString(R.string.solar_energy);
            case 42 -> context.getString(R.string.electric_car);
            case 43 -> context.getString(R.string.i_speaker);
            default -> context.getString(R.string.generic_device);
        };
    }
}
