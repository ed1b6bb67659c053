/*
 * Checks one address up to three times on a worker thread and stops at the first successful probe,
 * adding that address to the shared result list. On Android API 31 and lower, each attempt also
 * asks the MAC resolver to fill the shared cache. The concurrent cache and copy-on-write list let
 * many such tasks write at once. The completion callback runs once at the end, whether the scan
 * was active or not.
 */
package app.netinfo;

import android.os.Build;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import network.MacResolver;
import resolver.ReachabilityProbe;
import sync.CompletionListener;

public final class ScanRetryTask implements Runnable {
    public final ScanRequest request;
    public final AtomicBoolean active;
    public final String address;
    public final MacResolver resolver;
    public final ConcurrentHashMap cache;
    public final CopyOnWriteArrayList results;
    public final CompletionListener callback;

    public ScanRetryTask(ScanRequest request, AtomicBoolean active, String address, MacResolver resolver, ConcurrentHashMap cache, CopyOnWriteArrayList results, CompletionListener callback) {
        this.request = request;
        this.active = active;
        this.address = address;
        this.resolver = resolver;
        this.cache = cache;
        this.results = results;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // When the shared flag is already false, no probe runs but the callback below still fires.
        if (this.active.get()) {
            int i = 0;
            while (true) {
                if (i >= 3) {
                    break;
                }
                ReachabilityProbe prober = this.request.prober;
                String address = this.address;
                // The probe source comes from the request, so tasks built from the same request
                // share one source.
                boolean reachable = prober.probe(1, address);
                if (Build.VERSION.SDK_INT <= 31) {
                    this.resolver.resolveMac(this.cache, address);
                }
                if (reachable) {
                    this.results.add(address);
                    break;
                }
                i++;
            }
        }
        // Runs after every path through run that ends without an exception, so a waiter counting
        // completions sees each task finish once.
        this.callback.onComplete();
    }
}
