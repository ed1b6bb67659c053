/*
 * Pairs a result contract with the listener that receives its output; LaunchObserver stores one
 * per key in the registry's keyToCallback map.
 */
package app.launcher;

import com.google.android.gms.internal.play_billing.o1_2;

public final class ContractCallback {
    public final ActivityResultListener callback;
    public final o1_2 contract;

    public ContractCallback(o1_2 contract, ActivityResultListener callback) {
        this.callback = callback;
        this.contract = contract;
    }
}
