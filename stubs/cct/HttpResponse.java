/*
 * Stands in for Google datatransport's CCT HttpResponse: the HTTP status code, the redirect target
 * (null unless a redirect), and the wait the server asked for before the next request (ms).
 */
package cct;

import java.net.URL;

public final class HttpResponse {
    public final int code;
    public final URL redirect;
    public final long waitMillis;

    public HttpResponse(int code, URL redirect, long waitMillis) {
        this.code = code;
        this.redirect = redirect;
        this.waitMillis = waitMillis;
    }
}
