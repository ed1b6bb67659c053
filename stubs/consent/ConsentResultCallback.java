/*
 * Stands in for the consent SDK's failure listeners (of an information update or of a form
 * load): what went wrong.
 */
package consent;

import errors.FormError;

public interface ConsentResultCallback {

    void onConsentFailed(FormError error);
}
