/*
 * Static helpers on strings used across the app: checks for MAC and IPv4 addresses, host names,
 * device names and SSIDs, SSID formatting, address conversion, toasts, and the two ways of
 * running work off the main thread and handing the result back on it.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import ads.TaskRunnable;
import app.ui.resources.BackgroundTaskRunner;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import java.util.regex.Pattern;

public final class StringUtils {

    private static final Pattern MAC = Pattern.compile("^([0-9A-Fa-f]{2}[:-]){5}[0-9A-Fa-f]{2}$");
    private static final Pattern IPV4 = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");
    private static final Pattern HOST_NAME = Pattern.compile(
            "^[A-Za-z0-9_]([A-Za-z0-9_-]*[A-Za-z0-9_])?(\\.[A-Za-z0-9_]([A-Za-z0-9_-]*[A-Za-z0-9_])?)*\\.?$");
    private static final String UNKNOWN_SSID = "unknown ssid";

    private StringUtils() {
    }

    public static boolean isNotBlank(String s) {
        return s != null && !s.trim().isEmpty();
    }

    public static boolean isValidMac(String s) {
        return s != null && MAC.matcher(s.trim()).matches();
    }

    /** A dotted IPv4 address other than 0.0.0.0, which Android reports for a missing value. */
    public static boolean isValidIp(String s) {
        return s != null && IPV4.matcher(s.trim()).matches() && !s.trim().equals("0.0.0.0");
    }

    /** A host name: letters, digits, '-' and '_' in dot-separated labels, and not an address. */
    public static boolean isHostName(String s) {
        return isNotBlank(s) && HOST_NAME.matcher(s.trim()).matches() && !IPV4.matcher(s.trim()).matches()
                && !isValidMac(s);
    }

    public static boolean isValidName(String s) {
        return isNotBlank(s) && !s.trim().equalsIgnoreCase("null");
    }

    public static boolean isValidSsid(String s) {
        return isNotBlank(s) && !s.equals(UNKNOWN_SSID) && !s.equals("<unknown ssid>");
    }

    public static boolean isValidIndex(int index, int size) {
        return index >= 0 && index < size;
    }

    /** The SSID as shown: WifiInfo's quotes removed; a missing or hidden one is "unknown ssid". */
    public static String formatSsid(String ssid) {
        if (ssid == null || ssid.isEmpty() || ssid.equals("<unknown ssid>")) {
            return UNKNOWN_SSID;
        }
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /** DhcpInfo packs addresses in little-endian order: 0x0101A8C0 is 192.168.1.1. */
    public static String intToIp(int address) {
        return (address & 0xff) + "." + ((address >> 8) & 0xff) + "." + ((address >> 16) & 0xff) + "."
                + ((address >> 24) & 0xff);
    }

    public static int checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static void showMessage(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs task on its own thread, then ui on the main thread (BackgroundTaskRunner kind 3, which
     * also shuts the thread down).
     */
    public static void runInBackground(Runnable task, Runnable ui) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            try {
                task.run();
            } finally {
                handler.post(new BackgroundTaskRunner(ui, 3, executor));
            }
        });
    }

    /**
     * Runs task on its own thread, then hands its result (null when it failed) to consumer on the
     * main thread (TaskRunnable kind 4, which also shuts the thread down).
     */
    public static <T> void runInBackground(Callable<T> task, Consumer<T> consumer) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            T result = null;
            try {
                result = task.call();
            } catch (Exception ignored) {
            }
            handler.post(new TaskRunnable(consumer, result, executor, 4));
        });
    }
}
