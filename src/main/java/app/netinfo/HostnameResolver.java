/*
 * Function that returns a hostname for the IP text in host, or an empty string when none is found;
 * the argument passed to apply does not affect the answer. The two-argument constructor uses the
 * platform resolver. The three-argument constructor treats its third argument as the address of a
 * server, sends it a UDP datagram on port 53 and scans the reply's answer records by hand.
 */
package app.netinfo;

import lookup.LookupContext;

import app.util.StringUtils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.function.Function;

// Resolves a hostname for an IP address: mode 0 through the system reverse lookup,
// mode 1 through a PTR query sent to the given DNS server
public final class HostnameResolver implements Function {
    public final int mode;
    public final String host;
    /**
     * Holds a LookupContext in mode 0 and a server address string in mode 1; each branch casts it
     * to the type its constructor stored.
     */
    public final Object source;

    public HostnameResolver(LookupContext lookupContext, String host) {
        this.mode = 0;
        this.source = lookupContext;
        this.host = host;
    }

    public HostnameResolver(LookupContext lookupContext, String host, String source) {
        this.mode = 1;
        this.host = host;
        this.source = source;
    }

    @Override
    public final Object apply(Object unused) {
        switch (mode) {
            case 0: {
                LookupContext ctx = (LookupContext) source;
                String ip = host;
                String hostname = "";
                try {
                    // Throws NullPointerException for a null context, and that exception escapes
                    // because only UnknownHostException is caught.
                    ctx.getClass();
                    java.net.InetAddress resolved = java.net.InetAddress.getByName(ip);
                    // getCanonicalHostName and getHostName fall back to the address text when the
                    // reverse lookup fails, and that text is no name.
                    hostname = resolved.getCanonicalHostName();
                    if (StringUtils.isNotBlank(hostname) && !hostname.equals(ip)) {
                        return hostname;
                    }
                    hostname = resolved.getHostName();
                    if (StringUtils.isNotBlank(hostname) && !hostname.equals(ip)) {
                        return hostname;
                    }
                } catch (java.net.UnknownHostException e) {}
                return "";
            }
            default: {
                String hostname = "";
                try (DatagramSocket socket = new DatagramSocket()) {
                    socket.setSoTimeout(3000);
                    byte[] dnsReverseQuery = LookupContext.buildPtrQuery(host);
                    java.net.InetAddress targetAddress = java.net.InetAddress.getByName((String) source);
                    // When no query bytes come back, nothing is sent; the receive below then waits
                    // out the 3000 ms timeout, and the outer catch yields an empty string.
                    if (dnsReverseQuery != null) {
                        DatagramPacket queryPacket = new DatagramPacket(dnsReverseQuery, dnsReverseQuery.length, targetAddress, 53);
                        socket.send(queryPacket);
                    }
                    byte[] buffer = new byte[512];
                    DatagramPacket response = new DatagramPacket(buffer, 512);
                    socket.receive(response);
                    byte[] data = response.getData();
                    try {
                        // Parsing starts past the 12-byte DNS header; the added 4 skips the
                        // question's type and class fields.
                        int pos = LookupContext.skipName(12, data) + 4;
                        // Bytes 6 and 7 of the header hold the big-endian answer count.
                        int answerCount = (data[6] & 0xff) << 8 | data[7] & 0xff;
                        // A malformed or truncated reply throws inside this inner try, which keeps
                        // whatever name had been set before the failure.
                        int index = 0;
                        while (index < answerCount) {
                            int nameEnd = LookupContext.skipName(pos, data);
                            // Each answer's type sits at the returned offset and its data length 8
                            // bytes later, after class and TTL, so the data starts 10 bytes past
                            // that offset.
                            int recordType = (data[nameEnd] & 0xff) << 8 | data[nameEnd + 1] & 0xff;
                            int rdataLen = (data[nameEnd + 8] & 0xff) << 8 | data[nameEnd + 9] & 0xff;
                            int rdataStart = nameEnd + 10;
                            // 12 is the PTR record type
                            if (recordType == 12) {
                                hostname = LookupContext.readName(rdataStart, data);
                                break;
                            }
                            // Answers that are not PTR are skipped by jumping over their data.
                            pos = rdataStart + rdataLen;
                            index++;
                        }
                    } catch (Exception e) {}
                } catch (Exception e) {
                    hostname = "";
                }
                return StringUtils.isNotBlank(hostname) ? hostname : "";
            }
        }
    }
}
