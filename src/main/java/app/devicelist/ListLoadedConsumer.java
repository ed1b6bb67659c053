/*
 * Receives device lists for HistoryDeviceAdapter. Mode 0 replaces the adapter's items through
 * setItems. Any other mode handles a loaded batch: it hides the progress bar and, for a non-empty
 * list, sorts the batch and passes it to appendItems with false.
 */
package app.devicelist;

import android.widget.ProgressBar;

import java.util.List;
import java.util.function.Consumer;

import binding.ActivityDevicesBinding;

public final class ListLoadedConsumer implements Consumer {

    public final int mode;
    public final HistoryDeviceAdapter owner;

    public ListLoadedConsumer(HistoryDeviceAdapter owner, int i) {
        this.mode = i;
        this.owner = owner;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        switch (this.mode) {
            case 0:
                this.owner.setItems((List) obj);
                return;
            default:
                List list = (List) obj;
                HistoryDeviceAdapter historyDeviceAdapter = this.owner;
                ActivityDevicesBinding binding = historyDeviceAdapter.activityBinding;
                // 0 and 8 are View.VISIBLE and View.GONE. The bar is hidden even when the batch is
                // null or empty, so an empty result still ends the loading indicator.
                if (((ProgressBar) binding.progressBar).getVisibility() == 0) {
                    ((ProgressBar) binding.progressBar).setVisibility(8);
                }
                // A batch that arrives while the adapter's items is null is dropped instead of
                // appended.
                if (list != null && !list.isEmpty() && historyDeviceAdapter.items != null) {
                    historyDeviceAdapter.sortDevices(list);
                    historyDeviceAdapter.appendItems(list, false);
                    return;
                }
                return;
        }
    }
}
