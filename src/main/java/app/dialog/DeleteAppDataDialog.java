/*
 * Lets the user tick which kinds of app data to delete (cache, files, or preferences and database)
 * and hands the choice to a DeleteAppDataCallback. onCreateDialog inflates dialog_delete_app_data,
 * requires six child views and bundles them in a DeleteAppDataBinding. It gives each button a
 * DeleteAppDataClickListener, which reads the boxes back through binding when pressed. binding is
 * therefore shared state and must be set before either button can be clicked; onCreateDialog
 * assigns it before attaching the listeners.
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
import appdata.DeleteAppDataCallback;
import databinding.DialogDeleteAppDataBinding;
import app.util.ColorUtils;
import androidx.fragment.app.DialogFragment;
import ads.AdUtils;

public class DeleteAppDataDialog extends DialogFragment {

    /**
     * DeleteAppDataClickListener reads the checkbox states through this field, so it must hold the
     * views created by onCreateDialog.
     */
    public DialogDeleteAppDataBinding binding;

    /**
     * Null is allowed. The click listener then skips the report but still dismisses.
     */
    public DeleteAppDataCallback callback = null;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        if (getContext() != null) {
            View view = getLayoutInflater().inflate(R.layout.dialog_delete_app_data, null, false);
            // ID of the view being looked up, reported if it is missing
            int i = R.id.ivDelete;
            ImageView ivDelete = ViewBindings.findChildViewById(view, R.id.ivDelete);
            if (ivDelete != null) {
                i = R.id.mbCancel;
                // Held as a plain View because only setOnClickListener is called on it here. The
                // later text colour is set through binding.cancelButton.
                View mbCancel = (MaterialButton) ViewBindings.findChildViewById(view, R.id.mbCancel);
                if (mbCancel != null) {
                    i = R.id.mbOk;
                    MaterialButton mbOk = ViewBindings.findChildViewById(view, R.id.mbOk);
                    if (mbOk != null) {
                        i = R.id.mcbCache;
                        MaterialCheckBox mcbCache = ViewBindings.findChildViewById(view, R.id.mcbCache);
                        if (mcbCache != null) {
                            i = R.id.mcbFiles;
                            MaterialCheckBox mcbFiles = ViewBindings.findChildViewById(view, R.id.mcbFiles);
                            if (mcbFiles != null) {
                                i = R.id.mcbPrefAndDb;
                                MaterialCheckBox mcbPrefAndDb = ViewBindings.findChildViewById(view, R.id.mcbPrefAndDb);
                                if (mcbPrefAndDb != null) {
                                    // The three checkboxes are passed to the binding in the order
                                    // cache, files, preferences-and-database.
                                    binding = new DialogDeleteAppDataBinding((ScrollView) view, ivDelete, mbCancel, mbOk, mcbCache, mcbFiles, mcbPrefAndDb);

                                    // Action 0 makes Cancel report all false; action 1 makes OK
                                    // report the ticked boxes.
                                    mbCancel.setOnClickListener(new DeleteAppDataClickListener(this, 0));
                                    binding.okButton.setOnClickListener(new DeleteAppDataClickListener(this, 1));

                                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getContext());
                                    builder.setView(view);

                                    // Only the delete icon is tinted here, with dark_white or
                                    // black_background. The buttons get blue_cream or
                                    // blue_status_bar text.
                                    if (AdUtils.isDarkMode(getContext())) {
                                        ColorUtils.tintImage(getContext(), binding.deleteIcon, R.color.dark_white);

                                        binding.okButton.setTextColor(ColorUtils.getColor(getContext(), R.color.blue_cream));
                                        ((MaterialButton) binding.cancelButton).setTextColor(ColorUtils.getColor(getContext(), R.color.blue_cream));
                                    } else {
                                        ColorUtils.tintImage(getContext(), binding.deleteIcon, R.color.black_background);

                                        binding.okButton.setTextColor(ColorUtils.getColor(getContext(), R.color.blue_status_bar));
                                        ((MaterialButton) binding.cancelButton).setTextColor(ColorUtils.getColor(getContext(), R.color.blue_status_bar));
                                    }

                                    return builder.create();
                                }
                            }
                        }
                    }
                }
            }
            // For example, a layout without mcbFiles ends here with i equal to R.id.mcbFiles.
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        } else {
            return super.onCreateDialog(savedInstanceState);
        }
    }

}
