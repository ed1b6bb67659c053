/*
 * Client-side binder proxy that sends a caller-filled parcel to a remote binder and returns the
 * reply after rethrowing any exception the remote side wrote into it.
 */
package app.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class RemoteProxy implements RemoteService, IInterface {
    public final IBinder remote;

    public RemoteProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    /**
     * This method always recycles the data parcel. The returned reply belongs to the caller, who
     * must recycle it.
     */
    public final Parcel transact(Parcel data, int request) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(request, data, reply, 0);
            reply.readException();
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
        return reply;
    }
}
