/*
 * Resolves a human-readable name for a network device. It first reads a name saved in preferences
 * under the device's address, its alternate key or its fallback key. If nothing is saved, it uses
 * this phone's own maker and model when the device type is 0. Otherwise it may ask an HTTPS lookup
 * service for the vendor of the address prefix, at most once per 24 hours per prefix. A vendor
 * name it finds is written back through cacheName under every key that applies, so later calls
 * take the fast preference path whichever key they choose.
 */
package app.netinfo;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.AbstractMap;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

import base.AbstractValue;
import model.DeviceInfo;
import settings.PreferenceStore;
import text.TextHelper;
import app.util.StringUtils;

public final class DeviceNameResolver {
    /**
     * Wraps the preferences that hold the cached names, the vendor-lookup setting and the
     * per-prefix request timestamps.
     */
    public final PreferenceStore prefs;
    /**
     * The device being named; its address, alternate id and type decide which key is read and
     * which branch runs.
     */
    public final DeviceInfo device;

    // Keywords found in device names, mapped to the brand they belong to.
    public static final Map VENDORS;

    static {
        // Keys are compared case-sensitively by the map, so "X90" and "x90" would be different
        // entries.
        Map.Entry[] entries = {
                new AbstractMap.SimpleImmutableEntry<>("iphone", PhoneBrand.APPLE),
                new AbstractMap.SimpleImmutableEntry<>("ipad", PhoneBrand.APPLE),
                new AbstractMap.SimpleImmutableEntry<>("mac", PhoneBrand.APPLE),
                new AbstractMap.SimpleImmutableEntry<>("galaxy", PhoneBrand.SAMSUNG),
                new AbstractMap.SimpleImmutableEntry<>("redmi", PhoneBrand.XIAOMI),
                new AbstractMap.SimpleImmutableEntry<>("poco", PhoneBrand.XIAOMI),
                new AbstractMap.SimpleImmutableEntry<>("find", PhoneBrand.OPPO),
                new AbstractMap.SimpleImmutableEntry<>("reno", PhoneBrand.OPPO),
                new AbstractMap.SimpleImmutableEntry<>("X90", PhoneBrand.VIVO),
                new AbstractMap.SimpleImmutableEntry<>("V29", PhoneBrand.VIVO),
                new AbstractMap.SimpleImmutableEntry<>("iqoo", PhoneBrand.VIVO),
                new AbstractMap.SimpleImmutableEntry<>("mate", PhoneBrand.HUAWEI),
                new AbstractMap.SimpleImmutableEntry<>("P60", PhoneBrand.HUAWEI),
                new AbstractMap.SimpleImmutableEntry<>("P50", PhoneBrand.HUAWEI),
                new AbstractMap.SimpleImmutableEntry<>("oneplus", PhoneBrand.ONEPLUS),
                new AbstractMap.SimpleImmutableEntry<>("realme", PhoneBrand.REALME),
                new AbstractMap.SimpleImmutableEntry<>("pixel", PhoneBrand.GOOGLE),
                new AbstractMap.SimpleImmutableEntry<>("edge", PhoneBrand.MOTOROLA),
                new AbstractMap.SimpleImmutableEntry<>("razr", PhoneBrand.MOTOROLA),
                new AbstractMap.SimpleImmutableEntry<>("honor", PhoneBrand.HONOR),
                new AbstractMap.SimpleImmutableEntry<>("nothing", PhoneBrand.NOTHING),
                new AbstractMap.SimpleImmutableEntry<>("xperia", PhoneBrand.SONY),
                new AbstractMap.SimpleImmutableEntry<>("rog", PhoneBrand.ASUS),
                new AbstractMap.SimpleImmutableEntry<>("zenfone", PhoneBrand.ASUS),
                new AbstractMap.SimpleImmutableEntry<>("tcl", PhoneBrand.TCL),
                new AbstractMap.SimpleImmutableEntry<>("nokia", PhoneBrand.NOKIA),
                new AbstractMap.SimpleImmutableEntry<>("infinix", PhoneBrand.INFINIX),
                new AbstractMap.SimpleImmutableEntry<>("tecno", PhoneBrand.TECNO),
                new AbstractMap.SimpleImmutableEntry<>("fairphone", PhoneBrand.FAIRPHONE),
                new AbstractMap.SimpleImmutableEntry<>("redmagic", PhoneBrand.REDMAGIC)
        };
        HashMap map = new HashMap<>(30);
        // Copies the array into the map one entry at a time so that each key and value can be
        // checked first.
        for (int i = 0; i < 30; i++) {
            Map.Entry entry = entries[i];
            Object key = entry.getKey();
            Objects.requireNonNull(key);
            Object value = entry.getValue();
            Objects.requireNonNull(value);
            // put returns the earlier value for a key, so a non-null result means the key was
            // already present; the exception then fails class initialisation.
            if (map.put(key, value) != null) {
                throw new IllegalArgumentException("duplicate key: " + key);
            }
        }
        // Wrapping the map makes it read-only; callers can look up keywords but can't add or
        // remove them.
        VENDORS = Collections.unmodifiableMap(map);
    }

