/*
 * Stands in for the Mobile Ads SDK's AdError: a code and a message.
 */
package fullscreen;

public class AdError {
    public final int code;
    public final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
