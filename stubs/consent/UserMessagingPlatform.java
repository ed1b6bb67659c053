/*
 * Stands in for the consent SDK's UserMessagingPlatform.showPrivacyOptionsForm. There is no
 * privacy options form here, so the listener hears at once that it is closed.
 */
package consent;

import android.app.Activity;

public final class UserMessagingPlatform {

    private UserMessagingPlatform() {
    }

    public static void showPrivacyOptionsForm(Activity activity, FormCallback onDismissed) {
        onDismissed.run();
    }
}
