/*
 * Asks for confirmation before deleting a network and passes the answer to callback via
 * onResult. onCreateDialog inflates dialog_delete_network, requires an icon, two buttons and a
 * text view, and sets the fixed delete_network message. It attaches DeleteNetworkClickListener
 * with action 0 to OK and 1 to Cancel, colours the views for dark or light mode, and returns the
 * created dialog.
 * callback may be left null, in which case the buttons only dismiss.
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
import databinding.DialogBinding;
import androidx.fragment.app.DialogFragment;
import app.util.ColorUtils;

public class DeleteNetworkDialog extends DialogFragment {

    public DialogBinding binding;

    /**
     * DeleteNetworkClickListener reads this when a button is pressed, not when onCreateDialog runs.
     */
    public DialogResultCallback callback = null;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // No layout is inflated without a context; the superclass dialog is used instead.
        if (getContext() != null) {
            View view = getLayoutInflater().inflate(R.layout.dialog_delete_network, null, false);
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
                        i = R.id.mtvNetworkText;
                        MaterialTextView mtvNetworkText = ViewBindings.findChildViewById(view, R.id.mtvNetworkText);
                        if (mtvNetworkText != null) {
                            binding = new DialogBinding((ScrollView) view, ivDelete, mbCancel, mbOk, mtvNetworkText);

                            // The message is a single fixed string resource and carries no network
                            // details.
                            mtvNetworkText.setText(getString(R.string.delete_network));

                            // OK maps to onResult(true) and Cancel maps to onResult(false).
                            binding.okButton.setOnClickListener(new DeleteNetworkClickListener(this, 0));
                            binding.cancelButton.setOnClickListener(new DeleteNetworkClickListener(this, 1));

                            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getContext());
                            builder.setView(view);

                            // Dark mode uses dark_white and blue_cream; light mode uses
                            // black_background and blue_status_bar.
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
            // For example, a layout lacking mtvNetworkText ends here with i at
            // R.id.mtvNetworkText.
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        } else {
            return super.onCreateDialog(savedInstanceState);
        }
    }

}
