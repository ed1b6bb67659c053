/*
 * Abstract service-side binder base with transaction code zero.
 */
package app.ipc;

import android.os.Binder;
import android.os.IInterface;

public abstract class RemoteStub extends Binder implements RemoteService, IInterface {
    public static final int transactionCode = 0;
}
