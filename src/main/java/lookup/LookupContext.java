/*
 * Shared by the host-name lookups of one scan (system resolver, DNS, NetBIOS, mDNS), with the
 * packet work they need: building a reverse (PTR) query for an IPv4 address, walking and reading
 * DNS names, and reading the names out of DNS and NetBIOS node status answers.
 */
package lookup;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import app.util.StringUtils;
import model.NetbiosResponse;

public final class LookupContext {

    private static final int TYPE_PTR = 12;

    public LookupContext(int kind) {
    }

    /** A standard DNS query for the PTR record of ip ("4.3.2.1.in-addr.arpa"), or null. */
    public static byte[] buildPtrQuery(String ip) {
        if (!StringUtils.isValidIp(ip)) {
            return null;
        }
        String[] octets = ip.trim().split("\\.");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Header: id, flags (recursion desired), one question, no other records.
        out.writeBytes(new byte[]{0x12, 0x34, 0x01, 0x00, 0, 1, 0, 0, 0, 0, 0, 0});
        for (int i = 3; i >= 0; i--) {
            writeLabel(out, octets[i]);
        }
        writeLabel(out, "in-addr");
        writeLabel(out, "arpa");
        out.write(0);
        out.writeBytes(new byte[]{0, TYPE_PTR, 0, 1});
        return out.toByteArray();
    }

    /** The same question for multicast DNS, sent from an ordinary port (id 0, no flags). */
    public static byte[] buildMdnsQuery(String ip) {
        byte[] query = buildPtrQuery(ip);
        if (query != null) {
            query[0] = 0;
            query[1] = 0;
            query[2] = 0;
        }
        return query;
    }

    private static void writeLabel(ByteArrayOutputStream out, String label) {
        byte[] bytes = label.getBytes(StandardCharsets.US_ASCII);
        out.write(bytes.length);
        out.writeBytes(bytes);
    }

    /** The offset just past the (possibly compressed) name that starts at offset. */
    public static int skipName(int offset, byte[] data) {
        int pos = offset;
        while (true) {
            int length = data[pos] & 0xff;
            if (length == 0) {
                return pos + 1;
            }
            if ((length & 0xc0) == 0xc0) {
                return pos + 2;
            }
            pos += length + 1;
        }
    }

    /** The dotted name that starts at offset, following compression pointers. */
    public static String readName(int offset, byte[] data) {
        StringBuilder name = new StringBuilder();
        int pos = offset;
        int jumps = 0;
        while (pos < data.length) {
            int length = data[pos] & 0xff;
            if (length == 0) {
                break;
            }
            if ((length & 0xc0) == 0xc0) {
                if (++jumps > 16) {
                    break;
                }
                pos = ((length & 0x3f) << 8) | (data[pos + 1] & 0xff);
                continue;
            }
            if (name.length() > 0) {
                name.append('.');
            }
            name.append(new String(data, pos + 1, length, StandardCharsets.UTF_8));
            pos += length + 1;
        }
        return name.toString();
    }

    /** The host name of the first PTR answer in an mDNS reply, without ".local", or null. */
    public static String parseMdnsName(int length, byte[] data) {
        try {
            int questions = (data[4] & 0xff) << 8 | data[5] & 0xff;
            int answers = (data[6] & 0xff) << 8 | data[7] & 0xff;
            int pos = 12;
            for (int i = 0; i < questions; i++) {
                pos = skipName(pos, data) + 4;
            }
            for (int i = 0; i < answers && pos < length; i++) {
                int end = skipName(pos, data);
                int type = (data[end] & 0xff) << 8 | data[end + 1] & 0xff;
                int rdLength = (data[end + 8] & 0xff) << 8 | data[end + 9] & 0xff;
                if (type == TYPE_PTR) {
                    String name = readName(end + 10, data);
                    return name.endsWith(".local") ? name.substring(0, name.length() - 6) : name;
                }
                pos = end + 10 + rdLength;
            }
        } catch (ArrayIndexOutOfBoundsException ignored) {
        }
        return null;
    }

    /**
     * Reads the name table of a NetBIOS node status answer: after the 12-byte header and the
     * 34-byte name, type, class, TTL and length (56 bytes), one count byte, then 18 bytes per
     * name (15 characters, a suffix byte and two flag bytes, bit 0x80 of the first marking a
     * group name).
     */
    public static NetbiosResponse parseNetbios(String ip, byte[] data, int length) {
        NetbiosResponse response = new NetbiosResponse();
        if (length <= 57) {
            return response;
        }
        int count = data[56] & 0xff;
        for (int i = 0; i < count; i++) {
            int start = 57 + i * 18;
            if (start + 18 > length) {
                break;
            }
            String name = new String(data, start, 15, StandardCharsets.US_ASCII).trim();
            int suffix = data[start + 15] & 0xff;
            boolean group = (data[start + 16] & 0x80) != 0;
            if (suffix == 0x00 && !group && response.hostname.isEmpty()) {
                response.hostname = name;
            }
            if (suffix == 0x00 && response.workstationName.isEmpty()) {
                response.workstationName = name;
            }
            if (suffix == 0x20 && response.serverName.isEmpty()) {
                response.serverName = name;
            }
        }
        return response;
    }
}
