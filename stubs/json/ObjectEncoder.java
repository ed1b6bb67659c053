/*
 * Stands in for Firebase encoders' ObjectEncoder: writes one value's JSON members (object
 * encoders) or its whole JSON value (value and fallback encoders) to the writer.
 */
package json;

import java.io.IOException;

public interface ObjectEncoder {
    void encode(Object value, JsonValueWriter out) throws IOException;
}
