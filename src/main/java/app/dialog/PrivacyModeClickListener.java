/*
 * Handles the confirm and cancel buttons of PrivacyModeDialog. Case 0 stores the dialog's
 * selectedMode under privacy_mode, passes it to applyMode with true, and closes. Any other case
 * calls applyMode with -1 and false and closes without storing.
 */
package app.dialog;

import android.content.SharedPreferences;
import android.view.View;

import settings.PreferenceStore;

public final class PrivacyModeClickListener implements View.OnClickListener {
    public final int action;
    public final PrivacyModeDialog owner;

    public PrivacyModeClickListener(PrivacyModeDialog dialog, int i) {
        action = i;
        owner = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (action) {
            case 0:
                PrivacyModeDialog dialog = owner;
                PreferenceStore storage = dialog.prefs;
                int selectedMode = dialog.selectedMode;

                // apply updates the in-memory preferences before returning, so the new value is
                // already readable when applyMode runs below. The disk write finishes in the
                // background.
                SharedPreferences.Editor editor = PreferenceStore.getPrefs(storage.context).edit();
                editor.putInt("privacy_mode", selectedMode);
                editor.apply();

                dialog.applyMode(dialog.selectedMode, true);
                dialog.dismiss();
                return;
            default:
                PrivacyModeDialog dialog2 = owner;
                dialog2.applyMode(-1, false);
                dialog2.dismiss();
                return;
        }
    }
}
