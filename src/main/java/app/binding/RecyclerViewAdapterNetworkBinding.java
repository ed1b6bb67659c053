/*
 * Views of one row of the saved-networks list (recycler_view_adapter_network).
 */
package app.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.material.textview.MaterialTextView;

public final class ColorValue {
    public final LinearLayout root;
    public final ImageView arrow;
    public final ImageView icon;
    public final MaterialTextView name;
    public final MaterialTextView deviceCount;

    public ColorValue(LinearLayout root, ImageView arrow, ImageView icon, MaterialTextView name, MaterialTextView deviceCount) {
        this.root = root;
        this.arrow = arrow;
        this.icon = icon;
        this.name = name;
        this.deviceCount = deviceCount;
    }
}
