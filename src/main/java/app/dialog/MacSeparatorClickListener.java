/*
 * Handles the three controls of MacSeparatorDialog, chosen by the integer given at construction.
 * Case 0 resets the stored separator and the text field to ":". Case 1 saves whatever the field
 * holds and reports true. Any other case reports false. Case 1 and the default close the dialog;
 * case 0 leaves it open.
 */
package app.dialog;

import android.content.SharedPreferences;
import android.view.View;

import com.google.android.material.textfield.TextInputEditText;

import app.callback.DialogResultCallback;
import settings.PreferenceStore;

public final class MacSeparatorClickListener implements View.OnClickListener {
    public final int action;
    public final MacSeparatorDialog owner;

    public MacSeparatorClickListener(MacSeparatorDialog dialog, int i) {
        action = i;
        owner = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (action) {
            case 0:
                MacSeparatorDialog dialog = owner;
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so a later read sees ":" immediately.
                SharedPreferences.Editor editor = PreferenceStore.getPrefs(dialog.preferences.context).edit();
                editor.putString("mac_separator", ":");
                editor.apply();
                ((TextInputEditText)dialog.binding.separatorField).setText(":");
                return;
            case 1:
                MacSeparatorDialog dialog2 = owner;
                // An empty field is not null here: it yields "", which is stored and reported as
                // success. Only a null Editable skips the save and reports false.
                if (((TextInputEditText)dialog2.binding.separatorField).getText() != null) {
                    String obj = ((TextInputEditText)dialog2.binding.separatorField).getText().toString();
                    SharedPreferences.Editor editor2 = PreferenceStore.getPrefs(dialog2.preferences.context).edit();
                    editor2.putString("mac_separator", obj);
                    editor2.apply();
                    DialogResultCallback callback = dialog2.callback;
                    if (callback != null) {
                        callback.onResult(true);
                    }
                } else {
                    DialogResultCallback callback2 = dialog2.callback;
                    if (callback2 != null) {
                        callback2.onResult(false);
                    }
                }
                // Dismissal happens whether or not the save ran.
                dialog2.dismiss();
                return;
            default:
                MacSeparatorDialog dialog3 = owner;
                // Reports false without touching the stored value.
                DialogResultCallback callback3 = dialog3.callback;
                if (callback3 != null) {
                    callback3.onResult(false);
                }
                dialog3.dismiss();
                return;
        }
    }
}
