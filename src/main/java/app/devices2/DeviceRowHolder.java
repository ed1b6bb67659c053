/*
 * Item holder whose base gets the row binding's root, with the binding kept alongside it.
 */
package app.devices2;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.RecyclerViewAdapterDeviceBinding;

final public class DeviceRowHolder extends RecyclerView.ViewHolder {
    public final RecyclerViewAdapterDeviceBinding config;

    public DeviceRowHolder(RecyclerViewAdapterDeviceBinding config) {
        super(config.root);
        this.config = config;
    }
}