    public DeviceNameResolver(Context context, DeviceInfo device) {
        this.prefs = new PreferenceStore(context);
        this.device = device;
    }

    /**
     * Blocks while the network lookup runs, so it must be called off the main thread, where
     * Android refuses network access.
     */
    public final String resolveDeviceName() {
        DeviceInfo deviceInfo = this.device;
        String savedName;
        PreferenceStore preferenceStore = this.prefs;
        // Picks the key in a fixed order: a real address first, then the alternate id, then the
        // fallback key. cacheName writes under the same conditions, so a name saved there is found
        // here.
        if (StringUtils.isValidMac(deviceInfo.mac) && !TextHelper.isPlaceholderMac(deviceInfo.mac)) {
            savedName = preferenceStore.getStringValue(deviceInfo.mac);
        } else if (StringUtils.isHostName(deviceInfo.host)) {
            savedName = preferenceStore.getStringValue(deviceInfo.getHostKey());
        } else {
            savedName = preferenceStore.getStringValue(deviceInfo.getIpKey());
        }
        // A blank result means no name has been saved under the chosen key.
        if (!StringUtils.isNotBlank(savedName)) {
            // Type 0 gets this phone's own manufacturer, passed through toDisplayName, followed by
            // a space and the model.
            if (deviceInfo.deviceType == 0) {
                return StringUtils.isNotBlank(savedName) ? savedName : TextHelper.toDisplayName(Build.MANUFACTURER) + " " + Build.MODEL;
            }
            // If the vendor setting is off or there is no real address, control falls through to
            // the last line and returns toDisplayName of the blank value.
            if (preferenceStore.shouldShowVendor() && StringUtils.isValidMac(deviceInfo.mac) && !TextHelper.isPlaceholderMac(deviceInfo.mac) && !StringUtils.isNotBlank(savedName)) {
                String vendorName = null;
                // The first 8 characters of the address, its three-byte vendor prefix, are the
                // lookup key, so every device that shares that prefix shares one request and one
                // timestamp.
                String lookupUrl = AbstractValue.concat(preferenceStore.getVendorLookupUrl(), deviceInfo.mac.substring(0, 8));
                SharedPreferences prefs = PreferenceStore.getPrefs(preferenceStore.context);
                // Query the lookup service at most once a day per address prefix.
                if (System.currentTimeMillis() - prefs.getLong("last_request_time_" + lookupUrl, 0L) >= 86400000L) {
                    // The time is stored before the request, so a failed or empty lookup still
                    // uses up that day's attempt. For example, a call one hour later gives a
                    // difference of 3,600,000, which is below 86,400,000, so it skips the request
                    // and returns at the end.
                    long currentTimeMillis = System.currentTimeMillis();
                    SharedPreferences editPrefs = PreferenceStore.getPrefs(preferenceStore.context);
                    android.content.SharedPreferences.Editor edit = editPrefs.edit();
                    // The key is the fixed prefix plus the full lookup address, so each address
                    // prefix keeps its own timestamp.
                    edit.putLong("last_request_time_" + lookupUrl, currentTimeMillis);
                    edit.apply();
                    // Stays empty on a non-200 status or a read failure; parsing an empty string
                    // then throws JSONException, so vendorName stays null and the blank-name
                    // result at the end is returned.
                    String response = "";
                    HttpsURLConnection httpsURLConnection = null;
                    try {
                        try {
                            httpsURLConnection = (HttpsURLConnection) new URL(lookupUrl).openConnection();
                            httpsURLConnection.setRequestMethod("GET");
                            // Waits at most 5 seconds to connect and 10 seconds for each read
                            // before an IOException ends the attempt.
                            httpsURLConnection.setConnectTimeout(5000);
                            httpsURLConnection.setReadTimeout(10000);
                            httpsURLConnection.connect();
                            if (httpsURLConnection.getResponseCode() == HttpsURLConnection.HTTP_OK) {
                                StringBuilder sb = new StringBuilder();
                                try {
                                    InputStream inputStream = httpsURLConnection.getInputStream();
                                    try {
                                        // Lines are joined with no separator, which leaves a JSON
                                        // body intact.
                                        try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream))) {
                                            while (true) {
                                                String readLine = bufferedReader.readLine();
                                                if (readLine == null) {
                                                    break;
                                                }
                                                sb.append(readLine);
                                            }
                                            response = sb.toString();
                                        }
                                        if (inputStream != null) {
                                            inputStream.close();
                                        }
                                    } catch (Throwable error) {
                                        // Closes the stream even when reading fails, keeps any
                                        // close error as suppressed, and rethrows the first error.
                                        if (inputStream != null) {
                                            try {
                                                inputStream.close();
                                            } catch (Throwable closeError) {
                                                error.addSuppressed(closeError);
                                            }
                                        }
                                        throw error;
                                    }
                                } catch (IOException | NegativeArraySizeException ignored) {
                                }
                            }
                            // Disconnects on the normal path; the catch block below does the same
                            // on the failure path before rethrowing.
                            if (httpsURLConnection != null) {
                                httpsURLConnection.disconnect();
                            }
                        } catch (Throwable failure) {
                            if (httpsURLConnection != null) {
                                httpsURLConnection.disconnect();
                            }
                            // IOExceptions reach the outer catch; other Throwables leave the
                            // method.
                            throw failure;
                        }
                    } catch (IOException | NegativeArraySizeException ignored) {
                        // The connection is already closed; go on with the empty response.
                    }
                    try {
                        // getString throws JSONException when "oui_name" is absent, which also
                        // leaves vendorName null.
                        vendorName = new JSONObject(response).getString("oui_name");
                    } catch (JSONException ignored) {
                    }
                    // Only a name with text is cached, so a failed lookup never overwrites the
                    // blank entry with null; it goes on to the blank-name result at the end.
                    if (StringUtils.isNotBlank(vendorName)) {
                        cacheName(vendorName);
                        // Returned as received from the service, without toDisplayName.
                        return vendorName;
                    }
                }
            }
        }
        // A name read from preferences is formatted with toDisplayName before it is returned.
        return TextHelper.toDisplayName(savedName);
    }

    /**
     * Saves the name under each key that resolveDeviceName may read, so a later lookup finds it
     * whichever branch it takes. apply writes in the background.
     */
    public final void cacheName(String name) {
        Context context = this.prefs.context;
        DeviceInfo deviceInfo = this.device;
        if (StringUtils.isValidMac(deviceInfo.mac) && !TextHelper.isPlaceholderMac(deviceInfo.mac)) {
            String key = deviceInfo.mac;
            SharedPreferences prefs = PreferenceStore.getPrefs(context);
            android.content.SharedPreferences.Editor edit = prefs.edit();
            edit.putString(key, name);
            edit.apply();
        }
        // The alternate key is written whenever the alternate id is usable, even if the address
        // key was written too.
        if (StringUtils.isHostName(deviceInfo.host)) {
            String key = deviceInfo.getHostKey();
            SharedPreferences prefs = PreferenceStore.getPrefs(context);
            android.content.SharedPreferences.Editor edit = prefs.edit();
            edit.putString(key, name);
            edit.apply();
        }
        // The fallback key is written in every case, so even a device without an address or
        // alternate id keeps its name.
        String key = deviceInfo.getIpKey();
        SharedPreferences prefs = PreferenceStore.getPrefs(context);
        android.content.SharedPreferences.Editor edit = prefs.edit();
        edit.putString(key, name);
        edit.apply();
    }
}
