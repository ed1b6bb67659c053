/*
 * Stands in for Google datatransport's BackendRegistry: the upload backends by name.
 */
package dispatcher;

import backend.TransportFactory;

import java.util.HashMap;

public final class BackendRegistry {
    private final HashMap<String, TransportFactory> backends = new HashMap<>();

    public void register(String name, TransportFactory backend) {
        backends.put(name, backend);
    }

    public TransportFactory get(String name) {
        return backends.get(name);
    }
}
