/*
 * Stands in for the Mobile Ads SDK's mediation adapter creator. There are no adapters here.
 */
package com.google.android.gms.internal.ads;

public final class kr {
}
