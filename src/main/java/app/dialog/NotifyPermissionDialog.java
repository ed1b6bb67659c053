/*
 * Builds the notification-permission prompt: it inflates the layout, requires its icon and two
 * buttons, and binds them. It then attaches NotifyPermissionClickListener with case 0 on cancel
 * and case 1 on OK. A click sends false or true through callback, followed by dismissal. Colours
 * follow the dark-mode check, and the ScrollView root becomes the dialog content.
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

public class NotifyPermissionDialog extends DialogFragment {
    public DialogBinding binding;
    /**
     * Unlike the other dialogs this field has no explicit initializer, but as a reference field it
     * still starts null until the caller assigns it.
     */
    public DialogResultCallback callback;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        if (getContext() != null) {
            View view = getLayoutInflater().inflate(R.layout.dialog_notify_permission, null, false);
            // Each lookup first stores its ID in i. If mbOk is missing, for example, i equals
            // R.id.mbOk and the exception names it.
            int i = R.id.ivNotify;
            ImageView imageView = ViewBindings.findChildViewById(view, R.id.ivNotify);
            if (imageView != null) {
                i = R.id.mbCancel;
                MaterialButton materialButton = ViewBindings.findChildViewById(view, R.id.mbCancel);
                if (materialButton != null) {
                    i = R.id.mbOk;
                    MaterialButton materialButton2 = ViewBindings.findChildViewById(view, R.id.mbOk);
                    if (materialButton2 != null) {
                        // The layout root must be a ScrollView, or this cast throws
                        // ClassCastException.
                        ScrollView scrollView = (ScrollView) view;
                        binding = new DialogBinding(
                                scrollView,
                                imageView,
                                materialButton,
                                materialButton2
                        );
                        // Cancel is wired from the local variable and OK through the binding; both
                        // refer to views just stored there.
                        materialButton.setOnClickListener(new NotifyPermissionClickListener(this, 0));
                        binding.okButton.setOnClickListener(new NotifyPermissionClickListener(this, 1));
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
        // Without a context nothing is inflated, and the base class dialog is returned instead.
        return super.onCreateDialog(savedInstanceState);
    }
}
