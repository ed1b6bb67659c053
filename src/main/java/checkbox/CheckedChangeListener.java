/*
 * Saves a dialog's "show this message" tick: code 1 (DeviceWebPageDialog) as web_page_message,
 * code 2 (LocationEnabledDialog) as location_message. Ticked means the message is shown next time.
 */
package checkbox;

import android.widget.CompoundButton;

import settings.PreferenceStore;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    public final int code;
    public final Object dialog;

    public CheckedChangeListener(int code, Object dialog) {
        this.code = code;
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        String key = code == 1 ? "web_page_message" : "location_message";
        PreferenceStore.getPrefs(button.getContext()).edit().putBoolean(key, isChecked).apply();
    }

}
