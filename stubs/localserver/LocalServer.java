/*
 * Local stand-in for the broadcaster's servers: the API, the web host, the image host, the stream
 * link service, the player UI file host (CDN) and the event collectors (the tag SDK's collector,
 * the analytics collect domain and the DAM id endpoint), so the app can run without them.
 *
 * Written from the callers in src/main/java (Retrofit interfaces, Gson/Moshi models, mappers), not
 * from any real service. One HttpServer (JDK com.sun.net.httpserver) per stood-in host, each on a
 * free localhost port, so every host keeps the exact paths the code uses. Answers are computed
 * from the request (time now, time zone, limits, filters, JWT) and the data files in the directory
 * named by the system property "stubs.data" (default "stubs/data").
 *
 * Use: LocalServer.start().pointHostsHere(); then received(property) lists what arrived at a host.
 * By hand: java -cp <classes>:<gson jar> localserver.LocalServer
 */
package localserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public final class LocalServer {
    static final String API = "api.url", WEB = "web.url", IMAGES = "images.url", STREAMLINK = "streamlink.url",
            PLAYER_UI = "player.ui.url", GOVOLTE = "govolte.url", COLLECT = "collect.domain", DAM = "nmo.dam.url";
    static final String IMAGE_PATH = "/image/s400/c400x225/";
    static final String UI_PATH = "/player/1.24/android/";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static LocalServer running;

    private final Map<String, HttpServer> servers = new LinkedHashMap<>();
    private final Map<String, String> urls = new LinkedHashMap<>();
    private final Map<String, List<Recorded>> received = new LinkedHashMap<>();
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "localserver");
        t.setDaemon(true);
        return t;
    });
    final Path dataDir;
    final Broadcast broadcast;
    final StreamLink streamLink;

    /** Starts all hosts once per class loader (JVM); later calls return the running instance. */
    public static synchronized LocalServer start() {
        if (running == null) {
            try {
                running = new LocalServer();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return running;
    }

    /** Sets each host's system property to this server's URL for it. */
    public void pointHostsHere() {
        urls.forEach(System::setProperty);
    }

    /** The URL set for a property, e.g. url("api.url") = "http://localhost:40123/". */
    public String url(String property) {
        String u = urls.get(property);
        if (u == null) throw new IllegalArgumentException("no stood-in host for " + property);
        return u;
    }

    /** The requests that arrived at the host of a property, in order (a copy). */
    public List<Recorded> received(String property) {
        url(property);
        synchronized (received) {
            return new ArrayList<>(received.get(property));
        }
    }

    public static void main(String[] args) throws InterruptedException {
        LocalServer server = start();
        server.pointHostsHere();
        server.urls.forEach((k, v) -> System.out.println(k + "=" + v));
        new CountDownLatch(1).await();
    }

    private LocalServer() throws IOException {
        dataDir = findDataDir();
        broadcast = new Broadcast(this, dataDir);
        streamLink = new StreamLink(this, broadcast, dataDir);
        host(API, "/", this::api);
        host(WEB, "/", this::web);
        host(IMAGES, IMAGE_PATH, this::images);
        host(STREAMLINK, "/", streamLink::route);
        host(PLAYER_UI, UI_PATH, this::playerUi);
        host(GOVOLTE, "/", this::govolte);
        host(COLLECT, "", this::collect);
        host(DAM, "", this::dam);
    }

    private static Path findDataDir() {
        String set = System.getProperty("stubs.data");
        Path dir = Paths.get(set != null ? set : "stubs/data").toAbsolutePath();
        // Without the property, also look in the parents of the working directory.
        for (Path p = Paths.get("").toAbsolutePath().getParent(); set == null && !Files.isDirectory(dir) && p != null; p = p.getParent()) {
            dir = p.resolve("stubs/data");
        }
        if (!Files.isDirectory(dir)) throw new IllegalStateException("localserver: no data directory (set -Dstubs.data)");
        return dir;
    }

    private void host(String property, String suffix, Route route) throws IOException {
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        s.createContext("/", ex -> serve(property, ex));
        s.setExecutor(pool);
        // The server's dispatcher thread takes the daemon flag of the thread that starts it, so
        // start it from a daemon thread: a running server then does not keep the JVM alive.
        Thread starter = new Thread(s::start, "localserver-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException("interrupted while starting " + property, e);
        }
        servers.put(property, s);
        urls.put(property, "http://localhost:" + s.getAddress().getPort() + suffix);
        received.put(property, new ArrayList<>());
        routes.put(property, route);
    }

    /** http://localhost:port of a host, without a path. */
    String origin(String property) {
        return "http://localhost:" + servers.get(property).getAddress().getPort();
    }

    // ---------------------------------------------------------------- request plumbing

    interface Route {
        Reply handle(Req r) throws Exception;
    }

    static final class Req {
        String method, raw, path, body, remote;
        final Map<String, String> query = new LinkedHashMap<>();
        final Map<String, String> headers = new LinkedHashMap<>();

        String q(String name) {
            String v = query.get(name);
            return v == null || v.isEmpty() ? null : v;
        }
    }

    static final class Reply {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();
        String note;
        boolean truncate;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply json(int status, JsonElement json) {
            return new Reply(status, "application/json; charset=utf-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
        }

        static Reply text(int status, String type, String text) {
            return new Reply(status, type, text.getBytes(StandardCharsets.UTF_8));
        }

        static Reply empty(int status) {
            return new Reply(status, null, new byte[0]);
        }

        static Reply message(int status, String message) {
            return json(status, obj("success", false, "message", message));
        }

        Reply note(String note) {
            this.note = note;
            return this;
        }
    }

    private void serve(String property, HttpExchange ex) throws IOException {
        Req r = new Req();
        Reply reply;
        try {
            r.method = ex.getRequestMethod();
            String rawQuery = ex.getRequestURI().getRawQuery();
            r.raw = ex.getRequestURI().getRawPath() + (rawQuery == null ? "" : "?" + rawQuery);
            r.path = ex.getRequestURI().getPath();
            r.remote = ex.getRemoteAddress().getAddress().getHostAddress();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    int eq = pair.indexOf('=');
                    String k = eq < 0 ? pair : pair.substring(0, eq);
                    r.query.put(decode(k), eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
            ex.getRequestHeaders().forEach((k, v) -> r.headers.put(k.toLowerCase(Locale.ROOT), String.join(", ", v)));
            r.body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (received) {
                received.get(property).add(new Recorded(r.method, r.raw, new LinkedHashMap<>(r.headers), r.body));
            }
            reply = routes.get(property).handle(r);
            if (reply == null) reply = Reply.message(404, "No such path: " + r.path);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.message(500, "localserver: " + e);
        }
        System.out.println("[localserver] " + property + " " + r.method + " " + r.raw + " -> " + reply.status
                + (reply.note == null ? "" : " (" + reply.note + ")"));
        reply.headers.forEach(ex.getResponseHeaders()::set);
        if (reply.type != null) ex.getResponseHeaders().set("Content-Type", reply.type);
        OutputStream out = ex.getResponseBody();
        if (reply.truncate) {
            // Announce the whole body, send half of it, then fail: the server drops the connection.
            ex.sendResponseHeaders(reply.status, reply.body.length);
            out.write(reply.body, 0, reply.body.length / 2);
            out.flush();
            throw new IOException("localserver: body cut off on purpose");
        }
        boolean noBody = reply.body.length == 0 || "HEAD".equals(r.method) || reply.status == 204 || reply.status == 304;
        ex.sendResponseHeaders(reply.status, noBody ? -1 : reply.body.length);
        if (!noBody) out.write(reply.body);
        ex.close();
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- small hosts

    /** Broadcaster API (ServiceGenerator). */
    private Reply api(Req r) {
        if (!r.method.equals("GET")) return null;
        switch (r.path) {
            case "/notification": return broadcast.notification();
            case "/genres": return broadcast.genres("2".equals(r.q("v")));
            case "/programs/unique": return broadcast.programs();
            default: return r.path.startsWith("/guideprogram/") ? broadcast.guide(r.path.substring(14), r) : null;
        }
    }

    /** Broadcaster web host (ServiceWebGenerator). */
    private Reply web(Req r) {
        if (!r.method.equals("GET")) return null;
        if (r.path.equals("/json/slider")) return broadcast.slider(r.q("offset"));
        if (r.path.startsWith("/json/jwt/")) return streamLink.issueJwt(r.path.substring(10), r.q("ttl"));
        return null;
    }

    private static final Pattern SIZE = Pattern.compile("/c(\\d+)x(\\d+)/|/s(\\d+)/");
    private static final int[] PALETTE = {0x1f5f8b, 0x8b1f3f, 0x2f7d32, 0xb26a00, 0x5e35b1, 0x00838f, 0x6d4c41, 0x37474f};

    /** Image host: a placeholder PNG (solid colour from the name, one lighter rectangle) for any name. */
    private Reply images(Req r) {
        if (!r.path.startsWith("/image/") || r.path.endsWith("/")) return null;
        int w = 400, h = 225;
        Matcher m = SIZE.matcher(r.path);
        if (m.find()) {
            w = Integer.parseInt(m.group(1) != null ? m.group(1) : m.group(3));
            h = m.group(2) != null ? Integer.parseInt(m.group(2)) : w * 9 / 16;
        }
        String name = r.path.substring(r.path.lastIndexOf('/') + 1);
        int color = PALETTE[Math.floorMod(name.hashCode(), PALETTE.length)];
        Reply reply = new Reply(200, "image/png", png(Math.max(1, Math.min(w, 1920)), Math.max(1, Math.min(h, 1080)), color));
        reply.headers.put("Cache-Control", "max-age=3600");
        return reply;
    }

    /** A w by h PNG in colour rgb with a lighter centre. */
    static byte[] png(int w, int h, int rgb) {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, w, h);
        g.setColor(new Color(rgb | 0x808080));
        g.fillRect(w / 4, h / 4, 3 * w / 4 - w / 4, 3 * h / 4 - h / 4);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** Player UI file host: files from data/player-ui with an ETag; If-None-Match on it gives 304. */
    private Reply playerUi(Req r) throws Exception {
        if (!r.path.startsWith(UI_PATH) || !(r.method.equals("GET") || r.method.equals("HEAD"))) return null;
        String name = r.path.substring(UI_PATH.length());
        Path file = dataDir.resolve("player-ui").resolve(name).normalize();
        if (name.isEmpty() || name.contains("/") || !Files.isRegularFile(file)) return null;
        byte[] content = Files.readAllBytes(file);
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(content);
        StringBuilder etag = new StringBuilder("\"");
        for (int i = 0; i < 8; i++) etag.append(String.format("%02x", hash[i]));
        etag.append('"');
        String tag = etag.toString();
        String ifNoneMatch = r.headers.get("if-none-match");
        boolean match = false;
        if (ifNoneMatch != null) {
            for (String t : ifNoneMatch.split(",")) {
                t = t.trim();
                if (t.startsWith("W/")) t = t.substring(2);
                if (t.equals("*") || t.equals(tag) || ("\"" + t + "\"").equals(tag)) match = true;
            }
        }
        Reply reply = match ? Reply.empty(304)
                : new Reply(200, name.endsWith(".js") ? "application/javascript" : name.endsWith(".css") ? "text/css" : "application/octet-stream", content);
        reply.headers.put("ETag", tag);
        return reply;
    }

    /** Tag SDK collector: POST mob-event?p=<partyId> with one JSON event. */
    private Reply govolte(Req r) {
        if (!r.path.equals("/mob-event")) return null;
        if (!r.method.equals("POST")) return Reply.message(405, "POST only");
        if (r.q("p") == null) return Reply.message(400, "missing party id (p)");
        JsonObject event = parseObject(r.body);
        if (event == null) return Reply.message(400, "body is not a JSON object");
        return Reply.empty(204).note("event_type=" + str(event, "event_type", "?") + " p=" + r.q("p"));
    }

    /** Analytics collect domain: POST event?s=<site>&idclient=<visitor> with {"events":[{"name":..,"data":{..}}]}. */
    private Reply collect(Req r) {
        if (!r.path.equals("/event")) return null;
        if (!r.method.equals("POST")) return Reply.message(405, "POST only");
        if (r.q("s") == null || r.q("idclient") == null) return Reply.message(400, "missing s or idclient");
        JsonObject body = parseObject(r.body);
        if (body == null || !body.has("events") || !body.get("events").isJsonArray()) {
            return Reply.message(400, "body must be {\"events\":[...]}");
        }
        List<String> names = new ArrayList<>();
        for (JsonElement e : body.getAsJsonArray("events")) {
            names.add(e.isJsonObject() ? str(e.getAsJsonObject(), "name", "?") : "?");
        }
        return Reply.empty(204).note("site=" + r.q("s") + " events=" + names);
    }

    /** DAM id endpoint: GET /?cs_fpid=<id>&vendor=at. */
    private Reply dam(Req r) {
        if (!r.path.equals("/") || !r.method.equals("GET")) return null;
        if (r.q("cs_fpid") == null) return Reply.message(400, "missing cs_fpid");
        return Reply.empty(200).note("cs_fpid=" + r.q("cs_fpid") + " vendor=" + r.q("vendor"));
    }

    // ---------------------------------------------------------------- JSON helpers

    /** A JSON object from key/value pairs; values may be String, Number, Boolean, JsonElement or null. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            JsonElement e = v == null ? JsonNull.INSTANCE
                    : v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v)
                    : new JsonPrimitive(v.toString());
            o.add((String) kv[i], e);
        }
        return o;
    }

    static JsonObject readJson(Path file) throws IOException {
        return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
    }

    static JsonObject parseObject(String text) {
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String str(JsonObject o, String key, String fallback) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? fallback : e.getAsString();
    }

    static long now() {
        return Instant.now().getEpochSecond();
    }
}
