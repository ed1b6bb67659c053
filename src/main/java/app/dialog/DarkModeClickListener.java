/*
 * Handles OK and Cancel of DarkModeDialog. Action 0 saves darkModeType under dark_mode_type and
 * reports true to listener.onResult. Any other action reports false without saving. Both then
 * dismiss the dialog.
 */
package app.dialog;

import android.content.SharedPreferences;
import android.view.View;

import settings.PreferenceStore;

public final class DarkModeClickListener implements View.OnClickListener {
    public final int action;
    public final DarkModeDialog owner;

    public DarkModeClickListener(DarkModeDialog owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                DarkModeDialog dialog = owner;
                PreferenceStore prefs = dialog.prefs;
                int darkModeType = dialog.darkModeType;
                // Saves the value last set on the dialog. For example, after rbNight is checked,
                // RadioCheckedListener kind 1 has set it to 2, and 2 is written.
                SharedPreferences.Editor editor = PreferenceStore.getPrefs(prefs.context).edit();
                editor.putInt("dark_mode_type", darkModeType);
                editor.apply();
                // The write is queued by apply() before onResult(true) runs; a null listener only
                // skips the callback.
                if (dialog.listener != null) {
                    dialog.listener.onResult(true);
                }
                dialog.dismiss();
                break;
            }
            default: {
                DarkModeDialog dialog = owner;
                if (dialog.listener != null) {
                    dialog.listener.onResult(false);
                }
                dialog.dismiss();
                break;
            }
        }
    }
}
