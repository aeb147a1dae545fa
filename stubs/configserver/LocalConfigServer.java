package configserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/**
 * Stands in for the remote config server: a small HTTP server on a loopback port. Started, it points
 * the app's setting {@code lorrafen.config.url} (read by HostUtils) at itself.
 * POST /config answers with the config in the form the app reads: "config_id", "external" (its
 * "extended_params" are the game's values), "ad_attribution" and "ab_tests" ("ab_groups": the
 * server's assignments, where the device's request names a group for a test that group is served),
 * with an ETag (304 when the request's If-None-Match matches) and the server's date in
 * X-Server-Date (ISO local date-time, UTC). GET /lanvitec answers the cross promo config set with
 * {@link #lanvitec} (empty until then); "triggers_config" is served when set with {@link #triggers}; GET /campaign/... serves the campaigns' files: any .png
 * path is a plain placeholder image (one solid shape), any other path (click, impression) an empty 200.
 * {@link #failNext} makes the next requests answer 500.
 */
public final class LocalConfigServer {

    private final HttpServer server;
    private final JsonObject values;
    private final Map<String, String> groups = new LinkedHashMap<>();
    private final AtomicInteger failures = new AtomicInteger();
    private final AtomicInteger requests = new AtomicInteger();
    private volatile JsonObject lanvitec = new JsonObject();
    private volatile JsonObject triggers;
    /** The config's "analytics" section (FairFax batching, server events, ...); none until set. */
    public volatile JsonObject analytics;
    /** The config's "ads" section (e.g. the interstitial's ML switch); none until set. */
    public volatile JsonObject ads;
    /** The config's "rate" section (the rate prompt's start, interval, view limit and texts); none until set. */
    public volatile JsonObject rate;
    private volatile byte[] art;

    private LocalConfigServer(JsonObject values) throws IOException {
        this.values = values;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/config", this::config);
        server.createContext("/lanvitec", exchange -> send(exchange, 200, lanvitec.toString()));
        server.createContext("/campaign/", this::campaignFile);
    }

    /** Starts the server with the game's config [values] and points the app at it. */
    public static LocalConfigServer start(JsonObject values) throws IOException {
        LocalConfigServer s = new LocalConfigServer(values);
        s.server.start();
        System.setProperty("lorrafen.config.url", s.url());
        return s;
    }

    public String url() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getHostString() + ":" + address.getPort();
    }

    /** The group this server assigns for [test] to devices that did not name one. */
    public LocalConfigServer assign(String test, String group) {
        synchronized (groups) {
            groups.put(test, group);
        }
        return this;
    }

    /** Serves [config] as the cross promo config (campaign lists per placement). */
    public LocalConfigServer lanvitec(JsonObject config) {
        lanvitec = config;
        return this;
    }

    /** Serves [config] as the config's "triggers_config" section. */
    public LocalConfigServer triggers(JsonObject config) {
        triggers = config;
        return this;
    }

    public void failNext(int count) {
        failures.set(count);
    }

    /** Config requests received, failed ones included. */
    public int requestCount() {
        return requests.get();
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("lorrafen.config.url");
    }

    private void config(HttpExchange exchange) throws IOException {
        requests.incrementAndGet();
        JsonObject request = JsonParser.parseReader(
                new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
        if (failures.getAndUpdate(n -> Math.max(0, n - 1)) > 0) {
            send(exchange, 500, "{}");
            return;
        }
        Map<String, String> served;
        synchronized (groups) {
            served = new LinkedHashMap<>(groups);
        }
        if (request.has("ab_tests")) {
            for (Map.Entry<String, JsonElement> e : request.getAsJsonObject("ab_tests").entrySet()) {
                served.put(e.getKey(), e.getValue().getAsString());
            }
        }
        JsonArray abGroups = new JsonArray();
        for (Map.Entry<String, String> e : served.entrySet()) {
            JsonObject test = new JsonObject();
            test.addProperty("name", e.getKey());
            test.addProperty("group", e.getValue());
            abGroups.add(test);
        }
        JsonObject body = new JsonObject();
        JsonObject configId = new JsonObject();
        JsonObject external = new JsonObject();
        external.add("extended_params", values);
        JsonObject crossPromo = new JsonObject();
        crossPromo.addProperty("banner", 1);
        crossPromo.addProperty("interstitial", 1);
        JsonObject attribution = new JsonObject();
        attribution.add("cross_promo", crossPromo);
        JsonObject abTests = new JsonObject();
        abTests.add("ab_groups", abGroups);
        body.add("external", external);
        body.add("ad_attribution", attribution);
        body.add("ab_tests", abTests);
        if (triggers != null) body.add("triggers_config", triggers);
        if (analytics != null) {
            body.add("analytics", analytics);
        }
        if (ads != null) body.add("ads", ads);
        if (rate != null) body.add("rate", rate);
        String eTag = Integer.toHexString(body.toString().hashCode());
        configId.addProperty("id", eTag);
        body.add("config_id", configId);
        exchange.getResponseHeaders().set("ETag", eTag);
        if (eTag.equals(exchange.getRequestHeaders().getFirst("If-None-Match"))) {
            send(exchange, 304, null);
        } else {
            send(exchange, 200, body.toString());
        }
    }

    private void campaignFile(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().endsWith(".png")) {
            send(exchange, 200, null);
            return;
        }
        if (art == null) {
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(Color.LIGHT_GRAY);
            g.fillRect(0, 0, 64, 64);
            g.setColor(Color.DARK_GRAY);
            g.fillOval(16, 16, 32, 32);
            g.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            art = png.toByteArray();
        }
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, art.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(art);
        }
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        exchange.getResponseHeaders().set("X-Server-Date",
                LocalDateTime.now(ZoneOffset.UTC).truncatedTo(ChronoUnit.MILLIS).toString());
        byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
