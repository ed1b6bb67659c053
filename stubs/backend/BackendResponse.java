/*
 * Stands in for Google datatransport's BackendResponse: how an upload ended, and how long the
 * server asked to wait before the next one.
 */
package backend;

public final class BackendResponse {
    public static final int OK = 0;
    public static final int TRANSIENT_ERROR = 1;
    public static final int FATAL_ERROR = 2;
    public static final int INVALID_PAYLOAD = 3;

    public final int status;
    public final long waitMillis;

    public BackendResponse(int status, long waitMillis) {
        this.status = status;
        this.waitMillis = waitMillis;
    }
}
