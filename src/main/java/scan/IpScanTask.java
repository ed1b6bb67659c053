/*
 * One address of the background scan: when it answers and is neither this phone nor the
 * gateway, and no device with it is saved for the network yet, it is added to the found list.
 */
package scan;

import java.util.List;

import app.netinfo.ProbeResultBuilder;
import model.DeviceInfo;
import resolver.ReachabilityProbe;
import scanner.storage.NetworkRepository;
import sync.CompletionListener;

public final class IpScanTask implements Runnable {
    public final ReachabilityProbe source;
    public final String host;
    public final String lanIp;
    public final ProbeResultBuilder builder;
    public final String gateway;
    public final NetworkRepository repository;
    public final List<DeviceInfo> found;
    public final CompletionListener listener;

    public IpScanTask(ReachabilityProbe source, String host, String lanIp, ProbeResultBuilder builder, String gateway,
                      NetworkRepository repository, List<DeviceInfo> found, CompletionListener listener) {
        this.source = source;
        this.host = host;
        this.lanIp = lanIp;
        this.builder = builder;
        this.gateway = gateway;
        this.repository = repository;
        this.found = found;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            if (!host.equals(lanIp) && !host.equals(gateway) && source.probe(1, host)) {
                DeviceInfo device = builder.buildLinkResult(host);
                if (repository.isNewDevice(device)) {
                    found.add(device);
                }
            }
        } finally {
            listener.onComplete();
        }
    }
}
