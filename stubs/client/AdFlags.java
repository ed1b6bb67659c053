/*
 * Stands in for the Mobile Ads SDK's flag registry: flag key to value. The stand-in's flags are
 * all off (see com.google.android.gms.internal.ads.gl).
 */
package client;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AdFlags {
    public static final AdFlags instance = new AdFlags();

    public final Map<Object, Object> flags = new ConcurrentHashMap<>();
}
