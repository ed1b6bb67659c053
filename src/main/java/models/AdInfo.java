/*
 * One house ad from the ad list: the promoted app's package, its name and the file name of its
 * icon (kept under AdFileUtils.getIconsDir).
 */
package models;

import org.json.JSONObject;

public final class AdInfo {
    public final String appPackage;
    public final String appName;
    public final String appIcon;

    public AdInfo(String appPackage, String appName, String appIcon) {
        this.appPackage = appPackage;
        this.appName = appName;
        this.appIcon = appIcon;
    }

    /** Reads appPackage, appName and appIcon; a missing name shows the package. */
    public static AdInfo fromJson(JSONObject json) {
        String appPackage = json.optString("appPackage");
        return new AdInfo(appPackage, json.optString("appName", appPackage), json.optString("appIcon"));
    }
}
