/*
 * Views of one row of the main device list (recycler_view_adapter_device).
 */
package app.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.material.textview.MaterialTextView;

public final class RecyclerViewAdapterDeviceBinding {
    public final LinearLayout root;
    public final ImageView arrow;
    public final ImageView icon;
    public final LinearLayout compactView;
    public final MaterialTextView dns1;
    public final MaterialTextView dns2;
    public final MaterialTextView gateway;
    public final MaterialTextView hostName;
    /** The "Ip ..." line (tvIp). */
    public final MaterialTextView ipLabel;
    public final MaterialTextView mask;
    /** The row's title (tvName): the device's name, or its address. */
    public final MaterialTextView nameText;
    /** The type label (tvType). */
    public final MaterialTextView deviceName;

    public RecyclerViewAdapterDeviceBinding(LinearLayout root, ImageView arrow, ImageView icon, LinearLayout compactView,
                     MaterialTextView dns1, MaterialTextView dns2, MaterialTextView gateway, MaterialTextView hostName,
                     MaterialTextView ipLabel, MaterialTextView mask, MaterialTextView nameText, MaterialTextView deviceName) {
        this.root = root;
        this.arrow = arrow;
        this.icon = icon;
        this.compactView = compactView;
        this.dns1 = dns1;
        this.dns2 = dns2;
        this.gateway = gateway;
        this.hostName = hostName;
        this.ipLabel = ipLabel;
        this.mask = mask;
        this.nameText = nameText;
        this.deviceName = deviceName;
    }
}
