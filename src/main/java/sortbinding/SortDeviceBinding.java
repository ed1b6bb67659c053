/*
 * The views of dialog_sort_by_device: the scroll view at the top, the icon, Cancel, OK, the four
 * sort choices and their radio group.
 */
package sortbinding;

import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.radiobutton.MaterialRadioButton;

public class SortDeviceBinding {

    public final ScrollView rootView;
    public final ImageView ivSortBy;
    public final MaterialButton mbCancel;
    public final MaterialButton mbOk;
    public final MaterialRadioButton rbConnected;
    public final MaterialRadioButton rbDisconnected;
    public final MaterialRadioButton rbIp;
    public final MaterialRadioButton rbName;
    public final RadioGroup rgOrderBy;

    public SortDeviceBinding(ScrollView rootView, ImageView ivSortBy, MaterialButton mbCancel, MaterialButton mbOk,
            MaterialRadioButton rbConnected, MaterialRadioButton rbDisconnected, MaterialRadioButton rbIp,
            MaterialRadioButton rbName, RadioGroup rgOrderBy) {
        this.rootView = rootView;
        this.ivSortBy = ivSortBy;
        this.mbCancel = mbCancel;
        this.mbOk = mbOk;
        this.rbConnected = rbConnected;
        this.rbDisconnected = rbDisconnected;
        this.rbIp = rbIp;
        this.rbName = rbName;
        this.rgOrderBy = rgOrderBy;
    }

}
