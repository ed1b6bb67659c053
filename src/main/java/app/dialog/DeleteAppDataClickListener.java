/*
 * Handles both buttons of DeleteAppDataDialog, choosing the behaviour by action code. Code 0
 * reports that nothing is to be deleted; any other code reads the three checkboxes through the
 * owner's binding and reports them. Either way it then dismisses the owning dialog.
 */
package app.dialog;

import android.view.View;

import appdata.DeleteAppDataCallback;

public final class DeleteAppDataClickListener implements View.OnClickListener {

    /**
     * 0 is used for the Cancel button. Every other value takes the default branch, which the
     * dialog uses with 1 for OK.
     */
    public final int action;
    public final DeleteAppDataDialog owner;

    public DeleteAppDataClickListener(DeleteAppDataDialog owner, int i) {
        this.action = i;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        DeleteAppDataCallback callback;
        DeleteAppDataCallback callback2;
        switch (this.action) {
            case 0:
                callback = this.owner.callback;

                if (callback != null)
                    callback.onDeleteSelected(false, false, false, false);

                this.owner.dismiss();
                return;

            default:
                boolean cacheChecked = this.owner.binding.cache.isChecked();
                boolean filesChecked = this.owner.binding.files.isChecked();
                boolean prefAndDbChecked = this.owner.binding.prefAndDb.isChecked();
                // The first flag is set when either cache or preferences-and-database is ticked.
                // For example, with only Files ticked the call is (false, false, false, true).
                boolean cacheOrPrefAndDb = (cacheChecked || prefAndDbChecked);

                callback2 = this.owner.callback;

                if (callback2 != null)
                    callback2.onDeleteSelected(cacheOrPrefAndDb, cacheChecked, prefAndDbChecked, filesChecked);

                this.owner.dismiss();
        }
    }

}
