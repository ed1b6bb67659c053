/*
 * Shows a three-way choice between automatic, day and night, preselected from the stored
 * dark_mode_type value; OK saves the picked code there and reports true to listener.
 * onCreateDialog inflates dialog_dark_mode and looks up each required child in turn. It wraps them
 * in a binding, wires the radio group and both buttons, colours them for the current dark or light
 * mode, and returns the Dialog the builder creates. The choice lives in darkModeType: the radio
 * group listener writes it and DarkModeClickListener saves it on OK.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.obriria.wifinetworkscanner.R;

import androidx.viewbinding.ViewBindings;
import ads.AdUtils;
import databinding.DialogDarkModeBinding;
import androidx.fragment.app.DialogFragment;
import settings.PreferenceStore;
import app.callback.DialogResultCallback;
import app.util.ColorUtils;

public class DarkModeDialog extends DialogFragment {

    /**
     * Mode code: 0 is automatic, 1 is day and 2 is night, as mapped by the switch and the
     * checked-change listener below. It starts as the stored preference value.
     */
    public int darkModeType;
    public DialogDarkModeBinding binding;

    /**
     * Receives the chosen code on OK. When this is null, OK only dismisses and nothing
     * is reported.
     */
    public DialogResultCallback listener = null;

    /**
     * Built with getContext() in onCreateDialog, once the dialog is attached, which then reads the
     * stored mode through prefs.context.
     */
    public PreferenceStore prefs;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without a context, no layout is inflated and the superclass result is returned
        // unchanged.
        if (getContext() != null) {
            prefs = new PreferenceStore(getContext());
            View view = getLayoutInflater().inflate(R.layout.dialog_dark_mode, null, false);
            // ID of the view being looked up, reported if it is missing
            int i = R.id.ivDarkMode;
            // The lookups are nested, so the first missing view stops the chain and falls through
            // to the throw below, with i naming that view.
            ImageView ivDarkMode = ViewBindings.findChildViewById(view, R.id.ivDarkMode);
            if (ivDarkMode != null) {
                i = R.id.mbCancel;
                MaterialButton mbCancel = ViewBindings.findChildViewById(view, R.id.mbCancel);
                if (mbCancel != null) {
                    i = R.id.mbOk;
                    MaterialButton mbOk = ViewBindings.findChildViewById(view, R.id.mbOk);
                    if (mbOk != null) {
                        i = R.id.rbAutomatic;
                        MaterialRadioButton rbAutomatic = ViewBindings.findChildViewById(view, R.id.rbAutomatic);
                        if (rbAutomatic != null) {
                            i = R.id.rbDay;
                            MaterialRadioButton rbDay = ViewBindings.findChildViewById(view, R.id.rbDay);
                            if (rbDay != null) {
                                i = R.id.rbNight;
                                MaterialRadioButton rbNight = ViewBindings.findChildViewById(view, R.id.rbNight);
                                if (rbNight != null) {
                                    i = R.id.rgDarkMode;
                                    RadioGroup rbDarkMode = ViewBindings.findChildViewById(view, R.id.rgDarkMode);
                                    if (rbDarkMode != null) {
                                        // rbAutomatic, rbDay and rbNight are only checked for
                                        // presence here. The radio group reaches them afterwards
                                        // through their IDs.
                                        binding = new DialogDarkModeBinding((ScrollView) view, ivDarkMode, mbCancel, mbOk, rbDarkMode);

                                        // A missing key yields 0, so a first run lands on
                                        // automatic. Any value other than 1 or 2, for example 7,
                                        // also checks rbAutomatic, while darkModeType keeps 7.
                                        switch (darkModeType = PreferenceStore.getPrefs(prefs.context).getInt("dark_mode_type", 0)) {
                                            case 1:
                                                binding.radioGroup.check(R.id.rbDay);
                                                break;
                                            case 2:
                                                binding.radioGroup.check(R.id.rbNight);
                                                break;
                                            default:
                                                binding.radioGroup.check(R.id.rbAutomatic);
                                                break;
                                        }

                                        // This listener is attached after the initial check(), so
                                        // the preselection above does not pass through it.
                                        // darkModeType changes only when the user picks a button,
                                        // and any ID other than day or night maps to 0.
                                        binding.radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
                                            if (checkedId == R.id.rbDay) {
                                                darkModeType = 1;
                                            } else if (checkedId == R.id.rbNight) {
                                                darkModeType = 2;
                                            } else {
                                                darkModeType = 0;
                                            }
                                        });

                                        // DarkModeClickListener 0 saves darkModeType as it stands
                                        // at the press, reports true so that the listener applies
                                        // it, then dismisses. With 2 stored, Day then OK saves 1.
                                        binding.okButton.setOnClickListener(new DarkModeClickListener(this, 0));

                                        // Cancel skips the listener entirely, so the caller
                                        // receives no value at all.
                                        binding.cancelButton.setOnClickListener(v -> dismiss());

                                        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getContext());
                                        builder.setView(view);

                                        // In dark mode the view is tinted dark_white and the
                                        // button text is blue_cream. Otherwise the tint is
                                        // black_background and the text is blue_status_bar.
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
                    }
                }
            }
            // Reached only when a lookup returned null. For example, if mbOk is missing, i was set
            // to R.id.mbOk just before the lookup, so the message gives that resource name.
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        } else {
            return super.onCreateDialog(savedInstanceState);
        }
    }

}
