/*
 * One OnCheckedChangeListener serves four dialogs. The kind value picks which dialog the owner is
 * cast to and which field receives the value mapped from the checked radio id. Kind 0 sets
 * CreateBackupDialog.backupType to a format name, 1 sets DarkModeDialog.darkModeType, 2 sets
 * PrivacyModeDialog.selectedMode, and any other kind sets SortDeviceDialog.sortType.
 * CreateBackupDialog and DarkModeDialog save these fields from their OK button listeners.
 */
package app.dialog;

import android.widget.RadioGroup;

import com.obriria.wifinetworkscanner.R;

import androidx.fragment.app.DialogFragment;

public final class RadioCheckedListener implements RadioGroup.OnCheckedChangeListener {
    public final int kind;
    /**
     * Must be an instance of the dialog type that kind selects; a mismatch fails with
     * ClassCastException on the first check change.
     */
    public final DialogFragment owner;

    public RadioCheckedListener(DialogFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        switch (kind) {
            case 0: {
                CreateBackupDialog currentFragment = ((CreateBackupDialog) owner);
                if (i == R.id.mrbJson) {
                    currentFragment.backupType = "json";
                } else if (i == R.id.mrbXml) {
                    currentFragment.backupType = "xml";
                } else if (i == R.id.mrbCsv) {
                    currentFragment.backupType = "csv";
                }
                break;
            }
            // Unlike the other kinds, any id besides rbDay and rbNight falls to 0, so this field
            // is always overwritten.
            case 1: {
                DarkModeDialog currentFragment = (DarkModeDialog) owner;
                if (i == R.id.rbDay) {
                    currentFragment.darkModeType = 1;
                } else if (i == R.id.rbNight) {
                    currentFragment.darkModeType = 2;
                } else {
                    currentFragment.darkModeType = 0;
                }
                break;
            }
            // Ids other than rbWeb and rbLocal leave selectedMode as it was.
            case 2: {
                PrivacyModeDialog currentFragment = ((PrivacyModeDialog) owner);
                if (i == R.id.rbWeb) {
                    currentFragment.selectedMode = 0;
                } else if (i == R.id.rbLocal) {
                    currentFragment.selectedMode = 1;
                }
                break;
            }
            // Kind 3, which SortDeviceDialog passes, lands here along with every other value not
            // listed above.
            default: {
                SortDeviceDialog currentFragment = ((SortDeviceDialog) owner);
                if (i == R.id.rbConnected) {
                    currentFragment.sortType = 0;
                } else if (i == R.id.rbDisconnected) {
                    currentFragment.sortType = 1;
                } else if (i == R.id.rbName) {
                    currentFragment.sortType = 2;
                } else if (i == R.id.rbIp) {
                    currentFragment.sortType = 3;
                }
                break;
            }
        }
    }
}
