/*
 * Told when the consent form shown from the privacy options is closed. Nothing follows: the
 * consent SDK keeps the new choice itself.
 */
package ads;

import consent.FormCallback;

public final class DialogCallback implements FormCallback {

    @Override
    public void run() {
        // Nothing to do.
    }
}
