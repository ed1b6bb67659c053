/*
 * A row view holder that passes the binding's root view to RecyclerView.ViewHolder and keeps the
 * row's binding so its views can be reached later.
 */
package app.devicelist;

import databinding.RecyclerViewAdapterHistoryDeviceBinding;
import androidx.recyclerview.widget.RecyclerView;

public final class DeviceListHolder extends RecyclerView.ViewHolder {

    public final RecyclerViewAdapterHistoryDeviceBinding binding;

    /**
     * @noinspection unused, RedundantSuppression
     */
    public DeviceListHolder(RecyclerViewAdapterHistoryDeviceBinding binding) {
        super(binding.root);
        this.binding = binding;
    }
}
