/*
 * Stands in for the Mobile Ads SDK's task that initializes the core on an executor.
 */
package client;

public final class InitRunnable implements Runnable {
    public final MobileAdsCore core;
    public final int kind;

    public InitRunnable(MobileAdsCore core, int kind) {
        this.core = core;
        this.kind = kind;
    }

    @Override
    public void run() {
        core.initializeOnCallingThread();
    }
}
