/*
 * Requests the runtime permissions in the String[] input. The activity hands the answer to
 * ResultRegistry.dispatchResult with RESULT_OK and an Intent holding the two extras below; the
 * output is a Map from each permission to whether it was granted (empty when the request was
 * cancelled).
 */
package app.registry;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import java.util.HashMap;
import java.util.Map;

public final class RequestPermissionsContract extends ResultContract {
    public static final String EXTRA_PERMISSIONS = "androidx.activity.result.contract.extra.PERMISSIONS";
    public static final String EXTRA_PERMISSION_GRANT_RESULTS = "androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS";

    @Override
    public void start(Activity activity, int requestCode, Object input) {
        ActivityCompat.requestPermissions(activity, (String[]) input, requestCode);
    }

    @Override
    public Object parseResult(int resultCode, Intent intent) {
        Map<String, Boolean> granted = new HashMap<>();
        if (resultCode != Activity.RESULT_OK || intent == null) {
            return granted;
        }
        String[] permissions = intent.getStringArrayExtra(EXTRA_PERMISSIONS);
        int[] results = intent.getIntArrayExtra(EXTRA_PERMISSION_GRANT_RESULTS);
        if (permissions == null || results == null) {
            return granted;
        }
        for (int i = 0; i < permissions.length && i < results.length; i++) {
            granted.put(permissions[i], results[i] == PackageManager.PERMISSION_GRANTED);
        }
        return granted;
    }
}
