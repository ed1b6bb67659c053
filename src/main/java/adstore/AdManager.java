/*
 * Keeps the house ads of the downloaded list and hands them out in turn. saveAds takes the list
 * AdHouse downloaded (JSON array; an empty or bad one leaves no ads); getAd picks the next ad
 * that does not promote this app and remembers it as shownAd for AdActivity. When the process
 * restarts, the list is read again from the cache in the house-ad preferences.
 */
package adstore;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

import models.AdInfo;
import search.HouseAdPreferences;

public final class AdManager {
    private static List<AdInfo> ads;
    /** The ad getAd picked last, which AdActivity shows. */
    public static AdInfo shownAd;

    private AdManager() {
    }

    public static synchronized void saveAds(Context context, String json) {
        ads = parse(json);
    }

    public static synchronized AdInfo getAd(Context context) {
        if (ads == null) {
            ads = parse(HouseAdPreferences.getPreferences(context).getString("ha_json_ads", ""));
        }
        List<AdInfo> candidates = new ArrayList<>();
        for (AdInfo ad : ads) {
            if (!ad.appPackage.isEmpty() && !ad.appPackage.equalsIgnoreCase(context.getPackageName())) {
                candidates.add(ad);
            }
        }
        if (candidates.isEmpty()) {
            return null;
        }
        SharedPreferences prefs = HouseAdPreferences.getPreferences(context);
        int turn = prefs.getInt("ha_next_ad", 0);
        shownAd = candidates.get(Math.floorMod(turn, candidates.size()));
        prefs.edit().putInt("ha_next_ad", turn + 1).apply();
        return shownAd;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static List<AdInfo> parse(String json) {
        List<AdInfo> list = new ArrayList<>();
        if (json == null || json.isEmpty()) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                list.add(AdInfo.fromJson(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            list.clear();
        }
        return list;
    }
}
