/*
 * Stands in for the vendor-lookup web service that DeviceNameResolver asks (the preference
 * "vendor_lookup_url"): a small HTTPS server on this machine. GET <any path>?oui=<MAC prefix>
 * answers 200 with {"oui_name": "<organisation>"} for the organisation that the IEEE registry
 * (Debian's ieee-data, /usr/share/ieee-data/oui.txt) lists for the MAC's first three octets, and
 * 404 when the registry lists none. Its key and certificate come from a PKCS12 key store that the
 * build makes with keytool (target/vendor-lookup.p12, see pom.xml); only the test JVM trusts it.
 * Started by a test, or by hand:
 * java stubs/vendorlookup/VendorLookupServer.java <port> <key store> <password>
 */
package vendorlookup;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class VendorLookupServer {
    public static final String REGISTRY = "/usr/share/ieee-data/oui.txt";

    private final HttpsServer server;
    /** Organisation names by the six hex digits of their prefix, upper case ("00-03-93" as "000393"). */
    private final Map<String, String> vendors = new HashMap<>();

    private VendorLookupServer(int port, String keyStore, char[] password) throws IOException, GeneralSecurityException {
        // The registry's "(hex)" lines hold the prefix and the organisation, such as
        // "00-03-93   (hex)		Apple, Inc.".
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(REGISTRY), StandardCharsets.UTF_8))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                int hex = line.indexOf("(hex)");
                if (hex > 0) {
                    vendors.put(line.substring(0, hex).trim().replace("-", "").toUpperCase(Locale.ROOT), line.substring(hex + 5).trim());
                }
            }
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("localhost", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", this::answer);
        server.start();
    }

    /** Starts the server on port (0 takes a free one) with the key in the PKCS12 key store. */
    public static VendorLookupServer start(int port, String keyStore, char[] password) throws IOException, GeneralSecurityException {
        return new VendorLookupServer(port, keyStore, password);
    }

    /** The value for "vendor_lookup_url": the app appends the MAC prefix. */
    public String url() {
        return "https://localhost:" + server.getAddress().getPort() + "/?oui=";
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        String prefix = "";
        if (query != null && query.startsWith("oui=")) {
            prefix = query.substring(4).replaceAll("[^0-9A-Fa-f]", "").toUpperCase(Locale.ROOT);
        }
        String vendor = prefix.length() >= 6 ? vendors.get(prefix.substring(0, 6)) : null;
        byte[] body = vendor == null ? new byte[0]
                : ("{\"oui_name\": \"" + vendor.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(vendor == null ? 404 : 200, vendor == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws Exception {
        VendorLookupServer server = start(Integer.parseInt(args[0]), args[1], args[2].toCharArray());
        System.out.println("vendor_lookup_url: " + server.url());
    }
}
