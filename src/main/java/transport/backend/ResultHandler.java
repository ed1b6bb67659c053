/*
 * Steps run on the main thread after background work, chosen by kind. Kind 12 ends a restore on
 * the backup screen: it hides the progress bar and tells the user the backup was restored.
 */
package transport.backend;

import android.view.View;
import android.widget.ProgressBar;

import com.obriria.wifinetworkscanner.R;
import com.obriria.wifinetworkscanner.backup.BackupRestoreActivity;

import app.util.StringUtils;

public final class ResultHandler implements Runnable {
    public final int kind;
    public final Object target;

    public ResultHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 12:
                BackupRestoreActivity activity = (BackupRestoreActivity) target;
                ProgressBar progressBar = activity.binding.progressBar;
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.INVISIBLE);
                }
                StringUtils.showMessage(activity, R.string.backup_restored);
                break;
            default:
                // The app uses no other kind of this group.
                break;
        }
    }
}
