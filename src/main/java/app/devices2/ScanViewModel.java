/*
 * Holds three Boolean LiveData flags shared by the scan screen and the ad code: adsAllowed and
 * canShowAds start true, and loadingState starts false.
 */
package app.devices2;

import androidx.lifecycle.ViewModel;

import app.devices.LiveDataWithDefault;

public class ScanViewModel extends ViewModel {
    public final LiveDataWithDefault adsAllowed;
    public final LiveDataWithDefault canShowAds;
    public final LiveDataWithDefault loadingState;

    public ScanViewModel() {
        this.adsAllowed = new LiveDataWithDefault(Boolean.TRUE);
        this.canShowAds = new LiveDataWithDefault(Boolean.TRUE);
        this.loadingState = new LiveDataWithDefault(Boolean.FALSE);
    }

    /**
     * Reads loadingState through its default, so it returns false until something sets the flag.
     */
    public final boolean isLoading() {
        return ((Boolean) this.loadingState.getValueOrDefault()).booleanValue();
    }
}
