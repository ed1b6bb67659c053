/*
 * Views of one row of the saved-networks list (recycler_view_adapter_network).
 */
package app.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.material.textview.MaterialTextView;

public final class RecyclerViewAdapterNetworkBinding {
    public final LinearLayout root;
    public final ImageView arrow;
    public final ImageView icon;
    public final MaterialTextView name;
    public final MaterialTextView deviceCount;

    public RecyclerViewAdapterNetworkBinding(LinearLayout root, ImageView arrow, ImageView icon, MaterialTextView name, MaterialTextView deviceCount) {
        this.root = root;
        this.arrow = arrow;
        this.icon = icon;
        this.name = name;
        this.deviceCount = deviceCount;
    }
}
