/*
 * Queue entry holding a snackbar's duration, a paused flag and only a weak reference to its
 * handle.
 */
package app.snackbar;

import java.lang.ref.WeakReference;

public final class SnackbarRecord {
    public final WeakReference<SnackbarHandle> holder;
    public int duration;
    public boolean paused;

    public SnackbarRecord(final int duration, final SnackbarHandle callback) {
        this.holder = new WeakReference<>(callback);
        this.duration = duration;
    }
}
