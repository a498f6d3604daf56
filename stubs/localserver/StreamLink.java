/*
 * Part of the local stand-in for the broadcaster's servers (see LocalServer): the JWT per asset
 * (web host, json/jwt/{assetId}) and the stream link service (POST stream-link), plus the files a
 * stream link points at on the same host (stream manifests, subtitles, a VAST pre-roll ad).
 *
 * The JWT is this server's own protocol: HS256 over {"mid": asset id, "iat", "exp", "iss"}, signed
 * with a random key per process. The stream link checks it, reads "mid" and answers the
 * StreamLinkDTO JSON the player library parses, or an error status with a body its
 * StreamLinkErrorResponseMapper reads: {"status": n, "body": text} or {"message": text}.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.Base64;

import static localserver.LocalServer.Reply;
import static localserver.LocalServer.Req;
import static localserver.LocalServer.obj;
import static localserver.LocalServer.str;

/**
 * Answers the stream link host. issueJwt signs header.payload with HMAC-SHA256 under the key drawn
 * in the constructor, and verify recomputes that HMAC, so a token only passes in the process that
 * issued it. streamLink checks the Authorization token first, then the profile, then the error
 * entries in assets.json for that asset id, then the live table, and only then the airing checks
 * in this order: not found (404), not yet aired (412), no rights (404), outside the catch-up
 * window (410), Netherlands only (451). answer builds its stream, subtitle and ad URLs on this
 * same host, which route then serves through stream, subtitles and vast.
 */
final class StreamLink {
    private static final Base64.Encoder B64 = Base64.getUrlEncoder().withoutPadding();
    private static final Base64.Decoder B64D = Base64.getUrlDecoder();

    private final LocalServer server;
    private final Broadcast broadcast;
    private final JsonObject data, live, errors;
    private final byte[] key = new byte[32];

    StreamLink(LocalServer server, Broadcast broadcast, Path dir) throws IOException {
        this.server = server;
        this.broadcast = broadcast;
        data = LocalServer.readJson(dir.resolve("assets.json"));
        live = data.getAsJsonObject("live");
        errors = data.getAsJsonObject("errors");
        new SecureRandom().nextBytes(key);
    }

    // ---------------------------------------------------------------- JWT

    /** json/jwt/{assetId}: {"token": jwt}. ?ttl=<seconds> (may be negative) sets the lifetime, for tests. */
    Reply issueJwt(String assetId, String ttlParam) {
        if (assetId.isEmpty() || assetId.contains("/")) return Reply.message(400, "expected json/jwt/{assetId}");
        long ttl;
        try {
            ttl = ttlParam != null ? Long.parseLong(ttlParam) : data.get("jwt_seconds").getAsLong();
        } catch (NumberFormatException e) {
            return Reply.message(400, "ttl must be seconds");
        }
        long now = LocalServer.now();
        String header = b64(obj("alg", "HS256", "typ", "JWT"));
        String payload = b64(obj("mid", assetId, "iat", now, "exp", now + ttl, "iss", "localserver"));
        String token = header + "." + payload + "." + B64.encodeToString(hmac(header + "." + payload));
        return Reply.json(200, obj("token", token)).note("mid=" + assetId);
    }

