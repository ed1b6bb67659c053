/*
 * Confirms deleting one or more stored devices and reports the answer through a
 * DialogResultCallback: true for OK, false for Cancel. The device count passed to the
 * constructor only chooses between the singular and plural message. onCreateDialog inflates
 * dialog_delete_db_device, requires four views, sets the message and hooks both buttons to
 * DeleteDbDeviceClickListener instances, which read callback when clicked. It then applies dark or
 * light colours and returns the created dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textview.MaterialTextView;
import com.obriria.wifinetworkscanner.R;

import androidx.viewbinding.ViewBindings;
import ads.AdUtils;
import app.callback.DialogResultCallback;
import app.util.ColorUtils;
import androidx.fragment.app.DialogFragment;
import databinding.DialogBinding;

public final class DeleteDbDeviceDialog extends DialogFragment {

    /**
     * Only ever compared with 1: a count of 0 or 1 shows the singular text, and 2 or more shows
     * the plural.
     */
    public final int deviceCount;

    public DialogBinding binding;

    /**
     * Read at click time, so it may be set after onCreateDialog has run. When it is null, no result
     * is reported.
     */
    public DialogResultCallback callback = null;

    public DeleteDbDeviceDialog(int deviceCount) {
        this.deviceCount = deviceCount;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        if (getContext() != null) {
            View view = getLayoutInflater().inflate(R.layout.dialog_delete_db_device, null, false);
            // ID of the view being looked up, reported if it is missing
            int i = R.id.ivDelete;
            ImageView ivDelete = ViewBindings.findChildViewById(view, R.id.ivDelete);
            if (ivDelete != null) {
                i = R.id.mbCancel;
                MaterialButton mbCancel = ViewBindings.findChildViewById(view, R.id.mbCancel);
                if (mbCancel != null) {
                    i = R.id.mbOk;
                    MaterialButton mbOk = ViewBindings.findChildViewById(view, R.id.mbOk);
                    if (mbOk != null) {
                        i = R.id.mtvInfo;
                        MaterialTextView mtvInfo = ViewBindings.findChildViewById(view, R.id.mtvInfo);
                        if (mtvInfo != null) {
                            binding = new DialogBinding((ScrollView) view, ivDelete, mbCancel, mbOk, mtvInfo);

                            // Without a host neither string is set and the layout's own text
                            // stays. For example, deviceCount 3 with a host shows delete_devices.
                            if (getHost() != null)
                                if (deviceCount > 1) {
                                    mtvInfo.setText(getString(R.string.delete_devices));
                                } else
                                    mtvInfo.setText(getString(R.string.delete_device));

                            // Action 0 on OK sends true; action 1 on Cancel sends false.
                            binding.okButton.setOnClickListener(new DeleteDbDeviceClickListener(this, 0));
                            binding.cancelButton.setOnClickListener(new DeleteDbDeviceClickListener(this, 1));

                            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getContext());
                            builder.setView(view);

                            // Same colour rule as the other dialogs: dark_white and blue_cream in
                            // dark mode, black_background and blue_status_bar otherwise.
                            if (AdUtils.isDarkMode(getContext())) {
                                ColorUtils.tintImage(getContext(), binding.icon, R.color.dark_white);

                                binding.okButton.setTextColor(ColorUtils.getColor(getContext(), R.color.blue_cream));
                                binding.cancelButton.setTextColor(ColorUtils.getColor(getContext(), R.color.blue_cream));
                            } else {
                                ColorUtils.tintImage(getContext(), binding.icon, R.color.black_background);

                                binding.okButton.setTextColor(ColorUtils.getColor(getContext(), R.color.blue_status_bar));
                                binding.cancelButton.setTextColor(ColorUtils.getColor(getContext(), R.color.blue_status_bar));
                            }

                            return builder.create();
                        }
                    }
                }
            }
            // For example, a missing mtvInfo leaves i at R.id.mtvInfo, and that resource name
            // appears in the message.
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        } else {
            return super.onCreateDialog(savedInstanceState);
        }
    }

}
