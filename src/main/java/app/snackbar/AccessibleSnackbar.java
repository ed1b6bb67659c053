/*
 * Snackbar subclass that fetches the system accessibility service from the parent view's context,
 * so it can ask how long content should stay visible under the user's accessibility settings.
 */
package app.snackbar;

import android.content.Context;
import android.os.Build;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;

import com.google.android.material.snackbar.SnackbarContentLayout;
import com.obriria.wifinetworkscanner.R;

public final class AccessibleSnackbar extends BaseSnackbar {
    /**
     * Style attributes for the action button and the message text, in that order.
     */
    public static final int[] styleAttrs = {R.attr.snackbarButtonStyle, R.attr.snackbarTextViewStyle};
    public final AccessibilityManager accessibilityManager;

    public AccessibleSnackbar(final Context context, final ViewGroup parent, final SnackbarContentLayout content, final SnackbarContentLayout wrapper) {
        super(context, parent, content, wrapper);
        this.accessibilityManager = (AccessibilityManager) parent.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
    }

    public int recommendedTimeout() {
        // On API 29 and above the manager supplies the timeout for content flagged as icons plus
        // text, with 0 as the base timeout; older versions always return 0.
        return (Build.VERSION.SDK_INT >= 29) ? accessibilityManager.getRecommendedTimeoutMillis(0, AccessibilityManager.FLAG_CONTENT_ICONS | AccessibilityManager.FLAG_CONTENT_TEXT) : 0;
    }
}
