/*
 * The views of dialog_create_backup: the scroll view at the top, the icon, Cancel, OK and the
 * radio group of the export formats.
 */
package backupbinding;

import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import com.google.android.material.button.MaterialButton;

public class CreateBackupBinding {

    public final ScrollView rootView;
    public final ImageView ivDelete;
    public final MaterialButton mbCancel;
    public final MaterialButton mbOk;
    public final RadioGroup rgOrderBy;

    public CreateBackupBinding(ScrollView rootView, ImageView ivDelete, MaterialButton mbCancel, MaterialButton mbOk,
            RadioGroup rgOrderBy) {
        this.rootView = rootView;
        this.ivDelete = ivDelete;
        this.mbCancel = mbCancel;
        this.mbOk = mbOk;
        this.rgOrderBy = rgOrderBy;
    }

}
