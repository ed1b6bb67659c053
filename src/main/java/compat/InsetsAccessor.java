/*
 * Reads the four sides of a platform android.graphics.Insets (API 29).
 */
package compat;

import android.graphics.Insets;

public final class InsetsAccessor {
    private InsetsAccessor() {
    }

    public static int getLeft(Insets insets) {
        return insets.left;
    }

    public static int getTop(Insets insets) {
        return insets.top;
    }

    public static int getRight(Insets insets) {
        return insets.right;
    }

    public static int getBottom(Insets insets) {
        return insets.bottom;
    }
}
