package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.obriria.wifinetworkscanner.R;
import com.obriria.wifinetworkscanner.TestSupport;
import com.obriria.wifinetworkscanner.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class NotifyPermissionRequestTest {

    private MainActivity activity;

    @Before
    public void setUp() {
        TestSupport.resetStatics();
    }

    /** Starts the app, which asks on its own; returns the dialog it shows, or null. */
    private NotifyPermissionDialog ask() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.await("dialog", 5_000, () -> true);
        return (NotifyPermissionDialog) activity.getSupportFragmentManager().findFragmentByTag(NotifyPermissionRequest.TAG);
    }

    @Test
    public void cancelLeavesThePermissionUnrequested() {
        NotifyPermissionDialog dialog = ask();
        dialog.getDialog().findViewById(R.id.mbCancel).performClick();
        TestSupport.await("dismissed", 5_000, () -> !dialog.isAdded());
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void okRequestsThePermission() {
        NotifyPermissionDialog dialog = ask();
        dialog.getDialog().findViewById(R.id.mbOk).performClick();
        TestSupport.await("dismissed", 5_000, () -> !dialog.isAdded());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions[0]);
    }

    @Test
    public void grantedPermissionAsksNothing() {
        shadowOf(TestSupport.app()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        assertNull(ask());
    }
}
