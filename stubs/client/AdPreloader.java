/*
 * Stands in for the Mobile Ads SDK's preloader of one ad format. With no ad service it preloads
 * nothing; it only records its format.
 */
package client;

import android.content.Context;

import adsdk.AdFormat;

public final class AdPreloader {
    public final AdFormat format;

    public AdPreloader(Context context, AdFormat format) {
        this.format = format;
    }
}