    private static String b64(JsonObject o) {
        return B64.encodeToString(LocalServer.GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private byte[] hmac(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The claims of a valid token; otherwise null, with the reason in why[0]. */
    private JsonObject verify(String token, String[] why) {
        if (token == null || token.isBlank()) {
            why[0] = "missing";
            return null;
        }
        if (token.regionMatches(true, 0, "Bearer ", 0, 7)) token = token.substring(7).trim();
        String[] parts = token.split("\\.");
        try {
            if (parts.length == 3
                    && "HS256".equals(str(LocalServer.parseObject(new String(B64D.decode(parts[0]), StandardCharsets.UTF_8)), "alg", null))
                    && MessageDigest.isEqual(hmac(parts[0] + "." + parts[1]), B64D.decode(parts[2]))) {
                JsonObject claims = LocalServer.parseObject(new String(B64D.decode(parts[1]), StandardCharsets.UTF_8));
                if (claims == null || str(claims, "mid", null) == null || !claims.has("exp")) {
                    why[0] = "invalid";
                    return null;
                }
                if (claims.get("exp").getAsLong() <= LocalServer.now()) {
                    why[0] = "expired";
                    return null;
                }
                return claims;
            }
        } catch (RuntimeException ignored) {
            // not base64 / not JSON: invalid
        }
        why[0] = "invalid";
        return null;
    }

    // ---------------------------------------------------------------- routes on the stream link host

    Reply route(Req r) {
        String p = r.path;
        if (p.equals("/stream-link")) return r.method.equals("POST") ? streamLink(r) : Reply.message(405, "POST only");
        if (p.startsWith("/streams/")) return stream(p.substring(9));
        if (p.startsWith("/subtitles/") && p.endsWith(".vtt")) return subtitles(p.substring(11, p.length() - 4));
        if (p.equals("/ads/vast.xml")) return vast(r);
        if (p.equals("/ads/preroll.mp4")) return Reply.text(200, "video/mp4", "placeholder pre-roll media");
        if (p.equals("/ads/track")) return Reply.empty(204).note("ad event " + r.q("e"));
        return null;
    }

    private Reply streamLink(Req r) {
        String[] why = new String[1];
        JsonObject claims = verify(r.headers.get("authorization"), why);
        if (claims == null) {
            return why[0].equals("expired") ? error(403, "status", "Token expired") : error(401, "message", "Token " + why[0]);
        }
        String mid = claims.get("mid").getAsString();
        JsonObject request = LocalServer.parseObject(r.body);
        if (request == null) return error(400, "message", "Request body must be a JSON object");
        String profile = str(request, "profileName", "dash").toLowerCase(java.util.Locale.ROOT);
        String drmType = str(request, "drmType", "");
        String ext;
        switch (profile) {
            case "dash": ext = ".mpd"; break;
            case "hls": ext = ".m3u8"; break;
            case "smooth": ext = ".ism/manifest"; break;
            case "progressive": ext = ".mp4"; break;
            default: return error(415, "status", "Profile " + profile + " is not available in this player").note("mid=" + mid);
        }
        if (errors.has(mid)) {
            JsonObject e = errors.getAsJsonObject(mid);
            return error(e.get("status").getAsInt(), str(e, "shape", "status"), str(e, "text", "")).note("mid=" + mid);
        }
        JsonObject sterData = request.has("ster") && request.get("ster").isJsonObject() ? request.getAsJsonObject("ster") : null;
        Instant now = Instant.now();
        if (live.has(mid)) {
            JsonObject l = live.getAsJsonObject(mid);
            Broadcast.Airing on = broadcast.onAir(now);
            String channel = str(l, "channel", mid);
            return answer(mid, profile, ext, drmType, true, l.has("dvr") && l.get("dvr").getAsBoolean(), null,
                    on == null ? channel : channel + ": " + on.title(), on == null ? "" : str(on.program, "synopsis", ""),
                    str(l, "poster", ""), str(l, "broadcaster", ""), null, null,
                    flag(l, "preroll"), sterData, r.remote).note("mid=" + mid + " live");
        }
        Broadcast.Airing a = broadcast.findAiring(mid);
        if (a == null) return error(404, "status", "Asset " + mid + " not found").note("mid=" + mid);
        if (a.start.isAfter(now)) {
            return error(412, "status", "Available after the broadcast of " + Broadcast.DATE.format(a.start.atZone(broadcast.zone))).note("mid=" + mid);
        }
        if (!a.hasRights()) return error(404, "status", "No catch-up for " + a.title()).note("mid=" + mid);
        if (!a.inCatchupWindow(now)) return error(410, "status", "No longer available").note("mid=" + mid);
        if (a.netherlandsOnly() && !"nl".equalsIgnoreCase(str(data, "viewer_country", ""))) {
            return error(451, "status", "Only available in the Netherlands").note("mid=" + mid);
        }
        JsonObject p = a.program;
        return answer(mid, profile, ext, drmType, false, false, a.end.toEpochMilli() - a.start.toEpochMilli(),
                a.title() + (a.episodeTitle().equals(a.title()) ? "" : " - " + a.episodeTitle()), str(p, "synopsis", ""),
                a.episodeImage(), str(p, "broadcaster", ""), str(p, "age_rating", null), p.getAsJsonArray("nicam"),
                flag(data, "preroll"), sterData, r.remote).note("mid=" + mid + " catch-up");
    }

    private static boolean flag(JsonObject o, String key) {
        return o.has(key) && o.get(key).getAsBoolean();
    }

    /** A StreamLinkDTO: stream, metadata, assets, user (JSON names as in the *JsonAdapter classes). */
    private Reply answer(String mid, String profile, String ext, String drmType, boolean isLive, boolean dvr, Long durationMs,
                         String title, String description, String poster, String broadcaster, String ageRating,
                         JsonArray nicam, boolean preroll, JsonObject ster, String remote) {
        String base = server.url(LocalServer.STREAMLINK), id = enc(mid);
        long drmExp = LocalServer.now() + data.get("drm_seconds").getAsLong();
        String drmToken = "drm." + B64.encodeToString((mid + "|" + drmType + "|" + drmExp).getBytes(StandardCharsets.UTF_8))
                + "." + B64.encodeToString(hmac("drm|" + mid + "|" + drmType + "|" + drmExp));
        JsonObject stream = obj("streamURL", base + "streams/" + id + ext, "drmToken", drmToken, "drmExpirationInSeconds", drmExp,
                "streamProfile", profile, "isLiveStream", isLive, "hasDvrWindow", dvr, "avType", "video");
        JsonObject metadata = obj("prid", mid, "sourceIP", remote, "duration", durationMs, "description", description,
                "nicam", nicam, "ageRating", ageRating, "broadcaster", broadcaster, "title", title,
                "poster", server.url(LocalServer.IMAGES) + poster);
        JsonArray subtitles = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("subtitles")) {
            String iso = str(e.getAsJsonObject(), "iso", "nl");
            subtitles.add(obj("location", base + "subtitles/" + id + "." + iso + ".vtt", "name", str(e.getAsJsonObject(), "name", iso), "iso", iso));
        }
        String adTag = !preroll ? null : base + "ads/vast.xml?mid=" + id + "&live=" + isLive
                + (ster == null ? "" : "&site=" + enc(str(ster, "site", "")) + "&device=" + enc(str(ster, "deviceType", "")));
        JsonObject assets = obj("subtitles", subtitles, "scrubbingThumbnail", null, "preroll", adTag);
        return Reply.json(200, obj("stream", stream, "metadata", metadata, "assets", assets,
                "user", obj("type", str(data, "user_type", "anonymous"))));
    }

    /** An error answer in one of the shapes the library's error mapper reads (or deliberately cannot). */
    private static Reply error(int status, String shape, String text) {
        switch (shape) {
            case "message":
                return Reply.json(status, obj("message", text));
            case "unreadable":
                return Reply.text(status, "text/html", "<html><body><h1>" + status + "</h1>Upstream failure</body></html>");
            case "truncated":
                Reply cut = Reply.json(status, obj("status", status, "body", "This body is cut off halfway on purpose."));
                cut.truncate = true;
                return cut;
            default:
                return Reply.json(status, obj("status", status, "body", text));
        }
    }

    /** Known asset (live or a catch-up airing): a tiny manifest of the asked type. */
    private Reply stream(String file) {
        String[] exts = {".mpd", ".m3u8", ".ism/manifest", ".mp4"};
        for (String ext : exts) {
            if (!file.endsWith(ext)) continue;
            String mid = file.substring(0, file.length() - ext.length());
            boolean isLive = live.has(mid);
            Broadcast.Airing a = isLive ? null : broadcast.findAiring(mid);
            if (!isLive && a == null) return null;
            long seconds = isLive ? 0 : (a.end.getEpochSecond() - a.start.getEpochSecond());
            switch (ext) {
                case ".mpd":
                    return Reply.text(200, "application/dash+xml", "<?xml version=\"1.0\"?>\n<MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" type=\""
                            + (isLive ? "dynamic" : "static\" mediaPresentationDuration=\"PT" + seconds + "S")
                            + "\" profiles=\"urn:mpeg:dash:profile:isoff-live:2011\" minBufferTime=\"PT2S\"><!-- " + mid + " --></MPD>\n");
                case ".m3u8":
                    return Reply.text(200, "application/vnd.apple.mpegurl", "#EXTM3U\n#EXT-X-VERSION:3\n# " + mid + "\n"
                            + (isLive ? "" : "#EXT-X-PLAYLIST-TYPE:VOD\n#EXT-X-ENDLIST\n"));
                default:
                    return Reply.text(200, ext.equals(".mp4") ? "video/mp4" : "application/vnd.ms-sstr+xml", "placeholder media for " + mid);
            }
        }
        return null;
    }

    private Reply subtitles(String name) {
        int dot = name.lastIndexOf('.');
        String mid = dot < 0 ? name : name.substring(0, dot);
        Broadcast.Airing a = broadcast.findAiring(mid);
        if (a == null && !live.has(mid)) return null;
        String title = a == null ? str(live.getAsJsonObject(mid), "channel", mid) : a.title();
        return Reply.text(200, "text/vtt", "WEBVTT\n\n00:00:00.000 --> 00:00:04.000\n" + title + "\n\n00:00:04.000 --> 00:00:08.000\n(ondertiteling)\n");
    }

    private Reply vast(Req r) {
        String base = server.url(LocalServer.STREAMLINK), mid = enc(r.q("mid") == null ? "" : r.q("mid"));
        String track = base + "ads/track?mid=" + mid + "&e=";
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<VAST version=\"3.0\"><Ad id=\"local-preroll\"><InLine>"
                + "<AdSystem>localserver</AdSystem><AdTitle>Pre-roll</AdTitle>"
                + "<Impression><![CDATA[" + track + "impression]]></Impression>"
                + "<Creatives><Creative><Linear><Duration>00:00:10</Duration><TrackingEvents>"
                + "<Tracking event=\"start\"><![CDATA[" + track + "start]]></Tracking>"
                + "<Tracking event=\"complete\"><![CDATA[" + track + "complete]]></Tracking></TrackingEvents>"
                + "<MediaFiles><MediaFile delivery=\"progressive\" type=\"video/mp4\" width=\"640\" height=\"360\">"
                + "<![CDATA[" + base + "ads/preroll.mp4]]></MediaFile></MediaFiles></Linear></Creative></Creatives>"
                + "</InLine></Ad></VAST>\n";
        return Reply.text(200, "application/xml", xml);
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }
}
