/*
 * A FormCallback whose run does nothing, for callers that need no follow-up.
 */
package ads;

import consent.FormCallback;

public final class NoOpCallback implements FormCallback {
    @Override
    public final void run() {
        // Intentionally empty.
    }
}
