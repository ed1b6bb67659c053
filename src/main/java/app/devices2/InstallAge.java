/*
 * Whole days since the app was first installed, which AdTask turns into the daily ad limits
 * (0, 1 to 9, 10 and more). 0 when the package cannot be looked up.
 */
package app.devices2;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.concurrent.TimeUnit;

public final class InstallAge {

    private InstallAge() {
    }

    public static int days(Context context) {
        try {
            long installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            return (int) TimeUnit.MILLISECONDS.toDays(Math.max(0, System.currentTimeMillis() - installed));
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
