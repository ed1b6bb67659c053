/*
 * Pairs a result contract with the listener that receives its output; LaunchObserver stores one
 * per key in the registry's keyToCallback map.
 */
package app.launcher;

import app.registry.ResultContract;

public final class ContractCallback {
    public final ActivityResultListener callback;
    public final ResultContract contract;

    public ContractCallback(ResultContract contract, ActivityResultListener callback) {
        this.callback = callback;
        this.contract = contract;
    }
}
