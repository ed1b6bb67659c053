/*
 * Base of the activity-result contracts used with ResultRegistry. A contract starts one request
 * for its input (an activity for result, or a permission request) and turns the result code and
 * Intent that come back into the output handed to the caller's ActivityResultListener.
 */
package app.registry;

import android.app.Activity;
import android.content.Intent;

public abstract class ResultContract {
    /**
     * Starts the request for input; the result comes back to the activity under requestCode.
     */
    public abstract void start(Activity activity, int requestCode, Object input);

    /**
     * The output for a returned result code and Intent; the Intent may be null.
     */
    public abstract Object parseResult(int resultCode, Intent intent);
}
