/*
 * Stands in for the Mobile Ads SDK's LoadAdError: why an ad did not load.
 */
package mobileads;

public final class AdError extends fullscreen.AdError {

    public AdError(int code, String message) {
        super(code, message);
    }
}
