/*
 * Stands in for the consent SDK's OnConsentFormLoadSuccessListener: a consent form was loaded.
 */
package consent;

public interface ConsentFormCallback {

    void onConsentFormLoaded(ConsentForm consentForm);
}
