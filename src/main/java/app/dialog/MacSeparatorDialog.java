/*
 * Shows a text field pre-filled with the stored mac_separator value and lets
 * MacSeparatorClickListener reset, save or discard it. After inflation every required view is
 * looked up in order and packed into a DialogMacSeparatorBinding, through whose fields the
 * listeners are then wired: the end icon resets, OK saves and Cancel discards. Saving
 * goes to PreferenceStore, and the outcome reaches callback as true or false.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.obriria.wifinetworkscanner.R;

import ads.AdUtils;
import app.util.ColorUtils;
import androidx.fragment.app.DialogFragment;
import androidx.viewbinding.ViewBindings;
import app.callback.DialogResultCallback;
import settings.PreferenceStore;
import databinding.DialogMacSeparatorBinding;

public class MacSeparatorDialog extends DialogFragment {
    /**
     * Receives true after a save and false when the dialog is closed without one. If it is null,
     * clicks still work but nobody hears the result.
     */
    public DialogResultCallback callback = null;
    /**
     * Built in onCreateDialog, once the dialog is attached. The click listener reaches the
     * preferences through this field's context when writing the separator.
     */
    public PreferenceStore preferences;
    public DialogMacSeparatorBinding binding;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        if (getContext() != null) {
            preferences = new PreferenceStore(getContext());
            View view = getLayoutInflater().inflate(R.layout.dialog_mac_separator, null, false);
            // Lookups run in the order icon, cancel, OK, input layout, edit text. i tracks the
            // current ID, so a null lookup, say of tilMacSeparator, throws with that view's
            // resource name.
            int i = R.id.ivSeparator;
            ImageView imageView = ViewBindings.findChildViewById(view, R.id.ivSeparator);
            if (imageView != null) {
                i = R.id.mbCancel;
                MaterialButton materialButton = ViewBindings.findChildViewById(view, R.id.mbCancel);
                if (materialButton != null) {
                    i = R.id.mbOk;
                    MaterialButton materialButton2 = ViewBindings.findChildViewById(view, R.id.mbOk);
                    if (materialButton2 != null) {
                        i = R.id.tilMacSeparator;
                        TextInputLayout textInputLayout = ViewBindings.findChildViewById(view, R.id.tilMacSeparator);
                        if (textInputLayout != null) {
                            i = R.id.tvmMacSeparator;
                            TextInputEditText textInputEditText = ViewBindings.findChildViewById(view, R.id.tvmMacSeparator);
                            if (textInputEditText != null) {
                                ScrollView scrollView = (ScrollView) view;
                                binding = new DialogMacSeparatorBinding(
                                        scrollView,
                                        imageView,
                                        materialButton,
                                        materialButton2,
                                        textInputLayout,
                                        textInputEditText
                                );
                                // The field starts with the stored separator, so saving without
                                // edits writes back the same value. The listener lines that follow
                                // give case 0 to the input layout's end icon, case 1 to OK and
                                // case 2 to Cancel.
                                textInputEditText.setText(preferences.getMacSeparator());
                                ((TextInputLayout)binding.separatorLayout).setEndIconOnClickListener(new MacSeparatorClickListener(this, 0));
                                ((MaterialButton)binding.okButton).setOnClickListener(new MacSeparatorClickListener(this, 1));
                                ((MaterialButton)binding.cancelButton).setOnClickListener(new MacSeparatorClickListener(this, 2));
                                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getContext());
                                builder.setView(scrollView);
                                // Dark mode tints the icon and recolours the two buttons.
                                if (AdUtils.isDarkMode(getContext())) {
                                    ColorUtils.tintImage(getContext(), (ImageView)binding.icon, R.color.dark_white);
                                    ((MaterialButton)binding.okButton).setTextColor(ColorUtils.getColor(getContext(), R.color.blue_cream));
                                    ((MaterialButton)binding.cancelButton).setTextColor(ColorUtils.getColor(getContext(), R.color.blue_cream));
                                } else {
                                    ColorUtils.tintImage(getContext(), (ImageView)binding.icon, R.color.black_background);
                                    ((MaterialButton)binding.okButton).setTextColor(ColorUtils.getColor(getContext(), R.color.blue_status_bar));
                                    ((MaterialButton)binding.cancelButton).setTextColor(ColorUtils.getColor(getContext(), R.color.blue_status_bar));
                                }
                                return builder.create();
                            }
                        }
                    }
                }
            }
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        }
        // Without a context nothing is inflated, and the base class's dialog is returned.
        return super.onCreateDialog(savedInstanceState);
    }
}
