/*
 * Handler callback that turns a message with what 0, which carries a SnackbarRecord, into a
 * dismissal by the SnackbarManager. It holds the manager's lock so the current and next records
 * cannot change mid-check.
 */
package app.snackbar;

import android.os.Handler;
import android.os.Message;

public final class SnackbarHandlerCallback implements Handler.Callback {
    public final SnackbarManager manager;

    public SnackbarHandlerCallback(SnackbarManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what == 0) {
            SnackbarRecord record = (SnackbarRecord) message.obj;
            synchronized (manager.lock) {
                // Only dismiss a record that is still current or queued
                if (manager.currentRecord == record || manager.nextRecord == record) {
                    // Dismissal reason 2 is passed through unchanged; a message whose record is
                    // neither current nor queued is still consumed.
                    manager.dismissRecord(record, 2);
                }
                return true;
            }
        } else {
            // Returning false for other codes lets the Handler apply its own handling.
            return false;
        }
    }
}
