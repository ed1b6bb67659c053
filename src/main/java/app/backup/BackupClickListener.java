/*
 * Handles clicks on the backup screen, chosen by type. Type 0 shows the create-backup dialog with
 * a BackupUriCallback as its host. Any other type opens the document launcher filtered to JSON.
 */
package app.backup;

import android.view.View;
import android.webkit.MimeTypeMap;

import com.obriria.wifinetworkscanner.backup.BackupRestoreActivity;

import app.menu.ActionMenuHelper;
import app.dialog.CreateBackupDialog;
import app.launcher.Launcher;

public final class BackupClickListener implements View.OnClickListener {
    public final int type;
    public final BackupRestoreActivity activity;

    public BackupClickListener(BackupRestoreActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (type) {
            case 0:
                BackupRestoreActivity backupRestoreActivity = activity;
                BackupUriCallback callback = new BackupUriCallback(backupRestoreActivity);
                CreateBackupDialog createBackupDialog = new CreateBackupDialog();
                // The callback is attached before the dialog is shown, so the dialog already has
                // its host when it appears.
                createBackupDialog.host = callback;
                ActionMenuHelper.showDialog(backupRestoreActivity, createBackupDialog, "create_backup");
                break;
            default:
                Launcher launcher = activity.openDocumentLauncher;
                // Nothing is launched while the activity has no launcher set.
                if (launcher != null) {
                    String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("json");
                    launcher.launch(mimeType == null ? "*/*" : mimeType);
                }
                break;
        }
    }
}
