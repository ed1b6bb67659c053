/*
 * Static helpers for colours and tints, for finding a device in a list by MAC, host name or
 * address, and for the thread pools of the network scans.
 */
package app.util;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import androidx.core.content.ContextCompat;

import com.obriria.wifinetworkscanner.R;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.IntStream;

import app.devices.BlockingRejectionHandler;
import app.devices.DuplicateMatcher;
import model.DeviceInfo;
import sync.CompletionListener;

public final class ColorUtils {

    private static final int POOL_SIZE = 255;

    private ColorUtils() {
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static void tintImage(Context context, ImageView imageView, int colorRes) {
        imageView.setColorFilter(getColor(context, colorRes), PorterDuff.Mode.SRC_IN);
    }

    public static void tintMenu(Context context, Menu menu, int colorRes) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            Drawable icon = item.getIcon();
            if (icon != null) {
                icon.mutate().setColorFilter(getColor(context, colorRes), PorterDuff.Mode.SRC_IN);
            }
        }
    }

    /** Makes the toolbar's search box readable on the toolbar: white text and a lighter hint. */
    public static void applySearchViewColors(Context context, SearchView searchView) {
        TextView text = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        if (text != null) {
            text.setTextColor(getColor(context, R.color.white));
            text.setHintTextColor(getColor(context, R.color.dark_white));
        }
    }

    /** Index of the device with the same network and MAC, or -1. */
    public static int indexByMac(ArrayList list, DeviceInfo device) {
        return indexOf(list, device, 0);
    }

    /** Index of the device with the same network and host name, or -1. */
    public static int indexByHostName(ArrayList list, DeviceInfo device) {
        return indexOf(list, device, 1);
    }

    /** Index of the device with the same network and address, or -1. */
    public static int indexByIp(ArrayList list, DeviceInfo device) {
        return indexOf(list, device, 2);
    }

    /** Index of an equal device (same network, address and MAC), or -1. */
    public static int indexByDevice(ArrayList list, DeviceInfo device) {
        return list.indexOf(device);
    }

    private static int indexOf(ArrayList list, DeviceInfo device, int mode) {
        return IntStream.range(0, list.size()).filter(new DuplicateMatcher(list, device, mode)).findFirst().orElse(-1);
    }

    /** A pool for the scan of a /24 network: one thread per address, named after the scan stage. */
    public static ThreadPoolExecutor createExecutor(CompletionListener listener, String name) {
        AtomicInteger count = new AtomicInteger();
        return new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<>(),
                runnable -> new Thread(runnable, name + " " + count.incrementAndGet()), new BlockingRejectionHandler(null));
    }

    public static void shutdownExecutor(ExecutorService executor) {
        if (executor != null) {
            executor.shutdown();
        }
    }

}
