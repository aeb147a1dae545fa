package analyticsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stands in for the FairFax analytics server: a small HTTP server on a loopback port. Started, it
 * points the app's setting {@code lorrafen.analytics.url} (read by FairFaxHost) at itself.
 * POST /fairfax/events takes one batch: with the expected api key and an X-Signature that is the
 * body's HMAC-SHA256 (hex) under the expected hmac key it answers 200 and keeps the body in
 * {@link #batches}; otherwise 401. POST /events/config answers the analytics events table (CSV) set in
 * {@link #eventsTable} with its ETag (304 when the request's If-None-Match matches; 404 until it is set).
 * POST /ets/track (one event) and /ets/pack (a JSON array of events) stand in for the ETS server: each body is
 * kept in {@link #etsRequests} with its path and answered 200. GET /events answers the server-side events set in
 * {@link #serverEvents} (JSON; 404 until it is set).
 */
public final class LocalAnalyticsServer {

    public static final String PROPERTY = "lorrafen.analytics.url";

    private final HttpServer server;
    private final String apiKey;
    private final String hmacKey;
    public final List<String> batches = new CopyOnWriteArrayList<>();
    public volatile String eventsTable;
    public final List<String> etsRequests = new CopyOnWriteArrayList<>();
    public volatile String serverEvents;

    public LocalAnalyticsServer(String apiKey, String hmacKey) throws IOException {
        this.apiKey = apiKey;
        this.hmacKey = hmacKey;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/fairfax/events", this::handleBatch);
        server.createContext("/events/config", this::eventsTable);
        server.createContext("/ets/", this::ets);
        server.createContext("/events", this::serverEvents);
    }

    public LocalAnalyticsServer start() {
        server.start();
        System.setProperty(PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        return this;
    }

    public void stop() {
        server.stop(0);
        System.clearProperty(PROPERTY);
    }

    private void handleBatch(HttpExchange exchange) throws IOException {
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        boolean signed = apiKey.equals(exchange.getRequestHeaders().getFirst("X-Api-Key"))
                && sign(body).equals(exchange.getRequestHeaders().getFirst("X-Signature"));
        if (signed) {
            batches.add(new String(body, StandardCharsets.UTF_8));
        }
        exchange.sendResponseHeaders(signed ? 200 : 401, -1);
        exchange.close();
    }

    private void eventsTable(HttpExchange exchange) throws IOException {
        exchange.getRequestBody().readAllBytes();
        String table = eventsTable;
        if (table == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            String eTag = Integer.toHexString(table.hashCode());
            exchange.getResponseHeaders().set("ETag", eTag);
            if (eTag.equals(exchange.getRequestHeaders().getFirst("If-None-Match"))) {
                exchange.sendResponseHeaders(304, -1);
            } else {
                byte[] body = table.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
        }
        exchange.close();
    }

    private void ets(HttpExchange exchange) throws IOException {
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        etsRequests.add(exchange.getRequestURI().getPath() + " " + new String(body, StandardCharsets.UTF_8));
        exchange.sendResponseHeaders(200, -1);
        exchange.close();
    }

    private void serverEvents(HttpExchange exchange) throws IOException {
        exchange.getRequestBody().readAllBytes();
        String events = serverEvents;
        if (events == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            byte[] body = events.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
        }
        exchange.close();
    }

    private String sign(byte[] body) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(hmacKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(body)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
