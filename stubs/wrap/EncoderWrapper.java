/*
 * Stands in for Firebase encoders' DataEncoder: the encoder configuration an upload backend
 * writes its requests with.
 */
package wrap;

import json.EncoderConfig;

public final class EncoderWrapper {
    public final EncoderConfig config;

    public EncoderWrapper(EncoderConfig config) {
        this.config = config;
    }
}
