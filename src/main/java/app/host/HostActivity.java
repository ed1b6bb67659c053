/*
 * Base of the app's activities: an AppCompatActivity that owns the registry that the activity's
 * and its fragments' result launchers go through (results and permission answers are forwarded
 * to it).
 */
package app.host;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import ads.AdUtils;
import app.registry.RequestPermissionsContract;
import app.registry.ResultRegistry;

public class HostActivity extends AppCompatActivity {

    public final ResultRegistry resultRegistry = new ResultRegistry(this);

    /** Once the subclass has set its content, the screen goes edge to edge with readable bars. */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        AdUtils.configureSystemBars(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!resultRegistry.dispatchResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intent answer = new Intent()
                .putExtra(RequestPermissionsContract.EXTRA_PERMISSIONS, permissions)
                .putExtra(RequestPermissionsContract.EXTRA_PERMISSION_GRANT_RESULTS, grantResults);
        if (!resultRegistry.dispatchResult(requestCode, Activity.RESULT_OK, answer)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
