/*
 * Registers broadcast receivers and starts foreground services through the given Context.
 */
package app.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;

import androidx.core.content.PermissionChecker;

public abstract class ReceiverCompat {
    public static Intent registerReceiver(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, String permission, Handler handler, int flags) {
        // Android 13 and later take the exported and not-exported flags themselves.
        if (Build.VERSION.SDK_INT >= 33) {
            return context.registerReceiver(broadcastReceiver, intentFilter, permission, handler, flags);
        }
        // Flag 4 without a permission: guard the receiver with the app's own permission instead.
        if ((flags & 4) != 0 && permission == null) {
            // The permission name is the package name plus
            // .DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION, so each app checks its own. When
            // the permission is not granted, a RuntimeException asks for it in the manifest.
            String ownPermission = context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";
            if (PermissionChecker.checkSelfPermission(context, ownPermission) == PermissionChecker.PERMISSION_GRANTED) {
                return context.registerReceiver(broadcastReceiver, intentFilter, ownPermission, handler);
            }
            throw new RuntimeException("Permission " + ownPermission + " is required by your application to receive broadcasts, please add it to your manifest");
        }
        // Only bit 1 of flags is forwarded to registerReceiver; for example, flags 3 becomes 1 and
        // flags 2 becomes 0.
        return context.registerReceiver(broadcastReceiver, intentFilter, permission, handler, flags & 1);
    }

    public static ComponentName startForegroundService(Context context, Intent intent) {
        return context.startForegroundService(intent);
    }
}
