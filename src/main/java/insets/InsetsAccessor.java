/*
 * A listener that does nothing, for callers that need no answer: here the failure of the
 * start-up consent update (EventConsumer), after which the ads simply do not start.
 */
package insets;

import consent.ConsentResultCallback;
import errors.FormError;

public final class InsetsAccessor implements ConsentResultCallback {

    @Override
    public void onConsentFailed(FormError error) {
        // Nothing to do.
    }
}
