/*
 * Stands in for the Mobile Ads SDK's client singleton (read once in AdUtils and not used).
 */
package com.google.android.gms.internal.ads;

public final class qw0 {
}
