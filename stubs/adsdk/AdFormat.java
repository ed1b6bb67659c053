/*
 * Stands in for the Mobile Ads SDK's AdFormat: the full-screen formats AdTask names.
 */
package adsdk;

public enum AdFormat {
    INTERSTITIAL,
    REWARDED,
    APP_OPEN_AD
}
