/*
 * Work posted to a view's queue, chosen by kind. Kind 14 (target: HistoryDeviceAdapter) opens the
 * saved-devices toolbar's search box and gives it the focus, so typing goes straight into it.
 */
package tasks;

import androidx.appcompat.widget.SearchView;

import app.devicelist.HistoryDeviceAdapter;

public final class DispatchRunnable implements Runnable {

    public final int kind;
    public final Object target;

    public DispatchRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        if (kind == 14) {
            SearchView searchView = ((HistoryDeviceAdapter) target).searchView;
            searchView.setIconified(false);
            searchView.requestFocus();
        }
    }
}
