/*
 * Stands in for the consent SDK's ConsentForm. The stand-in has no form to draw, so showing it
 * tells the dismissed listener at once that it is closed.
 */
package consent;

import android.app.Activity;

public final class ConsentForm {

    public void show(Activity activity, FormCallback onDismissed) {
        onDismissed.run();
    }
}
