/*
 * Stands in for Firebase encoders' EncodingException: a value could not be written as JSON.
 */
package encoders;

public final class SerializationException extends RuntimeException {
    public SerializationException(String message) {
        super(message);
    }
}
