/*
 * Handles the two buttons of RecognizeDevicesDialog. The case fixed at construction decides
 * whether the callback hears false (case 0) or true (any other value), and the dialog is always
 * dismissed afterwards.
 */
package app.dialog;

import android.view.View;

public final class RecognizeDevicesClickListener implements View.OnClickListener {
    public final int elementCase;
    public final RecognizeDevicesDialog requireNonNull;

    public RecognizeDevicesClickListener(RecognizeDevicesDialog dialog, int i) {
        elementCase = i;
        requireNonNull = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The dialog passes 0 for cancel and 1 for OK.
        switch (elementCase) {
            case 0:
                RecognizeDevicesDialog dialog = requireNonNull;
                // A missing callback only skips the report; the dismiss below still runs.
                if (dialog.callback != null) {
                    dialog.callback.onResult(false);
                }
                dialog.dismiss();
                return;
            default:
                RecognizeDevicesDialog dialog2 = requireNonNull;
                if (dialog2.callback != null) {
                    dialog2.callback.onResult(true);
                }
                dialog2.dismiss();
                return;
        }
    }
}
