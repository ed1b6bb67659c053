/*
 * Runnable that either finds a name for a host or refreshes its MAC entry in a shared
 * ConcurrentHashMap; which one it does depends on the constructor that built it. The name lookup
 * calls four Function strategies in order, passing each its index. Both modes call onComplete on
 * the CompletionListener at the end of a normal run, whether or not anything was found.
 */
package app.netinfo;

import lookup.LookupContext;

import network.MacResolver;

import sync.CompletionListener;

import app.util.StringUtils;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

// Mode 0 runs four hostname lookups for a host one after another and caches the
// last non-blank result; mode 1 resolves the host's MAC address through
// MacResolver, retrying up to three times.
public final class DnsLookupTask implements Runnable {
    public final Object source;
    public final int mode;
    public final String host;
    public final String address;
    /**
     * Shared with other tasks and keyed by host; it holds a hostname in mode 0 and a MAC value in
     * mode 1.
     */
    public final ConcurrentHashMap cache;
    public final CompletionListener callback;

    public DnsLookupTask(LookupContext lookupContext, String host, String address, ConcurrentHashMap cache, CompletionListener callback) {
        this.mode = 0;
        this.source = lookupContext;
        this.host = host;
        this.address = address;
        this.cache = cache;
        this.callback = callback;
    }

    /**
     * host is both the cache key and the target for MAC resolution; address is this phone's own,
     * which run skips.
     */
    public DnsLookupTask(MacResolver resolver, ConcurrentHashMap cache, String host, String address, CompletionListener callback) {
        this.mode = 1;
        this.source = resolver;
        this.cache = cache;
        this.host = host;
        this.address = address;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                LookupContext context = (LookupContext) source;
                List<Function> strategies = List.of(
                    new HostnameResolver(context, host),
                    new HostnameResolver(context, host, address),
                    new NameQuery(context, host, 0),
                    new NameQuery(context, host, 1)
                );
                String resolved = "";
                // Later strategies win: if the system lookup returns a.lan and NetBIOS returns
                // PC1, PC1 is cached. The calls run one after another, each bounded by its own
                // 3000 ms socket timeout where a socket is used.
                for (int i = 0; i < strategies.size(); i++) {
                    Function fn = (Function) strategies.get(i);
                    String hostName = (String) fn.apply(i);
                    if (StringUtils.isNotBlank(hostName)) {
                        resolved = hostName;
                    }
                }
                if (StringUtils.isNotBlank(resolved)) {
                    // putIfAbsent keeps any name already cached for this host, so a later lookup
                    // never replaces an earlier one.
                    cache.putIfAbsent(host, resolved);
                }
                callback.onComplete();
                return;
            }
            default: {
                MacResolver macResolver = (MacResolver) source;
                String macValue = (String) cache.get(host);
                // Skips resolution when the target equals address or when the cache already holds
                // a valid MAC for it.
                if (!host.equals(address) && !StringUtils.isValidMac(macValue)) {
                    int attempts = 0;
                    macResolver.resolveMac(cache, host);
                    macValue = (String) cache.get(host);
                    if (!StringUtils.isValidMac(macValue)) {
                        // Probes and resolves again at most three times, ending early once a
                        // valid MAC is cached.
                        while (attempts < 3 && !StringUtils.isValidMac(macValue)) {
                            macResolver.prober.probe(5, host);
                            attempts++;
                            macResolver.resolveMac(cache, host);
                            macValue = (String) cache.get(host);
                        }
                    }
                }
                callback.onComplete();
                return;
            }
        }
    }
}
