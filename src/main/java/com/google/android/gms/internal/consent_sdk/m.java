/*
 * The main screen's ad controller (an app class under the name the files use): the preference
 * store, MainActivity, its ScanViewModel, the banner AdView, the ad layout and the banner's
 * container. AdTask, the consent steps and the rate prompt read them from here.
 */
package com.google.android.gms.internal.consent_sdk;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obriria.wifinetworkscanner.main.MainActivity;

import app.devices2.ScanViewModel;
import mobileads.AdView;
import settings.PreferenceStore;

public final class m {
    public final PreferenceStore m;
    public final MainActivity n;
    public final ScanViewModel o;
    public final AdView p;
    /** The ad layout; its background follows the dark mode. */
    public final LinearLayout q;
    /** The banner's container, a child of the ad layout. */
    public final FrameLayout r;

    public m(PreferenceStore store, MainActivity activity, ScanViewModel viewModel, AdView adView, LinearLayout adLayout, FrameLayout adContainer) {
        this.m = store;
        this.n = activity;
        this.o = viewModel;
        this.p = adView;
        this.q = adLayout;
        this.r = adContainer;
    }
}
