/*
 * Handles the two buttons of RecognizeDevicesDialog. The case fixed at construction decides
 * whether the callback hears false (case 0) or true (any other value), and the dialog is always
 * dismissed afterwards.
 */
package app.dialog;

import android.view.View;

public final class RecognizeDevicesClickListener implements View.OnClickListener {
    public final int action;
    public final RecognizeDevicesDialog owner;

    public RecognizeDevicesClickListener(RecognizeDevicesDialog dialog, int i) {
        action = i;
        owner = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The dialog passes 0 for cancel and 1 for OK.
        switch (action) {
            case 0:
                RecognizeDevicesDialog dialog = owner;
                // A missing callback only skips the report; the dismiss below still runs.
                if (dialog.callback != null) {
                    dialog.callback.onResult(false);
                }
                dialog.dismiss();
                return;
            default:
                RecognizeDevicesDialog dialog2 = owner;
                if (dialog2.callback != null) {
                    dialog2.callback.onResult(true);
                }
                dialog2.dismiss();
                return;
        }
    }
}
