/*
 * Stands in for the consent SDK's OnConsentFormLoadSuccessListener: a consent form was loaded.
 */
package consent;

import com.google.android.gms.internal.consent_sdk.l;

public interface ConsentFormCallback {

    void onConsentFormLoaded(l consentForm);
}
