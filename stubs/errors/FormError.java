/*
 * Stands in for the consent SDK's FormError: a code and a message.
 */
package errors;

public final class FormError {
    public static final int FORM_UNAVAILABLE = 3;

    public final int code;
    public final String message;

    public FormError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
