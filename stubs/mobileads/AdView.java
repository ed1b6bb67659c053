/*
 * Stands in for the Mobile Ads SDK's AdView: the banner view the main screen places in its ad
 * container. All of its work is in BaseAdView.
 */
package mobileads;

import android.content.Context;
import android.util.AttributeSet;

public final class AdView extends BaseAdView {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
