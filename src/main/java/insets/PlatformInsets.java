/*
 * Builds platform android.graphics.Insets (API 29) for InsetsValue.toInsets.
 */
package insets;

import android.graphics.Insets;

public final class PlatformInsets {
    private PlatformInsets() {
    }

    public static Insets of(int left, int top, int right, int bottom) {
        return Insets.of(left, top, right, bottom);
    }
}
