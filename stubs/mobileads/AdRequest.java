/*
 * Stands in for the Mobile Ads SDK's AdRequest: the request built from an AdExtrasBuilder,
 * carrying its extras.
 */
package mobileads;

import android.os.Bundle;

public final class AdRequest {
    public final Bundle extras;

    public AdRequest(AdExtrasBuilder builder) {
        this.extras = new Bundle(builder.extras);
    }
}
