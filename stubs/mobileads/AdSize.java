/*
 * Stands in for the Mobile Ads SDK's AdSize: a banner size in dp, with its size in pixels for a
 * context.
 */
package mobileads;

import android.content.Context;

public final class AdSize {
    /** The size used when no size can be worked out. */
    public static final AdSize INVALID = new AdSize(0, 0);

    public final int width;
    public final int height;
    /** Set on sizes made to fit the available width. */
    public boolean adaptive;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidthInPixels(Context context) {
        return Math.round(width * context.getResources().getDisplayMetrics().density);
    }

    public int getHeightInPixels(Context context) {
        return Math.round(height * context.getResources().getDisplayMetrics().density);
    }

    public int getWidth(Context context) {
        return getWidthInPixels(context);
    }

    public int getHeight(Context context) {
        return getHeightInPixels(context);
    }
}
