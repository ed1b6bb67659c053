/*
 * Function that asks one host for its name over UDP and returns the name or an empty string. Mode
 * 0 sends a direct query to port 137; any other mode sends a multicast query to port 5353 and
 * listens for replies. Each call opens and closes its own socket, so calls share no state, and the
 * LookupContext passed to the constructor is not kept.
 */
package app.netinfo;

import lookup.LookupContext;

import model.NetbiosResponse;

import app.util.StringUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.MulticastSocket;
import java.util.ArrayList;
import java.util.function.Function;

// Resolves a hostname via NetBIOS (UDP 137) or mDNS (UDP 5353)
public final class NameQuery implements Function {
    public final int mode;
    public final String host;

    public NameQuery(LookupContext lookupContext, String host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final Object apply(Object unused) {
        switch (mode) {
            case 0: {
                String hostname = "";
                try (DatagramSocket socket = new DatagramSocket()) {
                    socket.setSoTimeout(3000);
                    // The 50-byte request is fixed; only the target host changes between calls.
                    byte[] requestPacket = {0, 0, 0, 16, 0, 1, 0, 0, 0, 0, 0, 0, 32, 67, 75,
                            65, 65, 65, 65, 65, 65, 65, 65, 65, 65,
                            65, 65, 65, 65, 65, 65, 65, 65, 65, 65,
                            65, 65, 65, 65, 65, 65, 65, 65, 65, 65,
                            0, 0, 33, 0, 1};
                    java.net.InetAddress target = java.net.InetAddress.getByName(host);
                    DatagramPacket query = new DatagramPacket(requestPacket, 50, target, 137);
                    socket.send(query);
                    byte[] responseBuffer = new byte[1024];
                    DatagramPacket response = new DatagramPacket(responseBuffer, responseBuffer.length);
                    socket.receive(response);
                    NetbiosResponse parsed = LookupContext.parseNetbios(host, responseBuffer, response.getLength());
                    // The name falls through hostname, then workstationName, then serverName,
                    // taking the first one that is not blank.
                    if (StringUtils.isNotBlank(parsed.hostname)) {
                        hostname = parsed.hostname;
                    } else if (StringUtils.isNotBlank(parsed.workstationName)) {
                        hostname = parsed.workstationName;
                    } else if (StringUtils.isNotBlank(parsed.serverName)) {
                        hostname = parsed.serverName;
                    }
                } catch (IOException e) {
                    // Covers send failures and a reply that does not arrive within 3000 ms, which
                    // shows up as SocketTimeoutException, a subclass of IOException.
                    hostname = "";
                }
                return StringUtils.isNotBlank(hostname) ? hostname : "";
            }
            default: {
                java.net.InetAddress multicastAddr = null;
                MulticastSocket multicastSocket = null;
                ArrayList<String> discoveredNames = new ArrayList<>();
                try {
                    multicastAddr = java.net.InetAddress.getByName("224.0.0.251");
                    multicastSocket = new MulticastSocket();
                    // Address reuse and joining the group let this socket receive multicast
                    // replies as well as send the query.
                    multicastSocket.setReuseAddress(true);
                    multicastSocket.setSoTimeout(3000);
                    multicastSocket.joinGroup(multicastAddr);
                    byte[] queryData = LookupContext.buildMdnsQuery(host);
                    if (queryData != null) {
                        DatagramPacket mdnsQuery = new DatagramPacket(queryData, queryData.length, multicastAddr, 5353);
                        multicastSocket.send(mdnsQuery);
                        long startTime = System.currentTimeMillis();
                        // Collects names from replies until 3000 ms have passed. Each receive can
                        // itself block for up to 3000 ms, so listening can last nearly 6 s; it
                        // ends sooner when a receive times out.
                        while (System.currentTimeMillis() - startTime < 3000) {
                            byte[] mdnsBuffer = new byte[1500];
                            DatagramPacket mdnsResponse = new DatagramPacket(mdnsBuffer, mdnsBuffer.length);
                            multicastSocket.receive(mdnsResponse);
                            byte[] responseData = mdnsResponse.getData();
                            int responseLen = mdnsResponse.getLength();
                            String mdnsName = LookupContext.parseMdnsName(responseLen, responseData);
                            // Duplicates are dropped, so the list keeps names in the order they
                            // first arrived.
                            if (mdnsName != null && !discoveredNames.contains(mdnsName)) {
                                discoveredNames.add(mdnsName);
                            }
                        }
                    }
                } catch (IOException e) {
                    // a receive timeout ends the listening loop
                } finally {
                    // Runs after a timeout or a failure too; leaveGroup errors are ignored so that
                    // close still happens. When the address lookup itself failed, the socket is
                    // still null and nothing is closed.
                    if (multicastSocket != null) {
                        try {
                            multicastSocket.leaveGroup(multicastAddr);
                        } catch (IOException e) {}
                        multicastSocket.close();
                    }
                }
                // Only the first distinct name heard is returned; later names are not consulted.
                String result = discoveredNames.isEmpty() ? "" : discoveredNames.get(0);
                return StringUtils.isNotBlank(result) ? result : "";
            }
        }
    }
}
