/*
 * Builds the backup format dialog and starts an export. onCreateDialog inflates the layout,
 * requires an icon, two buttons, three format radio buttons and a radio group, and preselects the
 * format saved under backup_type, or json by default. RadioCheckedListener kind 0 keeps backupType
 * in step with the group, and BackupClickListener saves that value and calls startBackup when OK
 * is tapped. startBackup reaches the BackupRestoreActivity through host, shows its progress bar
 * and runs a MultiTask paired with an ActionConsumer via StringUtils.runInBackground.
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
import com.obriria.wifinetworkscanner.backup.BackupRestoreActivity;

import ads.AdUtils;
import app.backup.ActionConsumer;
import app.backup.BackupUriCallback;
import app.backup.MultiTask;
import backupbinding.CreateBackupBinding;
import settings.PreferenceStore;
import app.util.ColorUtils;
import app.util.StringUtils;
import androidx.viewbinding.ViewBindings;
import androidx.fragment.app.DialogFragment;

public class CreateBackupDialog extends DialogFragment {

    /**
     * Starts null; while it stays null, startBackup does nothing.
     */
    public BackupUriCallback host = null;
    /**
     * Built with getContext() in onCreateDialog, once the dialog is attached; BackupClickListener
     * writes backup_type through this same store.
     */
    public PreferenceStore prefs;

    public CreateBackupBinding binding;
    /**
     * Holds the format name read in onCreateDialog and then whatever RadioCheckedListener last set;
     * BackupClickListener reads it when OK is tapped.
     */
    public String backupType;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        if (getContext() != null) {
            prefs = new PreferenceStore(getContext());
            View view = getLayoutInflater().inflate(R.layout.dialog_create_backup, null, false);
            // i holds the id reported when a required child view is missing
            int i = R.id.ivDelete;
            ImageView ivDelete = ViewBindings.findChildViewById(view, R.id.ivDelete);
            if (ivDelete != null) {
                i = R.id.mbCancel;
                MaterialButton mbCancel = ViewBindings.findChildViewById(view, R.id.mbCancel);
                if (mbCancel != null) {
                    i = R.id.mbOk;
                    MaterialButton mbOk = ViewBindings.findChildViewById(view, R.id.mbOk);
                    if (mbOk != null) {
                        i = R.id.mrbCsv;
                        // The three format buttons only have to exist: they are not kept in the
                        // binding, and the group's check() selects them by id. From mrbJson on, i
                        // is assigned in the else branches after a null result.
                        if ((MaterialRadioButton) ViewBindings.findChildViewById(view, R.id.mrbCsv) != null) {
                            if ((MaterialRadioButton) ViewBindings.findChildViewById(view, R.id.mrbJson) != null) {
                                if ((MaterialRadioButton) ViewBindings.findChildViewById(view, R.id.mrbXml) != null) {
                                    RadioGroup rgOrderBy = ViewBindings.findChildViewById(view, R.id.rgOrderBy);
                                    if (rgOrderBy != null) {
                                        ScrollView root;
                                        binding = new CreateBackupBinding(root = (ScrollView) view, ivDelete, mbCancel,
                                                mbOk, rgOrderBy);
                                        // getString falls back to json when the key was never
                                        // written, so a first opening checks mrbJson.
                                        backupType = PreferenceStore.getPrefs(prefs.context).getString("backup_type", "json");
                                        // A stored xml checks mrbXml. Any other value except json,
                                        // csv included, checks mrbCsv, while backupType keeps the
                                        // stored text.
                                        if (backupType.equals("json")) {
                                            binding.rgOrderBy.check(R.id.mrbJson);
                                        } else if (backupType.equals("xml")) {
                                            binding.rgOrderBy.check(R.id.mrbXml);
                                        } else {
                                            binding.rgOrderBy.check(R.id.mrbCsv);
                                        }
                                        // Attached after the initial check(), so that check does
                                        // not pass through the listener; backupType already holds
                                        // the stored value.
                                        binding.rgOrderBy.setOnCheckedChangeListener(new RadioCheckedListener(this, 0));
                                        binding.mbOk.setOnClickListener(new BackupClickListener(this, 0));
                                        binding.mbCancel.setOnClickListener(new BackupClickListener(this, 1));

                                        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getContext());
                                        builder.setView(root);
                                        // In dark mode ivDelete is tinted dark_white and both
                                        // buttons get blue_cream text; otherwise they get
                                        // black_background and blue_status_bar.
                                        if (AdUtils.isDarkMode(getContext())) {
                                            ColorUtils.tintImage(getContext(), binding.ivDelete, R.color.dark_white);
                                            binding.mbOk.setTextColor(ColorUtils.getColor(getContext(), R.color.blue_cream));
                                            binding.mbCancel.setTextColor(ColorUtils.getColor(getContext(), R.color.blue_cream));
                                        } else {
                                            ColorUtils.tintImage(getContext(), binding.ivDelete, R.color.black_background);
                                            binding.mbOk.setTextColor(ColorUtils.getColor(getContext(), R.color.blue_status_bar));
                                            binding.mbCancel.setTextColor(ColorUtils.getColor(getContext(), R.color.blue_status_bar));
                                        }
                                        return builder.create();
                                    }
                                    // Reached only when rgOrderBy was null.
                                    i = R.id.rgOrderBy;
                                } else {
                                    i = R.id.mrbXml;
                                }
                            } else {
                                i = R.id.mrbJson;
                            }
                        }
                    }
                }
            }
            // Example: with mrbJson absent, i is R.id.mrbJson and the message names that resource.
            String resourceName = view.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        return super.onCreateDialog(savedInstanceState);
    }

    /**
     * When isExport is true, the export task starts on host's activity in the given format. When
     * isExport is false, no task is started.
     */
    public final void startBackup(String backupType, boolean isExport) {
        if (host != null) {
            final BackupRestoreActivity activity = host.activity;
            if (isExport) {
                // Only an INVISIBLE bar is made visible; a GONE or already visible bar is left as
                // it is.
                if (activity.binding.progressBar.getVisibility() == View.INVISIBLE) {
                    activity.binding.progressBar.setVisibility(View.VISIBLE);
                }
                // The same activity, mode 1 and backupType go to both the MultiTask and the
                // ActionConsumer passed to StringUtils.runInBackground.
                StringUtils.runInBackground(new MultiTask(activity, 1, backupType), new ActionConsumer(activity, 1, backupType));
                return;
            }
        }
    }

}
