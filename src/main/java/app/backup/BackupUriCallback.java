/*
 * Handles the document the user picked. With a URI, it shows the progress bar and runs background
 * task 0 on it, and EventConsumer type 0 receives the result. Without one, it shows a message.
 */
package app.backup;

import android.net.Uri;
import android.view.View;

import com.obriria.wifinetworkscanner.R;
import com.obriria.wifinetworkscanner.backup.BackupRestoreActivity;

import app.launcher.ActivityResultListener;
import app.util.StringUtils;

public final class BackupUriCallback implements ActivityResultListener {
    public final BackupRestoreActivity activity;

    public BackupUriCallback(BackupRestoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        Uri uri = (Uri) result;
        if (uri != null) {
            if (activity.binding.progressBar.getVisibility() == View.INVISIBLE) {
                activity.binding.progressBar.setVisibility(View.VISIBLE);
            }

            MultiTask multiTask = new MultiTask(activity, 0, uri);
            EventConsumer eventConsumer = new EventConsumer(0, activity);
            // The progress bar shown here is hidden again in EventConsumer type 0 only when the
            // file fails validation.
            StringUtils.runInBackground(multiTask, eventConsumer);
        } else {
            StringUtils.showMessage(activity, R.string.no_backup_file_selected);
        }
    }
}
