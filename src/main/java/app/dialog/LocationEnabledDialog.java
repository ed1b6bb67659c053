/*
 * Inflates the location dialog, checks that its checkbox, icon and two buttons exist, and stores
 * them in a DialogBinding before any listener is attached. OK and cancel go to
 * LocationEnabledClickListener as cases 0 and 1, which report true or false to callback and
 * dismiss. The checkbox goes to CheckedChangeListener. The finished view is handed to
 * the dialog builder, and colours are picked by the dark-mode check just before the dialog is created.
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

import ads.AdUtils;
import checkbox.CheckedChangeListener;
import app.util.ColorUtils;
import databinding.DialogBinding;
import androidx.fragment.app.DialogFragment;
import androidx.viewbinding.ViewBindings;
import app.callback.DialogResultCallback;

public class LocationEnabledDialog extends DialogFragment {
    public DialogBinding binding;
    /**
     * Set by the caller before the dialog is shown. The click listener reads it at click time, so
     * a null value just means no result is delivered.
     */
    public DialogResultCallback callback = null;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        if (getContext() != null) {
            View view = getLayoutInflater().inflate(R.layout.dialog_location_enabled, null, false);
            // i is moved to each ID just before its lookup. The exception below therefore names
            // the first view that came back null, checked in the order checkbox, icon, cancel, OK.
            int i = R.id.cbShowLocationMessage;
            MaterialCheckBox materialCheckBox = ViewBindings.findChildViewById(view, R.id.cbShowLocationMessage);
            if (materialCheckBox != null) {
                i = R.id.ivLocation;
                ImageView imageView = ViewBindings.findChildViewById(view, R.id.ivLocation);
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
                                    materialCheckBox,
                                    imageView,
                                    materialButton,
                                    materialButton2
                            );
                            // Change handling is defined in CheckedChangeListener, which is built
                            // here with 2 and this dialog.
                            materialCheckBox.setOnCheckedChangeListener(new CheckedChangeListener(2, this));
                            binding.okButton.setOnClickListener(new LocationEnabledClickListener(this, 0));
                            binding.cancelButton.setOnClickListener(new LocationEnabledClickListener(this, 1));
                            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getContext());
                            builder.setView(scrollView);
                            // Only the icon tint and the two button text colours change with the
                            // theme.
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
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        }
        // No context means no layout inflation, so the base class supplies the dialog.
        return super.onCreateDialog(savedInstanceState);
    }
}
