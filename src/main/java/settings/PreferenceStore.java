/*
 * Stores app settings in one SharedPreferences file, named after the application package and
 * opened in private mode: show flags, purchase and billing state, per-device icon ids, a MAC
 * separator and per-router device lists. Every method reaches the file through the static
 * getPrefs, which opens it once and caches it for all instances. Icon and string reads try the
 * exact key, then its lower-case and upper-case forms. Device lists are saved as one serialized
 * string keyed by network SSID and read back into an ArrayList.
 */
package settings;

import base.AbstractValue;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.Streams;
import com.google.gson.stream.JsonWriter;


import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import model.DeviceInfo;
import text.TextHelper;

/**
 * The type Preference store.
 */
public final class PreferenceStore extends AbstractValue {

    public final Context context;
    /**
     * Shared by all instances; volatile so the unlocked null check in getPrefs sees a fully
     * assigned reference.
     */
    public static volatile SharedPreferences sharedPrefs;

    /**
     * Instantiates a new Preference store.
     *
     * @param context the context
     */
    public PreferenceStore(Context context) {
        this.context = context;
    }

    /**
     * Double-checked locking opens the file at most once; after that ctx is ignored, so only the
     * first caller's context matters.
     */
    public static SharedPreferences getPrefs(Context ctx) {
        if (sharedPrefs == null) {
            synchronized (SharedPreferences.class) {
                if (sharedPrefs == null) {
                    sharedPrefs = ctx.getSharedPreferences(ctx.getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
                }
            }
        }
        return sharedPrefs;
    }

    /**
     * Gets mac separator.
     *
     * @return the mac separator
     */
    public String getMacSeparator() {
        return getPrefs(context).getString("mac_separator", ":");
    }

    /**
     * Gets icon.
     *
     * @param device the device
     * @return the icon
     */
    public int getIconId(final String device) {
        // falls back to the lower-case, then the upper-case key
        int result = getPrefs(context).getInt("icon_" + device, -1);
        // All three reads always run. -1 means missing, so a stored -1 counts as absent; e.g.
        // device "AbC" with only icon_abc=7 stored gives result -1 and low 7, so 7 is returned. A
        // null device throws at toLowerCase.
        int low = getPrefs(context).getInt("icon_" + device.toLowerCase(), -1);
        int up = getPrefs(context).getInt("icon_" + device.toUpperCase(), -1);
        if (result == -1) {
            if (low != -1) result = low;
            else if (up != -1) result = up;
        }
        return result;
    }


    /**
     * Gets string value.
     *
     * @param key the key
     * @return the string value
     */
    public String getStringValue(String key) {
        // Same order as getIconId, with "" as the missing marker; toLowerCase and toUpperCase use
        // the default locale, so the keys tried can vary with the device locale.
        String result = getPrefs(context).getString(key, "");
        String resultLower = getPrefs(context).getString(key.toLowerCase(), "");
        String resultUpper = getPrefs(context).getString(key.toUpperCase(), "");
        if (TextHelper.isEmpty(result)) {
            if (!TextHelper.isEmpty(resultLower)) result = resultLower;
            else if (!TextHelper.isEmpty(resultUpper)) result = resultUpper;
        }
        return result;
    }


    /**
     * Is purchased boolean.
     *
     * @return the boolean
     */
    public boolean isPurchased() {
        return getPrefs(context).getBoolean("purchase", false);
    }

    /**
     * Should show host name boolean.
     *
     * @return the boolean
     */
    public boolean shouldShowHostName() {
        return getPrefs(context).getBoolean("show_host_name", false);
    }

    /**
     * Should show vendor boolean.
     *
     * @return the boolean
     */
    public boolean shouldShowVendor() {
        return getPrefs(context).getBoolean("show_vendor", false);
    }

    /**
     * Save device list.
     *
     * @param ssid the network's SSID
     * @param list the list
     */
    public void saveDeviceList(String ssid, final List<DeviceInfo> list) {
        // A null list writes nothing; an empty one is saved, so the last deleted device stays gone.
        if (list == null) return;

        Gson gson = new Gson();
        Class<?> type = list.getClass();
        StringBuilder builder = new StringBuilder();
        try {
            // newJsonWriter applies the Gson's own formatting, HTML-safety and null settings.
            JsonWriter writer = gson.newJsonWriter(Streams.writerForAppendable(builder));
            gson.toJson(list, type, writer);
        } catch (IOException e) {
            // JsonIOException is unchecked, since the method declares no throws, so callers get
            // no checked exception.
            throw new JsonIOException(e);
        }
        String json = builder.toString();
        // Built the same way as in getDeviceList; both must keep the same prefix to find each
        // other's entries.
        final String key = AbstractValue.concat("device_list_", ssid);

        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString(key, json);
        // apply updates memory at once and writes to disk in the background, reporting no failure.
        editor.apply();
    }

    /**
     * Gets device list.
     *
     * @param ssid the network's SSID
     * @return the device list
     */
    public ArrayList<DeviceInfo> getDeviceList(final String ssid) {
        final String key = AbstractValue.concat("device_list_", ssid);
        String json = getPrefs(context).getString(key, null);

        // Returns null, not an empty list, when nothing is stored, so callers must check for null.
        if (TextHelper.isEmpty(json)) return null;

        try {
            final ArrayList<DeviceInfo> list = new ArrayList<>();
            Gson gson = new Gson();
            DeviceInfo[] arr = gson.fromJson(json, DeviceInfo[].class);
            // A null or empty array yields an empty list.
            if (arr != null && arr.length > 0) Collections.addAll(list, arr);
            return list;
        } catch (JsonSyntaxException | NumberFormatException ex) {
            return null;
        }
    }

    /**
     * Sets billing finished.
     *
     * @param value the value
     */
    public void setBillingFinished(boolean value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean("billing_finished", value);
        editor.apply();
    }

    /**
     * Sets ping support.
     *
     * @param value the value
     */
    public void setPingSupport(int value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putInt("ping_support", value);
        editor.apply();
    }

    /**
     * Sets purchase.
     *
     * @param value the value
     */
    public void setPurchase(boolean value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean("purchase", value);
        editor.apply();
    }

    /**
     * Sets show interstitial ad.
     *
     * @param value the value
     */
    public void setShowInterstitialAd(boolean value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean("show_interstitial_ad", value);
        editor.apply();
    }



    /**
     * Saves a string, such as a device name, under the given key.
     */
    public void putValue(String key, String value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Address of the vendor lookup service, to which the first characters of a MAC are appended.
     * The "vendor_lookup_url" setting can point it at another server.
     */
    public String getVendorLookupUrl() {
        return getPrefs(context).getString("vendor_lookup_url", "https://oui-lookup.example/api/oui/oui_lookup.php?oui=");
    }

    /**
     * Whether scans name the devices they find: the "recognize devices" setting, on by default.
     */
    public boolean isNameResolutionEnabled() {
        return getPrefs(context).getBoolean("recognize_devices", true);
    }

    /**
     * Sets icon.
     *
     * @param id     the id
     * @param device the device
     */
    public void setIconId(final int id, final String device) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        // Stores under the exact device string, the first key getIconId tries.
        editor.putInt("icon_" + device, id);
        editor.apply();
    }


    @Override
    public boolean equals(Object o) {
        if (o instanceof PreferenceStore) {
            PreferenceStore another = (PreferenceStore) o;
            // Equality rests on context alone; since sharedPrefs is static, unequal stores still
            // share one file.
            return Objects.equals(context, another.context);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(context);
    }

    @Override
    public String toString() {
        // record-style output: ClassName[field=value, ...]
        Object[] values = new Object[]{context};
        // Splitting "a" on ';' gives the single name "a", paired by index with values[0], so the
        // output is "PreferenceStore[a=" + context + "]"; both arrays must stay the same length.
        String[] names = "a".length() == 0 ? new String[0] : "a".split(";");
        StringBuilder r = new StringBuilder();
        final String buf = PreferenceStore.class.getSimpleName() +
                "[";
        r.append(buf);
        for (int i = 0; i < names.length; i++) {
            r.append(names[i]).append("=").append(values[i]);
            if (i != names.length - 1)
                r.append(", ");
        }
        return r.append("]").toString();
    }
}
