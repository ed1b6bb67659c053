/*
 * Tells whether an address answers on the network. It uses the system's ping command while that
 * works on this device (remembered in the "ping_support" setting) and otherwise Java's
 * reachability test.
 */
package resolver;

import java.io.IOException;
import java.net.InetAddress;

import settings.PreferenceStore;

public final class ReachabilityProbe {

    private static final int UNKNOWN = -1;
    private static final int NO_PING = 0;
    private static final int PING = 1;

    public final PreferenceStore store;

    public ReachabilityProbe(PreferenceStore store) {
        this.store = store;
    }

    /** Sends count echo requests to ip and reports whether any was answered. */
    public boolean probe(int count, String ip) {
        int support = PreferenceStore.getPrefs(store.context).getInt("ping_support", UNKNOWN);
        if (support != NO_PING) {
            try {
                Process process = new ProcessBuilder("ping", "-c", String.valueOf(count), "-W", "1", ip)
                        .redirectErrorStream(true).start();
                int exit = process.waitFor();
                if (support == UNKNOWN) {
                    store.setPingSupport(PING);
                }
                return exit == 0;
            } catch (IOException e) {
                store.setPingSupport(NO_PING);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        try {
            return InetAddress.getByName(ip).isReachable(count * 1000);
        } catch (IOException e) {
            return false;
        }
    }
}
