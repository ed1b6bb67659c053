/*
 * Gathers this device's IPv4 address, netmask, gateway and DNS servers into a
 * NetworkInfo. It reads WifiManager's DHCP info first, checks the address against a scan
 * of java.net interfaces, and then reads the active network's LinkProperties. collectNetworkInfo
 * builds fresh result objects on every call and shares no state between calls apart from the
 * stored Context. The DHCP result is returned at once when its ip and gateway are both valid.
 * Otherwise a second result is filled from LinkProperties and returned when its ip and gateway
 * are both valid; in every other case the method returns null.
 */
package app.netinfo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.RouteInfo;
import android.net.wifi.WifiManager;

import app.devices.ArpPatterns;

import base.AbstractValue;


import text.TextHelper;

import app.util.StringUtils;

import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

// Collects network interface information from WifiManager
// (DHCP), ConnectivityManager (LinkProperties), and NetworkInterface
public final class NetworkInfoProvider extends AbstractValue {
    /**
     * Used only to reach the system services; equality and hashing depend on it alone.
     */
    public final Context context;

    public NetworkInfoProvider(Context context) {
        this.context = context;
    }

    /**
     * Two providers are equal when they hold equal contexts, so instances built from the same
     * Context behave the same as map keys.
     */
    @Override
    public final boolean equals(Object other) {
        return other instanceof NetworkInfoProvider
                && Objects.equals(context, ((NetworkInfoProvider) other).context);
    }

    @Override
    public final int hashCode() {
        return Objects.hashCode(context);
    }

    @Override
    public final String toString() {
        Object[] values = {context};
        // The names string is split on ';' and must list one name for each entry of values; here
        // the single name a gives NetworkInfoProvider[a=<context>].
        String[] names = "a".length() == 0 ? new String[0] : "a".split(";");
        StringBuilder builder = new StringBuilder(NetworkInfoProvider.class.getSimpleName()).append("[");
        for (int i = 0; i < names.length; i++) {
            builder.append(names[i]).append("=").append(values[i]);
            if (i != names.length - 1) {
                builder.append(", ");
            }
        }
        return builder.append("]").toString();
    }

