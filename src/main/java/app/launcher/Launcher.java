/*
 * Starts a launch for one registry key. launch looks up the key's request code, records the key in
 * launchedKeys and calls the registry's onLaunch with the contract and input. If onLaunch throws,
 * the key is taken back out of launchedKeys before the exception propagates, so a failed launch is
 * not left marked. A key with no request code raises IllegalStateException, and unregister hands
 * the key to the registry.
 */
package app.launcher;

import app.registry.ResultRegistry;

import app.registry.ResultContract;

import java.util.HashMap;

public final class Launcher extends ResultLauncher {
    /**
     * kind only selects a switch branch in launch, and both branches run the same steps.
     */
    public final int kind;
    public final ResultRegistry registry;
    public final String key;
    public final ResultContract contract;

    public Launcher(ResultRegistry registry, String key, ResultContract contract, int kind) {
        super();
        this.kind = kind;
        this.registry = registry;
        this.key = key;
        this.contract = contract;
    }

    @Override
    public final void launch(Object input) {
        switch (this.kind) {
            case 0:
                ResultRegistry resultRegistry = this.registry;
                HashMap keyToRequestCode = resultRegistry.keyToRequestCode;
                String launchKey = this.key;
                // A null request code means the key has no entry in keyToRequestCode, and it falls
                // through to the exception below.
                Integer requestCode = (Integer) keyToRequestCode.get(launchKey);
                ResultContract launchContract = this.contract;
                if (requestCode != null) {
                    // The key is marked before onLaunch runs, so it is already in launchedKeys
                    // during the call.
                    resultRegistry.launchedKeys.add(launchKey);
                    try {
                        resultRegistry.onLaunch(requestCode.intValue(), launchContract, input);
                        return;
                    } catch (Exception e) {
                        resultRegistry.launchedKeys.remove(launchKey);
                        throw e;
                    }
                }
                throw new IllegalStateException("Attempting to launch an unregistered ActivityResultLauncher with contract " + launchContract + " and input " + input + ". You must ensure the ActivityResultLauncher is registered before calling launch().");
            // Any kind other than 0 lands here.
            default:
                ResultRegistry resultRegistry2 = this.registry;
                HashMap keyToRequestCode2 = resultRegistry2.keyToRequestCode;
                String launchKey2 = this.key;
                Integer requestCode2 = (Integer) keyToRequestCode2.get(launchKey2);
                ResultContract launchContract2 = this.contract;
                if (requestCode2 != null) {
                    resultRegistry2.launchedKeys.add(launchKey2);
                    try {
                        resultRegistry2.onLaunch(requestCode2.intValue(), launchContract2, input);
                        return;
                    } catch (Exception e2) {
                        resultRegistry2.launchedKeys.remove(launchKey2);
                        throw e2;
                    }
                }
                throw new IllegalStateException("Attempting to launch an unregistered ActivityResultLauncher with contract " + launchContract2 + " and input " + input + ". You must ensure the ActivityResultLauncher is registered before calling launch().");
        }
    }

    public void unregister() {
        this.registry.unregister(this.key);
    }
}
