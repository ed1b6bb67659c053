/*
 * Stands in for Firebase encoders' JsonDataEncoderBuilder: which encoder writes which class, the
 * encoder for classes with none, and whether null members are left out. forRequests is the set
 * the upload backend uses.
 */
package json;

import encoders.SerializationException;

import java.util.HashMap;
import java.util.Map;

import requests.BatchRequest;

public final class EncoderConfig {
    public final Map<Class<?>, ObjectEncoder> objectEncoders = new HashMap<>();
    public final Map<Class<?>, ObjectEncoder> valueEncoders = new HashMap<>();
    public ObjectEncoder fallbackEncoder = (value, out) -> {
        throw new SerializationException("No encoder for " + value.getClass().getName());
    };
    public boolean ignoreNulls = true;

    public static EncoderConfig forRequests() {
        EncoderConfig config = new EncoderConfig();
        config.objectEncoders.put(BatchRequest.class, BatchRequest.ENCODER);
        return config;
    }
}
