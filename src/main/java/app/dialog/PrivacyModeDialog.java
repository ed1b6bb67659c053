/*
 * Lets the user pick the privacy mode, web (0) or local (1), preselected from privacy_mode. The
 * radio group goes to RadioCheckedListener kind 2, which keeps selectedMode in step; OK and Cancel
 * go to PrivacyModeClickListener, which saves the mode on OK and calls applyMode. applyMode reports
 * to callback whether a mode was chosen.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.obriria.wifinetworkscanner.R;

import ads.AdUtils;
import app.callback.DialogResultCallback;
import app.util.ColorUtils;
import androidx.fragment.app.DialogFragment;
import settings.PreferenceStore;

public class PrivacyModeDialog extends DialogFragment {

    /**
     * Hears true after OK (the mode is saved by then) and false after Cancel.
     */
    public DialogResultCallback callback = null;
    public PreferenceStore prefs;
    /**
     * 0 web, 1 local.
     */
    public int selectedMode;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (getContext() == null) {
            return super.onCreateDialog(savedInstanceState);
        }
        prefs = new PreferenceStore(getContext());
        View view = getLayoutInflater().inflate(R.layout.dialog_privacy_mode, null, false);
        ImageView icon = view.findViewById(R.id.ivPrivacyMode);
        RadioGroup radioGroup = view.findViewById(R.id.rgPrivacyMode);
        MaterialButton mbCancel = view.findViewById(R.id.mbCancel);
        MaterialButton mbOk = view.findViewById(R.id.mbOk);

        selectedMode = PreferenceStore.getPrefs(prefs.context).getInt("privacy_mode", 0);
        radioGroup.check(selectedMode == 1 ? R.id.rbLocal : R.id.rbWeb);
        radioGroup.setOnCheckedChangeListener(new RadioCheckedListener(this, 2));
        mbOk.setOnClickListener(new PrivacyModeClickListener(this, 0));
        mbCancel.setOnClickListener(new PrivacyModeClickListener(this, 1));

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getContext());
        builder.setView(view);
        boolean dark = AdUtils.isDarkMode(getContext());
        ColorUtils.tintImage(getContext(), icon, dark ? R.color.dark_white : R.color.black_background);
        int buttonColor = ColorUtils.getColor(getContext(), dark ? R.color.blue_cream : R.color.blue_status_bar);
        mbOk.setTextColor(buttonColor);
        mbCancel.setTextColor(buttonColor);
        return builder.create();
    }

    /**
     * Called with the saved mode and true after OK, with -1 and false after Cancel.
     */
    public void applyMode(int mode, boolean changed) {
        if (callback != null) {
            callback.onResult(changed);
        }
    }

}
