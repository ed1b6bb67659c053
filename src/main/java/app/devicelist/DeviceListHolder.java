/*
 * A row view holder that passes the binding's root view to u0_2 and keeps the AppConfig binding so
 * the row's views can be reached later.
 */
package app.devicelist;

import viewbinding.AppConfig;
import y1.u0_2;

public final class DeviceListHolder extends u0_2 {

    public final AppConfig binding;

    /**
     * @noinspection unused, RedundantSuppression
     */
    public DeviceListHolder(AppConfig binding) {
        super(binding.root);
        this.binding = binding;
    }
}
