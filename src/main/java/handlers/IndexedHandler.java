/*
 * The app's small listeners chosen by kind. Kind 19 hears that the consent form asked for from
 * the privacy options could not be loaded; nothing follows.
 */
package handlers;

import consent.ConsentResultCallback;
import errors.FormError;

public final class IndexedHandler implements ConsentResultCallback {
    public final int kind;

    public IndexedHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public void onConsentFailed(FormError error) {
        // Nothing to do.
    }
}
