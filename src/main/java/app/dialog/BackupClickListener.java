/*
 * Handles OK and Cancel of CreateBackupDialog. Action 0 saves the selected backupType under
 * backup_type, then asks the dialog to start an export in that format. Any other action calls
 * startBackup with no format and isExport false. Both end by dismissing.
 */
package app.dialog;

import android.content.SharedPreferences;
import android.view.View;

import settings.PreferenceStore;

public final class BackupClickListener implements View.OnClickListener {
    public final int action;
    public final CreateBackupDialog owner;

    public BackupClickListener(CreateBackupDialog owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                CreateBackupDialog dialog = owner;
                PreferenceStore prefs = dialog.prefs;
                String backupType = dialog.backupType;
                SharedPreferences.Editor editor = PreferenceStore.getPrefs(prefs.context).edit();
                editor.putString("backup_type", backupType);
                // apply() is called before startBackup, so the next time the dialog is built it
                // reads the chosen format and preselects it.
                editor.apply();
                dialog.startBackup(dialog.backupType, true);
                dialog.dismiss();
                break;
            }
            default: {
                CreateBackupDialog dialog = owner;
                dialog.startBackup(null, false);
                dialog.dismiss();
                break;
            }
        }
    }
}
