/*
 * Stands in for Google datatransport's BackendRegistry: the upload backends by name.
 */
package dispatcher;

import backend.TransportBackend;

import java.util.HashMap;

public final class BackendRegistry {
    private final HashMap<String, TransportBackend> backends = new HashMap<>();

    public void register(String name, TransportBackend backend) {
        backends.put(name, backend);
    }

    public TransportBackend get(String name) {
        return backends.get(name);
    }
}
