/*
 * Stands in for the Mobile Ads SDK's LoadAdError (the files also call it admob.LoadError): why
 * an ad did not load.
 */
package mobileads;

public final class AdError extends fullscreen.AdError {

    public AdError(int code, String message) {
        super(code, message);
    }
}
