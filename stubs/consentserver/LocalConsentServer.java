package consentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the consent "applies" server: a small HTTP server on a loopback port. Started, it
 * points the app's setting {@code lorrafen.consent.url} (read by app.consent.ApplyRequest) at itself.
 * GET /api/v3/applies answers 200 with an empty body and the headers the app reads: X-Easy-Applies
 * (the region code: 0 not EU, 1 EU, 2 California, 3 opt-in), X-Easy-Vendor-List-Version and the
 * force/Agate flags set with {@link #header}. The request headers of the last call are kept.
 * GET /api/v3/vendor_list answers a small vendor list in the IAB global vendor list layout
 * (specification 3) with its language in X-Easy-Consent-Language.
 */
public final class LocalConsentServer {

    private final HttpServer server;
    private final Map<String, String> headers = new ConcurrentHashMap<>();
    private volatile Map<String, java.util.List<String>> lastRequest;

    private LocalConsentServer(int region) throws IOException {
        headers.put("X-Easy-Applies", Integer.toString(region));
        headers.put("X-Easy-Vendor-List-Version", "1");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/v3/applies", this::applies);
        server.createContext("/api/v3/vendor_list", this::vendorList);
    }

    /** Starts the server answering [region] and points the app at it. */
    public static LocalConsentServer start(int region) throws IOException {
        LocalConsentServer s = new LocalConsentServer(region);
        s.server.start();
        System.setProperty("lorrafen.consent.url", s.url());
        return s;
    }

    public String url() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getHostString() + ":" + address.getPort();
    }

    /** Sets (or with null removes) a response header of the next answers. */
    public LocalConsentServer header(String name, String value) {
        if (value == null) headers.remove(name); else headers.put(name, value);
        return this;
    }

    /** The value of request header [name] in the last call, or null. */
    public String lastRequestHeader(String name) {
        Map<String, java.util.List<String>> request = lastRequest;
        if (request == null) return null;
        for (Map.Entry<String, java.util.List<String>> e : request.entrySet()) {
            if (e.getKey().equalsIgnoreCase(name)) return e.getValue().get(0);
        }
        return null;
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("lorrafen.consent.url");
    }

    private static final String VENDOR_LIST = "{\"gvlSpecificationVersion\":3,\"vendorListVersion\":1,"
            + "\"tcfPolicyVersion\":4,\"purposes\":{"
            + "\"1\":{\"id\":1,\"name\":\"Store and/or access information on a device\",\"description\":\"Cookies and device identifiers.\",\"illustrations\":[]},"
            + "\"2\":{\"id\":2,\"name\":\"Use limited data to select advertising\",\"description\":\"Basic ads.\",\"illustrations\":[]}},"
            + "\"specialPurposes\":{\"1\":{\"id\":1,\"name\":\"Ensure security\",\"description\":\"Fraud prevention.\",\"illustrations\":[]}},"
            + "\"features\":{\"1\":{\"id\":1,\"name\":\"Match and combine data\",\"description\":\"Offline data.\",\"illustrations\":[]}},"
            + "\"stacks\":{},\"vendors\":{"
            + "\"1\":{\"id\":1,\"name\":\"Example Ads\",\"purposes\":[1,2],\"legIntPurposes\":[],\"flexiblePurposes\":[2],"
            + "\"specialPurposes\":[1],\"features\":[1],\"cookieMaxAgeSeconds\":86400,"
            + "\"urls\":[{\"langId\":\"en\",\"privacy\":\"http://127.0.0.1/privacy\",\"legIntClaim\":\"http://127.0.0.1/li\"}]},"
            + "\"2\":{\"id\":2,\"name\":\"Example Measure\",\"purposes\":[1],\"legIntPurposes\":[2],\"flexiblePurposes\":[],"
            + "\"specialPurposes\":[],\"features\":[],\"urls\":[]}}}";

    private void vendorList(HttpExchange exchange) throws IOException {
        byte[] body = VENDOR_LIST.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.getResponseHeaders().set("X-Easy-Consent-Language", "en");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private void applies(HttpExchange exchange) throws IOException {
        lastRequest = exchange.getRequestHeaders();
        for (Map.Entry<String, String> e : headers.entrySet()) {
            exchange.getResponseHeaders().set(e.getKey(), e.getValue());
        }
        exchange.sendResponseHeaders(200, -1);
        exchange.close();
    }
}
