/*
 * Stands in for the Mobile Ads SDK's core behind MobileAds (initialize and the request
 * configuration). There is no ad service: initializing only marks the core initialized.
 * The fields are the ones AdTask reads and writes under the two locks.
 */
package client;

import android.content.Context;
import android.os.RemoteException;

import adsdk.RequestConfiguration;

public final class MobileAdsCore {
    private static final MobileAdsCore INSTANCE = new MobileAdsCore();

    public final Object settingsLock = new Object();
    public final Object initLock = new Object();
    public boolean isInitializing;
    public boolean isInitialized;
    public RequestConfiguration requestConfiguration;
    public SettingManager settingManager;
    public AdPreloader interstitialPreloader;
    public AdPreloader rewardedPreloader;
    public AdPreloader appOpenPreloader;

    public static MobileAdsCore getInstance() {
        return INSTANCE;
    }

    public void ensureSettingManager(Context context) throws RemoteException {
        if (settingManager == null) {
            settingManager = new SettingManager();
        }
    }

    public void initializeOnCallingThread() {
        synchronized (initLock) {
            isInitialized = true;
            isInitializing = false;
        }
    }
}
