/*
 * Receives device lists for HistoryDeviceAdapter. Mode 0 replaces the adapter's items through
 * setItems. Any other mode handles a loaded batch: it hides the progress bar and, for a non-empty
 * list, sorts the batch and passes it to appendItems with false.
 */
package app.devicelist;

import android.view.View;

import java.util.List;
import java.util.function.Consumer;

import binding.ActivityDevicesBinding;

public final class ListLoadedConsumer implements Consumer {

    public final int mode;
    public final HistoryDeviceAdapter owner;

    public ListLoadedConsumer(HistoryDeviceAdapter owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object devices) {
        switch (this.mode) {
            case 0:
                this.owner.setItems((List) devices);
                return;
            default:
                List list = (List) devices;
                ActivityDevicesBinding binding = owner.activityBinding;
                // The bar is hidden even when the batch is null or empty, so an empty result still
                // ends the loading indicator.
                if (binding.progressBar.getVisibility() == View.VISIBLE) {
                    binding.progressBar.setVisibility(View.GONE);
                }
                // A batch that arrives while the adapter's items is null is dropped instead of
                // appended.
                if (list != null && !list.isEmpty() && owner.items != null) {
                    owner.sortDevices(list);
                    owner.appendItems(list, false);
                    return;
                }
                return;
        }
    }
}
