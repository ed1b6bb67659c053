/*
 * Wraps an action mode's ActionMode.Callback: preparing the mode's menu and ending the mode are
 * passed on to it.
 */
package actionbar;

import android.view.Menu;

import androidx.appcompat.view.ActionMode;

public final class ActionModePresenter {
    public final ActionMode.Callback callback;

    public ActionModePresenter(ActionMode.Callback callback) {
        this.callback = callback;
    }

    public boolean prepareActionMode(ActionMode mode, Menu menu) {
        return callback.onPrepareActionMode(mode, menu);
    }

    public void finishActionMode(ActionMode mode) {
        callback.onDestroyActionMode(mode);
    }
}
