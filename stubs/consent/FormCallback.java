/*
 * Stands in for the consent SDK's OnConsentFormDismissedListener: the consent form (or the
 * privacy options form) is closed, or none had to be shown.
 */
package consent;

public interface FormCallback {

    void run();
}
