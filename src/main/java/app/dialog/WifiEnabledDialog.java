/*
 * Shows the dialog_wifi_enabled layout with fixed info text and a fixed OK label, and turns the
 * button press into a boolean for listener: true for OK, false for Cancel. onCreateDialog
 * inflates the layout and requires four child views. It fills in the text, wires both buttons and
 * applies dark or light colours before returning the created Dialog. The listener is read
 * at click time, so it can be assigned after onCreateDialog has run.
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
import app.callback.DialogResultCallback;
import ads.AdUtils;
import databinding.DialogBinding;
import androidx.fragment.app.DialogFragment;
import app.util.ColorUtils;

public final class WifiEnabledDialog extends DialogFragment {

    /**
     * Both resource IDs are fixed at construction and are only read in onCreateDialog, which
     * passes them to getString().
     */
    public final int infoResId = R.string.wifi_disabled_info_01;
    public final int labelResId = R.string.connect_wifi_network;

    public DialogBinding binding;

    /**
     * When this is null, both buttons only dismiss and no result is delivered.
     */
    public DialogResultCallback listener = null;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without a context, nothing is inflated and the superclass supplies the Dialog.
        if (getContext() != null) {
            View view = getLayoutInflater().inflate(R.layout.dialog_wifi_enabled, null, false);
            // ID of the view being looked up, reported if it is missing
            int i = R.id.ivWifiNotConnected;
            ImageView ivWifiNotConnected = ViewBindings.findChildViewById(view, R.id.ivWifiNotConnected);
            if (ivWifiNotConnected != null) {
                i = R.id.mbCancel;
                MaterialButton mbCancel = ViewBindings.findChildViewById(view, R.id.mbCancel);
                if (mbCancel != null) {
                    i = R.id.mbOk;
                    MaterialButton mbOk = ViewBindings.findChildViewById(view, R.id.mbOk);
                    if (mbOk != null) {
                        i = R.id.mtvWifiInfo;
                        MaterialTextView mtvWifiInfo = ViewBindings.findChildViewById(view, R.id.mtvWifiInfo);
                        if (mtvWifiInfo != null) {
                            binding = new DialogBinding((ScrollView) view, ivWifiNotConnected, mbCancel, mbOk, mtvWifiInfo);

                            // Replaces whatever text the layout defines for the info line and for
                            // the OK button.
                            mtvWifiInfo.setText(getString(infoResId));
                            binding.okButton.setText(getString(labelResId));

                            // OK and Cancel differ only in the boolean they send, so a caller can
                            // tell a decline from an accept.
                            binding.okButton.setOnClickListener(v -> {
                                if (listener != null)
                                    listener.onResult(true);

                                dismiss();
                            });

                            binding.cancelButton.setOnClickListener(v -> {
                                if (listener != null)
                                    listener.onResult(false);

                                dismiss();
                            });

                            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getContext());
                            builder.setView(view);

                            // Dark mode tints with dark_white and gives blue_cream button text;
                            // light mode uses black_background and blue_status_bar.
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
            // Reached when any lookup fails. For example, a layout without mtvWifiInfo leaves i at
            // R.id.mtvWifiInfo, and the message names it.
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        } else {
            return super.onCreateDialog(savedInstanceState);
        }
    }

}
