/*
 * Where the house ads' icons are kept: a folder in the app's private files.
 */
package files;

import android.content.Context;

import java.io.File;

public final class AdFileUtils {

    private AdFileUtils() {
    }

    public static File getIconsDir(Context context) {
        File dir = new File(context.getFilesDir(), "house_ad_icons");
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir;
    }
}
