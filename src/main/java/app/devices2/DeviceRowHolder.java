/*
 * Item holder whose base gets the config's root, with the AppConfig kept alongside it.
 */
package app.devices2;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.AppConfig;

final public class DeviceRowHolder extends RecyclerView.ViewHolder {
    public final AppConfig config;

    public DeviceRowHolder(AppConfig config) {
        super(config.root);
        this.config = config;
    }
}
