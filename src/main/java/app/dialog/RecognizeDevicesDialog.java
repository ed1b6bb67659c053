/*
 * Inflates the recognize-devices layout, requires its icon and both buttons, and binds them. It
 * attaches RecognizeDevicesClickListener with case 0 on cancel and case 1 on OK, so a click
 * reports false or true to callback and then dismisses. Button colours and icon tint depend on the
 * dark-mode check, and the ScrollView root is handed to the dialog builder as the content.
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
import app.util.ColorUtils;
import databinding.DialogBinding;
import androidx.fragment.app.DialogFragment;
import androidx.viewbinding.ViewBindings;
import app.callback.DialogResultCallback;

public class RecognizeDevicesDialog extends DialogFragment {
    /**
     * Assigned by the caller and read on each click, so setting it after the dialog is shown still
     * takes effect.
     */
    public DialogResultCallback callback = null;
    public DialogBinding binding;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        if (getContext() != null) {
            View view = getLayoutInflater().inflate(R.layout.dialog_recognize_devices, null, false);
            // i follows the lookup order icon, cancel, OK, so the exception names exactly the view
            // that was not found.
            int i = R.id.ivRecognize;
            ImageView imageView = ViewBindings.findChildViewById(view, R.id.ivRecognize);
            if (imageView != null) {
                i = R.id.mbCancel;
                MaterialButton materialButton = ViewBindings.findChildViewById(view, R.id.mbCancel);
                if (materialButton != null) {
                    i = R.id.mbOk;
                    MaterialButton materialButton2 = ViewBindings.findChildViewById(view, R.id.mbOk);
                    if (materialButton2 != null) {
                        ScrollView scrollView = (ScrollView) view;
                        binding = new DialogBinding(
                                scrollView,
                                imageView,
                                materialButton,
                                materialButton2
                        );
                        materialButton.setOnClickListener(new RecognizeDevicesClickListener(this, 0));
                        binding.okButton.setOnClickListener(new RecognizeDevicesClickListener(this, 1));
                        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getContext());
                        builder.setView(scrollView);
                        // Dark mode pairs a dark_white icon with blue_cream button text; otherwise
                        // black_background and blue_status_bar are used.
                        if (AdUtils.isDarkMode(getContext())) {
                            ColorUtils.tintImage(getContext(), binding.icon, R.color.dark_white);
                            binding.cancelButton.setTextColor(ColorUtils.getColor(getContext(), R.color.blue_cream));
                            binding.okButton.setTextColor(ColorUtils.getColor(getContext(), R.color.blue_cream));
                        } else {
                            ColorUtils.tintImage(getContext(), binding.icon, R.color.black_background);
                            binding.cancelButton.setTextColor(ColorUtils.getColor(getContext(), R.color.blue_status_bar));
                            binding.okButton.setTextColor(ColorUtils.getColor(getContext(), R.color.blue_status_bar));
                        }
                        return builder.create();
                    }
                }
            }
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        }
        // No context, no inflation: the base class builds the dialog.
        return super.onCreateDialog(savedInstanceState);
    }
}
