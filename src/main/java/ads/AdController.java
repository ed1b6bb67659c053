/*
 * The main screen's ad controller: the preference store, MainActivity, its ScanViewModel, the
 * banner AdView, the ad layout and the banner's container. AdTask, the consent steps and the rate
 * prompt read them from here.
 */
package ads;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obriria.wifinetworkscanner.main.MainActivity;

import app.devices2.ScanViewModel;
import mobileads.AdView;
import settings.PreferenceStore;

public final class AdController {
    public final PreferenceStore store;
    public final MainActivity activity;
    public final ScanViewModel viewModel;
    public final AdView adView;
    /** The ad layout; its background follows the dark mode. */
    public final LinearLayout adLayout;
    /** The banner's container, a child of the ad layout. */
    public final FrameLayout adContainer;

    public AdController(PreferenceStore store, MainActivity activity, ScanViewModel viewModel, AdView adView, LinearLayout adLayout, FrameLayout adContainer) {
        this.store = store;
        this.activity = activity;
        this.viewModel = viewModel;
        this.adView = adView;
        this.adLayout = adLayout;
        this.adContainer = adContainer;
    }
}
