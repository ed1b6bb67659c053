/*
 * A consent failure listener that does nothing, for callers that need no answer: the failure of
 * the start-up consent update (EventConsumer), after which the ads simply do not start, and of
 * loading the consent form asked for from the privacy options (TaskRunner).
 */
package handlers;

import consent.ConsentResultCallback;
import errors.FormError;

public final class NoOpConsentFailureListener implements ConsentResultCallback {

    @Override
    public void onConsentFailed(FormError error) {
        // Nothing to do.
    }
}
