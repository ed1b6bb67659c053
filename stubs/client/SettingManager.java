/*
 * Stands in for the Mobile Ads SDK's settings service: it keeps the init listener and the
 * adapter creator it is given.
 */
package client;

import android.os.RemoteException;

public final class SettingManager {
    public Object initListener;
    public Object adapterCreator;

    public void setInitListener(Object listener) throws RemoteException {
        this.initListener = listener;
    }

    public void setAdapterCreator(Object creator) throws RemoteException {
        this.adapterCreator = creator;
    }
}
