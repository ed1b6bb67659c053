/*
 * Handles both buttons of LocationEnabledDialog. The case fixed at construction picks whether the
 * callback's onResult gets true or false, and the dialog always closes afterwards.
 */
package app.dialog;

import android.view.View;

public final class LocationEnabledClickListener implements View.OnClickListener {
    public final int action;
    public final LocationEnabledDialog owner;

    public LocationEnabledClickListener(LocationEnabledDialog dialog, int i) {
        action = i;
        owner = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Case 0 is wired to the OK button; any other value acts as cancel.
        switch (action) {
            case 0:
                LocationEnabledDialog dialog = owner;
                // With no callback set, the click only dismisses the dialog.
                if (dialog.callback != null) {
                    dialog.callback.onResult(true);
                }
                dialog.dismiss();
                return;
            default:
                LocationEnabledDialog dialog2 = owner;
                if (dialog2.callback != null) {
                    dialog2.callback.onResult(false);
                }
                dialog2.dismiss();
                return;
        }
    }
}
