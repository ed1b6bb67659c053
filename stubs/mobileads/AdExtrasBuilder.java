/*
 * Stands in for the Mobile Ads SDK's AdRequest.Builder. The int is only kept; nothing reads it.
 * addExtras adds the network extras bundle (such as the collapsible banner setting).
 */
package mobileads;

import android.os.Bundle;

public final class AdExtrasBuilder {
    public final int tag;
    public final Bundle extras = new Bundle();

    public AdExtrasBuilder(int tag) {
        this.tag = tag;
    }

    public AdExtrasBuilder addExtras(Bundle bundle) {
        extras.putAll(bundle);
        return this;
    }
}
