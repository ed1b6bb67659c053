/*
 * Stands in for the Mobile Ads SDK's LoadAdError: why an ad did not load.
 */
package mobileads;

public final class LoadAdError extends fullscreen.AdError {

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
