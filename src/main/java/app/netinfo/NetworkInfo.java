/*
 * This phone's addresses on the current network, as NetworkInfoProvider collects them.
 */
package app.netinfo;

public final class NetworkInfo {
    public String ip;
    public String netmask;
    public String gateway;
    public String dns1;
    public String dns2;
    public String ipv6;
}
