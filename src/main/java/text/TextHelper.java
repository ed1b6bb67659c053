/*
 * Static helpers on text and files: empty and blank checks, the placeholder MACs that Android
 * reports when the real one is hidden, display names, the /24 prefix of an address, and the
 * backup folder with its files.
 */
package text;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TextHelper {

    private TextHelper() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** A MAC that stands for "hidden" or "none" rather than a real device. */
    public static boolean isPlaceholderMac(String mac) {
        if (mac == null) {
            return false;
        }
        String m = mac.trim().replace('-', ':').toUpperCase(Locale.ROOT);
        return m.equals("02:00:00:00:00:00") || m.equals("00:00:00:00:00:00") || m.equals("FF:FF:FF:FF:FF:FF");
    }

    /** The text with its first letter in upper case; null becomes "". */
    public static String toDisplayName(String s) {
        if (isBlank(s)) {
            return "";
        }
        String t = s.trim();
        return t.substring(0, 1).toUpperCase(Locale.ROOT) + t.substring(1);
    }

    /** "192.168.1.20" gives "192.168.1."; text without a dot gives "". */
    public static String subnetPrefix(String ip) {
        if (ip == null || ip.lastIndexOf('.') < 0) {
            return "";
        }
        return ip.substring(0, ip.lastIndexOf('.') + 1);
    }

    public static File getBackupDir(Context context) {
        return new File(context.getFilesDir(), "backup");
    }

    public static void ensureStorage(Context context) {
        getBackupDir(context).mkdirs();
    }

    /** A new file in the backup folder named after the current time, e.g. export_18Dec26_10-15-00.csv. */
    public static File createExportFile(Context context, String extension) {
        ensureStorage(context);
        String stamp = new SimpleDateFormat("ddMMMyy_HH-mm-ss", Locale.US).format(new Date());
        return new File(getBackupDir(context), "export_" + stamp + "." + extension);
    }

    /** The whole file as text, or null when it cannot be read. */
    public static String readFile(File file) {
        if (file == null) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