    public final NetworkInfo collectNetworkInfo() {
        Context ctx = this.context;

        // first try the WifiManager dhcpinfo api

        WifiManager wm = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Filled only when WifiManager and its DHCP info are both available; otherwise it goes on
        // to the blank check with every field as the constructor left it.
        NetworkInfo dhcpResult = new NetworkInfo();

        if (wm != null) {
            DhcpInfo dhcpData = wm.getDhcpInfo();
            if (dhcpData != null) {
                // intToIp turns each packed int from DhcpInfo into dotted text; ip, netmask and
                // gateway are adjusted below, while both DNS entries are kept as given.
                String ipAddr = StringUtils.intToIp(dhcpData.ipAddress);
                String subnet = StringUtils.intToIp(dhcpData.netmask);
                String gatewayIp = StringUtils.intToIp(dhcpData.gateway);
                String dns1Ip = StringUtils.intToIp(dhcpData.dns1);
                String dns2Ip = StringUtils.intToIp(dhcpData.dns2);

                if (!StringUtils.isValidIp(ipAddr)) {
                    // look for an IPv4 address on an active, non-loopback interface
                    String found = "";
                    try {
                        // Takes the first non-loopback, non-link-local, non-multicast address
                        // whose text contains a dot, meaning IPv4 form, from the first up,
                        // non-loopback interface that has one; the labeled break leaves both loops
                        // at that match.
                        List<NetworkInterface> ifaces = Collections.list(NetworkInterface.getNetworkInterfaces());
                        search:
                        for (NetworkInterface iface : ifaces) {
                            if (iface.isUp() && !iface.isLoopback()) {
                                List<InetAddress> addrs = Collections.list(iface.getInetAddresses());
                                for (InetAddress addr : addrs) {
                                    if (!addr.isLoopbackAddress() && !addr.isLinkLocalAddress() && !addr.isMulticastAddress() && addr.getHostAddress().contains(".")) {
                                        found = addr.getHostAddress();
                                        break search;
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {}
                    // The DHCP value is always replaced here, so when no interface qualifies or
                    // the enumeration throws, ip becomes the empty string.
                    ipAddr = found;
                }
                if (!StringUtils.isValidIp(subnet)) {
                    try { // second part: compute mask from java netinterface
                        String calculated = "";
                        if (StringUtils.isValidIp(ipAddr)) {
                            InetAddress inet = InetAddress.getByName(ipAddr);
                            NetworkInterface iface = NetworkInterface.getByInetAddress(inet);
                            if (iface != null && !iface.getInterfaceAddresses().isEmpty()) {
                                Iterator<InterfaceAddress> iter = iface.getInterfaceAddresses().iterator();
                                while (iter.hasNext()) {
                                    InterfaceAddress interfaceAddress = iter.next();
                                    if (interfaceAddress != null && interfaceAddress.getAddress().equals(inet)) {
                                        // Builds the mask from the prefix length: prefix 24 shifts
                                        // 0xffffffff left by 8 to 0xffffff00, whose four bytes
                                        // read 255.255.255.0.
                                        int netmask = 0xffffffff << (32 - interfaceAddress.getNetworkPrefixLength());
                                        try {
                                            calculated = InetAddress.getByAddress(new byte[]{(byte) (netmask >>> 24), (byte) ((netmask >> 16) & 0xff), (byte) ((netmask >> 8) & 0xff), (byte) (netmask & 0xff)}).getHostAddress();
                                        } catch (UnknownHostException e) {
                                            calculated = "";
                                        }
                                    }
                                }
                            }
                        }
                        // Overwrites the DHCP netmask in every case, with the empty string when no
                        // interface address matched.
                        subnet = calculated;
                    } catch (NullPointerException | UnknownHostException | SocketException e) {
                        // fall back to the classful mask of the address
                        if (StringUtils.isValidIp(ipAddr)) {
                            int ipVal2 = Integer.parseInt(ipAddr.split("\\.")[0]);
                            if (ipVal2 > 0 && ipVal2 < 224) {
                                subnet = ipVal2 < 128 ? "255.0.0.0" : ipVal2 < 192 ? "255.255.0.0" : "255.255.255.0";
                            } else {
                                subnet = "";
                            }
                        } else {
                            subnet = "";
                        }
                    }
                }

                // When DHCP reported no valid gateway, it is swapped for the DHCP server address
                // from the same DhcpInfo.
                if (!StringUtils.isValidIp(gatewayIp)) {
                    gatewayIp = StringUtils.intToIp(dhcpData.serverAddress);
                }

                dhcpResult.ip = ipAddr;
                dhcpResult.dns1 = dns1Ip;
                dhcpResult.dns2 = dns2Ip;
                dhcpResult.netmask = subnet;
                dhcpResult.gateway = gatewayIp;
            }
        }

        // Chooses between returning the DHCP result and reading LinkProperties; the early return
        // needs both ip and gateway to be valid.
        boolean complete = StringUtils.isValidIp(dhcpResult.ip) && StringUtils.isValidIp(dhcpResult.gateway);
        
        if (complete) {
            return dhcpResult;
        }

        // Each field of this second result is set at most once, because every assignment is
        // guarded by TextHelper.isEmpty, so the first qualifying entry in each list wins.
        NetworkInfo linkResult = new NetworkInfo();
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            Network activeNet = cm.getActiveNetwork();
            if (activeNet != null) {
                LinkProperties lp = cm.getLinkProperties(activeNet);
                if (lp != null) {
                    List<LinkAddress> addrs = lp.getLinkAddresses();
                    if (!addrs.isEmpty()) {
                        for (int i = 0; i < addrs.size(); i++) {
                            LinkAddress la = lp.getLinkAddresses().get(i);
                            String subnetStr = "";
                            int prefix = la.getPrefixLength();
                            // Only prefixes 1 to 32 give a mask, so an IPv6 prefix such as 64
                            // leaves subnetStr empty. The lower bound matters because Java keeps
                            // only five bits of a shift count: prefix 0 would shift by 32, which
                            // acts as 0, and give 255.255.255.255. For example, prefix 20 gives
                            // 0xfffff000, printed as 255.255.240.0.
                            if (prefix > 0 && prefix <= 32) {
                                int mask = 0xffffffff << (32 - prefix);
                                subnetStr = String.format(Locale.getDefault(), "%d.%d.%d.%d", (mask >> 24) & 0xff, (mask >> 16) & 0xff, (mask >> 8) & 0xff, mask & 0xff);
                            }
                            String addrHost = la.getAddress().getHostAddress();
                            if (StringUtils.isValidIp(subnetStr)) {
                                if (TextHelper.isEmpty(linkResult.netmask)) {
                                    linkResult.netmask = subnetStr;
                                }
                            }
                            if (StringUtils.isValidIp(addrHost)) {
                                if (TextHelper.isEmpty(linkResult.ip)) {
                                    linkResult.ip = addrHost;
                                }
                            }
                            // The ipv6 field takes the first address whose text matches
                            // ArpPatterns.ipPattern; null or blank text is never matched.
                            boolean isIpv6 = addrHost != null && !addrHost.trim().isEmpty() ? ArpPatterns.ipPattern.matcher(addrHost).matches() : false;
                            if (isIpv6) {
                                if (TextHelper.isEmpty(linkResult.ipv6)) {
                                    linkResult.ipv6 = addrHost;
                                }
                            }
                            // Ends the address scan early once netmask and ip are both valid and
                            // the stored ipv6 text matches the same pattern.
                            if (StringUtils.isValidIp(linkResult.netmask) && StringUtils.isValidIp(linkResult.ip)) {
                                String checkIP6 = linkResult.ipv6;
                                boolean ipv6Matches = checkIP6 != null && !checkIP6.trim().isEmpty() ? ArpPatterns.ipPattern.matcher(checkIP6).matches() : false;
                                if (ipv6Matches) {
                                    break;
                                }
                            }
                        }
                    }
                    List<InetAddress> dnsList = lp.getDnsServers();
                    if (!dnsList.isEmpty()) {
                        // Only the first two DNS servers are stored, index 0 in dns1 and index 1
                        // in dns2; later entries are still looped over unless the break below
                        // fires.
                        for (int k = 0; k < dnsList.size(); k++) {
                            InetAddress dnsAddr = dnsList.get(k);
                            String dnsIp = dnsAddr.getHostAddress();
                            if (StringUtils.isValidIp(dnsIp)) {
                                if (k == 0) {
                                    if (TextHelper.isEmpty(linkResult.dns1)) {
                                        linkResult.dns1 = dnsIp;
                                    }
                                }
                                if (k == 1) {
                                    if (TextHelper.isEmpty(linkResult.dns2)) {
                                        linkResult.dns2 = dnsIp;
                                    }
                                }
                            }
                            // Leaves the loop as soon as dns1 and dns2 are both valid.
                            if (StringUtils.isValidIp(linkResult.dns1) && StringUtils.isValidIp(linkResult.dns2)) {
                                break;
                            }
                        }
                    }
                    List<RouteInfo> routeList = lp.getRoutes();
                    if (!routeList.isEmpty()) {
                        Iterator<RouteInfo> iterator = routeList.iterator();
                        while (iterator.hasNext()) {
                            RouteInfo routeInfo = iterator.next();
                            if (routeInfo != null) {
                                // Routes without a gateway are skipped; the gateway field comes
                                // from the first route whose gateway is a valid address.
                                InetAddress gw = routeInfo.getGateway();
                                if (gw != null) {
                                    String gwAddr = gw.getHostAddress();
                                    if (StringUtils.isValidIp(gwAddr)) {
                                        if (TextHelper.isEmpty(linkResult.gateway)) {
                                            linkResult.gateway = gwAddr;
                                        }
                                    }
                                }
                            }
                            // Stops walking the routes once the gateway field is valid, including
                            // after a route that had no gateway.
                            if (StringUtils.isValidIp(linkResult.gateway)) {
                                break;
                            }
                        }
                    }
                }
            }
        }
        // Null is returned whenever the link result lacks a valid ip or gateway, so callers must
        // handle null as well as either result object.
        boolean linkComplete = StringUtils.isValidIp(linkResult.ip) && StringUtils.isValidIp(linkResult.gateway);
        if (linkComplete) {
            return linkResult;
        }

        return null;
    }
}
