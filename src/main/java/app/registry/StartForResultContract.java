/*
 * Starts the given Intent for result; the output is the ActivityResult (result code and returned
 * Intent).
 */
package app.registry;

import android.app.Activity;
import android.content.Intent;

import app.launcher.ActivityResult;

public final class StartForResultContract extends ResultContract {
    @Override
    public void start(Activity activity, int requestCode, Object input) {
        activity.startActivityForResult((Intent) input, requestCode);
    }

    @Override
    public Object parseResult(int resultCode, Intent intent) {
        return new ActivityResult(intent, resultCode);
    }
}
