/*
 * Stands in for Google datatransport's CCT HttpResponse (the name the release build filed it
 * under): the HTTP status code, the redirect target (null unless a redirect), and the wait the
 * server asked for before the next request (ms).
 */
package com.google.android.gms.internal.ads;

import java.net.URL;

public final class d7_2 {
    public final int code;
    public final URL redirect;
    public final long waitMillis;

    public d7_2(int code, URL redirect, long waitMillis) {
        this.code = code;
        this.redirect = redirect;
        this.waitMillis = waitMillis;
    }
}
