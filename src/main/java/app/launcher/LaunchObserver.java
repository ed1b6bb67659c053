/*
 * Binds one registered launch key to a lifecycle owner's events. On ON_START it stores a
 * ContractCallback for the key in the registry and hands over any results already waiting. ON_STOP
 * removes only that callback and leaves the key registered. ON_DESTROY unregisters the key through
 * the registry, and other events are ignored.
 */
package app.launcher;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.registry.ResultRegistry;

import app.registry.ResultContract;

import java.util.HashMap;

public final class LaunchObserver implements LifecycleEventObserver {
    public final ResultRegistry registry;
    public final String key;
    public final ActivityResultListener callback;
    public final ResultContract contract;

    public LaunchObserver(ResultRegistry registry, String key, ActivityResultListener callback, ResultContract contract) {
        this.registry = registry;
        this.key = key;
        this.callback = callback;
        this.contract = contract;
    }

    @Override
    public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        boolean equals = Lifecycle.Event.ON_START.equals(event);
        String launchKey = this.key;
        ResultRegistry resultRegistry = this.registry;
        if (!equals) {
            if (Lifecycle.Event.ON_STOP.equals(event)) {
                // Only the callback is dropped here; unregistering is left to ON_DESTROY.
                resultRegistry.keyToCallback.remove(launchKey);
                return;
            } else {
                if (Lifecycle.Event.ON_DESTROY.equals(event)) {
                    resultRegistry.unregister(launchKey);
                    return;
                }
                return;
            }
        }
        HashMap keyToCallback = resultRegistry.keyToCallback;
        ResultContract resultContract = this.contract;
        ActivityResultListener resultCallback = this.callback;
        keyToCallback.put(launchKey, new ContractCallback(resultContract, resultCallback));
        // Deliver results that arrived while no callback was registered.
        HashMap parsedResults = resultRegistry.parsedPendingResults;
        // An already-parsed result is passed straight to the listener, and it is removed first so
        // it is handed over once.
        if (parsedResults.containsKey(launchKey)) {
            Object parsed = parsedResults.get(launchKey);
            parsedResults.remove(launchKey);
            resultCallback.onResult(parsed);
        }
        Bundle bundle = resultRegistry.pendingResults;
        // A raw ActivityResult held in the pendingResults Bundle is removed and converted with the
        // contract's parseResult, from its result code and data, before it reaches the listener.
        ActivityResult activityResult = (ActivityResult) bundle.getParcelable(launchKey);
        if (activityResult != null) {
            bundle.remove(launchKey);
            int resultCode = activityResult.resultCode;
            Object output = resultContract.parseResult(resultCode, activityResult.data);
            resultCallback.onResult(output);
        }
    }
}
