/*
 * Stands in for Material's package-private SnackbarManager: the shared lock, the snackbar now
 * shown and the one waiting, and dismissing a record's snackbar with a dismiss event.
 */
package app.snackbar;

public final class SnackbarManager {
    public final Object lock = new Object();
    public SnackbarRecord currentRecord;
    public SnackbarRecord nextRecord;

    /**
     * Dismisses the record's snackbar with event (2 = timeout); false when it is already gone.
     */
    public boolean dismissRecord(SnackbarRecord record, int event) {
        SnackbarHandle handle = record.holder.get();
        if (handle == null) {
            return false;
        }
        handle.dismiss(event);
        return true;
    }
}
