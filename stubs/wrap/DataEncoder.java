/*
 * Stands in for Firebase encoders' DataEncoder: the encoder configuration an upload backend
 * writes its requests with.
 */
package wrap;

import json.EncoderConfig;

public final class DataEncoder {
    public final EncoderConfig config;

    public DataEncoder(EncoderConfig config) {
        this.config = config;
    }
}
