/*
 * Consumes background results by type. Type 0 checks a chosen backup file and offers it for
 * restore. Type 1 shows text on the device details screen. Type 2 stops a running scan when the
 * SSID has changed. Any other type shows the form result through the MainActivity held by the
 * AdController. Each case casts value and result to its own classes, so the producing task must
 * pass matching objects.
 */
package app.backup;

import android.view.View;

import ads.AdController;
import com.obriria.wifinetworkscanner.R;
import com.obriria.wifinetworkscanner.backup.BackupRestoreActivity;
import com.obriria.wifinetworkscanner.devicedetails.DeviceDetailsActivity;
import com.obriria.wifinetworkscanner.main.MainActivity;

import app.menu.ActionMenuHelper;
import ads.TaskRunner;
import app.dialog.LoadBackupDialog;
import app.util.StringUtils;
import consent.ConsentInformation;
import consent.ConsentRequestParameters;
import handlers.NoOpConsentFailureListener;
import text.TextHelper;
import tasks.ScanJob;

import java.io.File;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EventConsumer implements Consumer {
    public final int type;
    public final Object value;

    public EventConsumer(int type, Object value) {
        this.type = type;
        this.value = value;
    }

    @Override
    public void accept(Object result) {
        switch (type) {
            case 0:
                BackupRestoreActivity backupActivity = (BackupRestoreActivity) value;
                File backupFile = (File) result;
                String content = TextHelper.readFile(backupFile);
                // Every entry must carry all expected keys before the backup is offered for
                // restore. A file that cannot be read counts as empty, and empty text fails like
                // any other text that is no JSON array.
                try {
                    JSONArray jsonArray = new JSONArray(content != null ? content : "");
                    // getString throws JSONException for a missing key, and getJSONObject
                    // throws for an entry that is not an object, so validation stops at the
                    // first bad entry. An empty array passes.
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            jsonObject.getString("ssid");
                            jsonObject.getString("iconType");
                            jsonObject.getString("deviceType");
                            jsonObject.getString("name");
                            jsonObject.getString("mac");
                            jsonObject.getString("host");
                            jsonObject.getString("ip");
                            jsonObject.getString("gateway");
                            jsonObject.getString("dns1");
                            jsonObject.getString("dns2");
                        }
                    }
                } catch (JSONException e) {
                    // On failure the progress bar is hidden and the break leaves the switch,
                    // so no restore dialog appears.
                    if (backupActivity.binding.progressBar.getVisibility() == View.VISIBLE) {
                        backupActivity.binding.progressBar.setVisibility(View.INVISIBLE);
                    }
                    StringUtils.showMessage(backupActivity, R.string.invalid_backup_file);
                    break;
                }

                LoadBackupDialog loadBackupDialog = new LoadBackupDialog();
                // The dialog's callback is a TaskRunner of type 1 that holds this same file.
                TaskRunner taskRunner = new TaskRunner(backupActivity, 1, backupFile);
                loadBackupDialog.callback = taskRunner;
                ActionMenuHelper.showDialog(backupActivity, loadBackupDialog, "load_backup");
                break;
            case 1:
                DeviceDetailsActivity deviceDetailsActivity = (DeviceDetailsActivity) value;
                deviceDetailsActivity.binding.detailText.setText((String) result);
                break;
            case 2:
                MainActivity.MainScreen mainFragment = (MainActivity.MainScreen) value;
                String ssid = (String) result;
                // An SSID different from the one on screen marks scanning as false and clears the
                // scan job's running flag. A matching SSID leaves the scan alone, and with no scan
                // job only the state is changed.
                if (!mainFragment.binding.ssidText.getText().toString().equals(ssid)) {
                    MainActivity.scanState.scanning.setValue(false);
                    ScanJob scanJob = mainFragment.scanJob;
                    if (scanJob != null) {
                        scanJob.running.set(false);
                    }
                }
                break;
            default:
                AdController manager = (AdController) value;
                ConsentInformation form = (ConsentInformation) result;
                MainActivity mainActivity = manager.activity;
                // The form is shown with request code 25 and a TaskRunner of type 5 that keeps the
                // manager and the form together.
                ConsentRequestParameters requestCode = new ConsentRequestParameters(25);
                TaskRunner formRunner = new TaskRunner(manager, 5, form);
                NoOpConsentFailureListener failureListener = new NoOpConsentFailureListener();
                form.requestConsentInfoUpdate(mainActivity, requestCode, formRunner, failureListener);
        }
    }
}
