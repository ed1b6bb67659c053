/*
 * Shows the dialog_device_web_page layout, with a message checkbox, an image and two buttons, and
 * reports OK or Cancel to callback. onCreateDialog requires all four views and binds them. It passes
 * checkbox changes to a CheckedChangeListener built with code 1 and this dialog, and wires Cancel
 * and OK to WebPageClickListener. It then colours the views for dark or light mode and returns
 * the created dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.obriria.wifinetworkscanner.R;

import androidx.viewbinding.ViewBindings;
import ads.AdUtils;
import app.callback.DialogResultCallback;
import databinding.DialogBinding;
import androidx.fragment.app.DialogFragment;
import checkbox.CheckedChangeListener;
import settings.PreferenceStore;
import app.util.ColorUtils;

public class DeviceWebPageDialog extends DialogFragment {

    public DialogBinding binding;

    /**
     * Null is allowed; the buttons then only dismiss.
     */
    public DialogResultCallback callback = null;

    /**
     * Created with getContext() at construction time, before onCreateDialog runs.
     */
    public final PreferenceStore prefs = new PreferenceStore(getContext());

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        if (getContext() != null) {
            View view = getLayoutInflater().inflate(R.layout.dialog_device_web_page, null, false);
            // ID of the view being looked up, reported if it is missing
            int i = R.id.cbShowMsg;
            // Unlike the other dialogs here, the checkbox is looked up first, so a missing
            // cbShowMsg is reported before the image or the buttons.
            MaterialCheckBox cbShowMsg = ViewBindings.findChildViewById(view, R.id.cbShowMsg);
            if (cbShowMsg != null) {
                i = R.id.ivRouterWebPage;
                ImageView ivRouterWebPage = ViewBindings.findChildViewById(view, R.id.ivRouterWebPage);
                if (ivRouterWebPage != null) {
                    i = R.id.mbCancel;
                    MaterialButton mbCancel = ViewBindings.findChildViewById(view, R.id.mbCancel);
                    if (mbCancel != null) {
                        i = R.id.mbOk;
                        MaterialButton mbOk = ViewBindings.findChildViewById(view, R.id.mbOk);
                        if (mbOk != null) {
                            binding = new DialogBinding((ScrollView) view, cbShowMsg, ivRouterWebPage, mbCancel, mbOk);

                            // Checkbox changes go only to CheckedChangeListener. The buttons do
                            // not read the checkbox, so OK and Cancel report the same way whatever
                            // its state.
                            cbShowMsg.setOnCheckedChangeListener(new CheckedChangeListener(1, this));

                            // Cancel gets action 0, which means onResult(false); OK gets action
                            // 1, which means onResult(true).
                            binding.cancelButton.setOnClickListener(new WebPageClickListener(this, 0));
                            binding.okButton.setOnClickListener(new WebPageClickListener(this, 1));

                            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getContext());
                            builder.setView(view);

                            // Dark mode tints dark_white with blue_cream buttons; light mode uses
                            // black_background with blue_status_bar.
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
            // For example, if ivRouterWebPage is missing, i holds R.id.ivRouterWebPage, and the
            // message names it.
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        } else {
            return super.onCreateDialog(savedInstanceState);
        }
    }

}
