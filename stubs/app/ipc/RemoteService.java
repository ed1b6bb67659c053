/*
 * Stands in for the Google Play services AIDL service interface that the binder proxy and stub
 * (RemoteProxy, RemoteStub) implement.
 */
package app.ipc;

import android.os.IInterface;

public interface RemoteService extends IInterface {
}
