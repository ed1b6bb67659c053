/*
 * Hands out activity-result launchers for one activity and routes the results back to them.
 *
 * Usage. The activity owns one registry and forwards its results to it:
 *
 *     registry = new ResultRegistry(this);                      // in the activity's field init
 *     Launcher pickFile = registry.register("load_backup", this, new OpenDocumentContract(),
 *             uri -> { if (uri != null) restore((Uri) uri); }); // in onCreate
 *     pickFile.launch("application/json");                      // later, e.g. on a click
 *
 *     onActivityResult(requestCode, resultCode, data):
 *         registry.dispatchResult(requestCode, resultCode, data);
 *     onRequestPermissionsResult(requestCode, permissions, grantResults):
 *         registry.dispatchResult(requestCode, Activity.RESULT_OK, new Intent()
 *                 .putExtra(RequestPermissionsContract.EXTRA_PERMISSIONS, permissions)
 *                 .putExtra(RequestPermissionsContract.EXTRA_PERMISSION_GRANT_RESULTS, grantResults));
 *
 * A fragment registers through its activity's registry, with itself as the owner, in onCreate:
 *
 *     locationLauncher = registry.register("location", this, new RequestPermissionsContract(),
 *             granted -> onPermissions((Map<String, Boolean>) granted));
 *     locationLauncher.launch(new String[]{ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION});
 *
 * Keys must be unique within the activity. A listener gets results only while its owner is
 * started; a result that comes back while it is stopped waits and is handed over on ON_START.
 * The registration ends when the owner is destroyed (LaunchObserver).
 */
package app.registry;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.util.HashMap;
import java.util.HashSet;

import app.launcher.ActivityResult;
import app.launcher.ActivityResultListener;
import app.launcher.ContractCallback;
import app.launcher.LaunchObserver;
import app.launcher.Launcher;

public final class ResultRegistry {
    /**
     * Request codes stay in the lower 16 bits, as FragmentActivity requires, in a range of their
     * own: 0x4000 to 0x7fff.
     */
    private static final int FIRST_REQUEST_CODE = 0x4000;
    private static final int REQUEST_CODE_COUNT = 0x4000;

    public final Activity activity;
    public final HashMap<String, Integer> keyToRequestCode = new HashMap<>();
    public final HashMap<Integer, String> requestCodeToKey = new HashMap<>();
    /** Keys launched and not yet answered. */
    public final HashSet<String> launchedKeys = new HashSet<>();
    /** Listener and contract per key while the key's owner is started. */
    public final HashMap<String, ContractCallback> keyToCallback = new HashMap<>();
    /** Outputs waiting for a listener, by key. */
    public final HashMap<String, Object> parsedPendingResults = new HashMap<>();
    /** Raw results (ActivityResult) waiting for a listener, by key. */
    public final Bundle pendingResults = new Bundle();
    private final HashMap<String, LaunchObserver> keyToObserver = new HashMap<>();
    private final HashMap<String, Lifecycle> keyToLifecycle = new HashMap<>();

    public ResultRegistry(Activity activity) {
        this.activity = activity;
    }

    /**
     * Registers callback for key under owner's lifecycle and returns the launcher that starts
     * contract's request.
     */
    public Launcher register(String key, LifecycleOwner owner, ResultContract contract, ActivityResultListener callback) {
        unregisterObserver(key);
        requestCodeFor(key);
        Lifecycle lifecycle = owner.getLifecycle();
        LaunchObserver observer = new LaunchObserver(this, key, callback, contract);
        keyToObserver.put(key, observer);
        keyToLifecycle.put(key, lifecycle);
        lifecycle.addObserver(observer);
        return new Launcher(this, key, contract, 0);
    }

    /**
     * Called by Launcher.launch: starts the contract's request under requestCode.
     */
    public void onLaunch(int requestCode, ResultContract contract, Object input) {
        contract.start(activity, requestCode, input);
    }

    /**
     * Hands a result to the listener registered for requestCode, or keeps it until the listener's
     * owner starts. Returns false when no key has this request code.
     */
    public boolean dispatchResult(int requestCode, int resultCode, Intent data) {
        String key = requestCodeToKey.get(requestCode);
        if (key == null) {
            return false;
        }
        launchedKeys.remove(key);
        ContractCallback entry = keyToCallback.get(key);
        if (entry != null && entry.callback != null) {
            entry.callback.onResult(entry.contract.parseResult(resultCode, data));
        } else {
            parsedPendingResults.remove(key);
            pendingResults.putParcelable(key, new ActivityResult(data, resultCode));
        }
        return true;
    }

    /**
     * Ends key's registration. A launched key keeps its request code so that its answer can
     * still be recognised.
     */
    public void unregister(String key) {
        if (!launchedKeys.contains(key)) {
            Integer requestCode = keyToRequestCode.remove(key);
            if (requestCode != null) {
                requestCodeToKey.remove(requestCode);
            }
        }
        keyToCallback.remove(key);
        parsedPendingResults.remove(key);
        pendingResults.remove(key);
        unregisterObserver(key);
    }

    private void unregisterObserver(String key) {
        LaunchObserver observer = keyToObserver.remove(key);
        Lifecycle lifecycle = keyToLifecycle.remove(key);
        if (observer != null && lifecycle != null) {
            lifecycle.removeObserver(observer);
        }
    }

    /**
     * The same key gets the same code in every registry, so an answer that arrives after the
     * activity was recreated still finds its key.
     */
    private int requestCodeFor(String key) {
        Integer existing = keyToRequestCode.get(key);
        if (existing != null) {
            return existing;
        }
        int offset = (key.hashCode() & 0x7fffffff) % REQUEST_CODE_COUNT;
        while (requestCodeToKey.containsKey(FIRST_REQUEST_CODE + offset)) {
            offset = (offset + 1) % REQUEST_CODE_COUNT;
        }
        int requestCode = FIRST_REQUEST_CODE + offset;
        keyToRequestCode.put(key, requestCode);
        requestCodeToKey.put(requestCode, key);
        return requestCode;
    }
}
