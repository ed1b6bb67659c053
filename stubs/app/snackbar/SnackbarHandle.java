/*
 * Stands in for Material's SnackbarManager.Callback: what the manager calls on a queued snackbar.
 */
package app.snackbar;

public interface SnackbarHandle {
    void dismiss(int event);
}
