/*
 * Builds the load-backup confirmation dialog from a layout and fails loudly if any expected child
 * view is absent. It then wires the OK and cancel buttons to LoadBackupClickListener as cases 0
 * and 1. The caller sets callback; the listener reads it at click time, sends true for OK or false
 * for cancel, then dismisses. Button text colour and icon tint follow the dark-mode check.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.obriria.wifinetworkscanner.R;

import ads.AdUtils;
import app.callback.DialogResultCallback;
import app.util.ColorUtils;
import databinding.DialogBinding;
import androidx.fragment.app.DialogFragment;
import androidx.viewbinding.ViewBindings;

public class LoadBackupDialog extends DialogFragment {
    /**
     * Read by LoadBackupClickListener on each click. If it is left null, clicks still dismiss the
     * dialog but report nothing.
     */
    public DialogResultCallback callback = null;
    public DialogBinding binding;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        if (getContext() != null) {
            View view = getLayoutInflater().inflate(R.layout.dialog_load_backup, null, false);
            // i always holds the ID of the view being looked up, so a null lookup produces a
            // message naming that view. For example, a missing mbCancel leaves i at R.id.mbCancel.
            int i = R.id.ivLoadBackup;
            ImageView imageView = ViewBindings.findChildViewById(view, R.id.ivLoadBackup);
            if (imageView != null) {
                i = R.id.mbCancel;
                MaterialButton materialButton = ViewBindings.findChildViewById(view, R.id.mbCancel);
                if (materialButton != null) {
                    i = R.id.mbOk;
                    MaterialButton materialButton2 = ViewBindings.findChildViewById(view, R.id.mbOk);
                    if (materialButton2 != null) {
                        // The root of the inflated layout is cast to ScrollView, so the layout's
                        // top element must be one.
                        ScrollView scrollView = (ScrollView) view;
                        binding = new DialogBinding(
                                scrollView,
                                imageView,
                                materialButton,
                                materialButton2
                        );
                        materialButton2.setOnClickListener(new LoadBackupClickListener(this, 0));
                        binding.cancelButton.setOnClickListener(new LoadBackupClickListener(this, 1));
                        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getContext());
                        builder.setView(scrollView);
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
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        }
        // Without a context nothing is inflated, and the base class builds the dialog instead.
        return super.onCreateDialog(savedInstanceState);
    }
}
