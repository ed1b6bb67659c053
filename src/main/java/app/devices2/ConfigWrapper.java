/*
 * Item holder whose base gets the config's root, with the AppConfig kept alongside it.
 */
package app.devices2;

import config.AppConfig;
import list.ItemHolder;

final public class ConfigWrapper extends ItemHolder {
    public final AppConfig config;

    public ConfigWrapper(AppConfig config) {
        super(config.root);
        this.config = config;
    }
}
