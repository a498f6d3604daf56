/*
 * Part of the local stand-in for the broadcaster's servers (see LocalServer): the broadcaster API
 * and web host data. Genres, programmes, notification and the home slider come from the data
 * files; the guide is computed from a weekly schedule template around the current time, in the
 * time zone the request asks for.
 *
 * Guide path, as the app's callers build it: guideprogram/{tz}/{offset}/{dstOffset}/{A}/{B}
 * (tz may span several segments). The callers read the answer like this: Live (A=1, B=2) takes
 * past[0] as the programme on air and future as "next"; Gids (500/500) reverses past and marks its
 * last item live; Home and Gemist (60/0, 500/0) use past only. So here A = how many items of
 * "past" (the one on air first, then older ones, newest first) and B = how many items of "future"
 * (soonest first); offset skips that many items of each list. Filters: ?genre= (a genre key of
 * the programme) and ?program= (title, slug or id).
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Path;
import java.time.DateTimeException;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static localserver.LocalServer.obj;
import static localserver.LocalServer.str;

final class Broadcast {
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter PRODUCT_TIME = DateTimeFormatter.ofPattern("yyyyMMddHHmm").withZone(ZoneOffset.UTC);
    private static final String[] RIGHTS = {"win_small", "win_broad", "mpeg_small", "mpeg_broad"};

    private final LocalServer server;
    final ZoneId zone;
    private final int daysBack, daysAhead;
    private final Map<String, JsonObject> programs = new LinkedHashMap<>();
    private final Map<DayOfWeek, List<Slot>> week = new EnumMap<>(DayOfWeek.class);
    private final JsonArray genres;
    private final JsonObject slider, notification;
    private final long notificationDate;

    private static final class Slot {
        final LocalTime start;
        final JsonObject program;
        final int minutes;

        Slot(LocalTime start, JsonObject program, int minutes) {
            this.start = start;
            this.program = program;
            this.minutes = minutes;
        }
    }

    /** One broadcast of a programme. */
    static final class Airing {
        final Instant start, end;
        final JsonObject program;

        Airing(Instant start, Instant end, JsonObject program) {
            this.start = start;
            this.end = end;
            this.program = program;
        }

        /** The catch-up asset id of this airing: <product>_<yyyyMMddHHmm in UTC>. */
        String productId() {
            return str(program, "product", "") + "_" + PRODUCT_TIME.format(start);
        }

        String title() {
            return str(program, "title", "");
        }

        String episodeTitle() {
            JsonArray eps = program.getAsJsonArray("episodes");
            if (eps == null || eps.size() == 0) return title();
            return eps.get((int) Math.floorMod(start.getEpochSecond() / 3600, (long) eps.size())).getAsString();
        }

        String episodeImage() {
            return str(program, "image", "") + "-" + PRODUCT_TIME.format(start).substring(0, 8);
        }

        /** Catch-up is offered from the start of the airing until catchup_days after its end. */
        boolean inCatchupWindow(Instant now) {
            long days = program.has("catchup_days") ? program.get("catchup_days").getAsLong() : 0;
            return !start.isAfter(now) && end.plus(Duration.ofDays(days)).isAfter(now);
        }

        String right(String field) {
            return str(program.getAsJsonObject("catchup"), field, "");
        }

        boolean hasRights() {
            for (String f : RIGHTS) if (!right(f).isEmpty()) return true;
            return false;
        }

        boolean netherlandsOnly() {
            for (String f : RIGHTS) if (!right(f).equals("nl")) return false;
            return true;
        }
    }

    Broadcast(LocalServer server, Path dir) throws IOException {
        this.server = server;
        for (JsonElement e : LocalServer.readJson(dir.resolve("programs.json")).getAsJsonArray("programs")) {
            JsonObject p = e.getAsJsonObject();
            if (!p.has("slug")) p.addProperty("slug", str(p, "title", "").toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", ""));
            programs.put(p.get("id").getAsString(), p);
        }
        JsonObject schedule = LocalServer.readJson(dir.resolve("schedule.json"));
        zone = ZoneId.of(schedule.get("zone").getAsString());
        daysBack = schedule.get("days_back").getAsInt();
        daysAhead = schedule.get("days_ahead").getAsInt();
        JsonObject w = schedule.getAsJsonObject("week");
        for (DayOfWeek d : DayOfWeek.values()) {
            JsonElement e = w.get(d.name().toLowerCase(Locale.ROOT));
            for (int hops = 0; e != null && e.isJsonPrimitive() && hops < 7; hops++) e = w.get(e.getAsString());
            if (e == null || !e.isJsonArray()) throw new IllegalStateException("schedule.json: no slots for " + d);
            List<Slot> slots = new ArrayList<>();
            for (JsonElement s : e.getAsJsonArray()) {
                JsonArray a = s.getAsJsonArray();
                JsonObject p = programs.get(a.get(1).getAsString());
                if (p == null) throw new IllegalStateException("schedule.json: unknown programme " + a.get(1));
                slots.add(new Slot(LocalTime.parse(a.get(0).getAsString()), p, a.get(2).getAsInt()));
            }
            week.put(d, slots);
        }
        genres = LocalServer.readJson(dir.resolve("genres.json")).getAsJsonArray("genres");
        slider = LocalServer.readJson(dir.resolve("slider.json"));
        notification = LocalServer.readJson(dir.resolve("notification.json"));
        notificationDate = LocalServer.now() - 60L * notification.get("minutes_ago").getAsLong();
        // The template should cover every minute exactly once; say so if it does not.
        Instant now = Instant.now();
        Airing prev = null;
        for (Airing a : airings(now.minus(Duration.ofDays(8)), now.plus(Duration.ofDays(8)))) {
            if (prev != null && !prev.end.equals(a.start)) {
                System.err.println("[localserver] schedule.json: gap or overlap between " + prev.end + " and " + a.start);
            }
            prev = a;
        }
    }

    /** Airings that overlap [from, to), in order of start. */
    List<Airing> airings(Instant from, Instant to) {
        List<Airing> out = new ArrayList<>();
        LocalDate last = LocalDate.ofInstant(to, zone);
        for (LocalDate day = LocalDate.ofInstant(from, zone).minusDays(1); !day.isAfter(last); day = day.plusDays(1)) {
            for (Slot s : week.get(day.getDayOfWeek())) {
                Instant start = day.atTime(s.start).atZone(zone).toInstant();
                Instant end = start.plus(Duration.ofMinutes(s.minutes));
                if (end.isAfter(from) && start.isBefore(to)) out.add(new Airing(start, end, s.program));
            }
        }
        out.sort(Comparator.comparing(a -> a.start));
        return out;
    }

    /** The airing a catch-up asset id names, or null when the schedule has no such airing. */
    Airing findAiring(String productId) {
        int cut = productId.lastIndexOf('_');
        if (cut < 0) return null;
        Instant start;
        try {
            start = Instant.from(PRODUCT_TIME.parse(productId.substring(cut + 1)));
        } catch (DateTimeParseException e) {
            return null;
        }
        for (Airing a : airings(start, start.plusSeconds(1))) {
            if (a.start.equals(start) && a.productId().equals(productId)) return a;
        }
        return null;
    }

    Airing onAir(Instant now) {
        List<Airing> list = airings(now, now.plusSeconds(1));
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    // ---------------------------------------------------------------- routes

    LocalServer.Reply guide(String rest, LocalServer.Req r) {
        String[] seg = rest.split("/");
        int n = seg.length;
        if (n < 5) return LocalServer.Reply.message(400, "expected guideprogram/{tz}/{offset}/{dstOffset}/{limit}/{past}");
        int offset, dst, pastCount, futureCount;
        try {
            offset = Integer.parseInt(seg[n - 4]);
            dst = Integer.parseInt(seg[n - 3]);
            pastCount = Integer.parseInt(seg[n - 2]);
            futureCount = Integer.parseInt(seg[n - 1]);
        } catch (NumberFormatException e) {
            return LocalServer.Reply.message(400, "offset, dstOffset, limit and past must be numbers");
        }
        String tzName = String.join("/", java.util.Arrays.copyOfRange(seg, 0, n - 4));
        ZoneId tz;
        try {
            tz = ZoneId.of(tzName);
        } catch (DateTimeException e) {
            try {
                tz = ZoneOffset.ofTotalSeconds(dst); // unknown zone id: fall back to the offset the client sent
            } catch (DateTimeException e2) {
                return LocalServer.Reply.message(400, "unknown time zone " + tzName);
            }
        }
        String genre = r.q("genre"), program = r.q("program");
        Instant now = Instant.now();
        List<Airing> past = new ArrayList<>(), future = new ArrayList<>();
        for (Airing a : airings(now.minus(Duration.ofDays(daysBack)), now.plus(Duration.ofDays(daysAhead)))) {
            if (genre != null && !hasGenre(a.program, genre)) continue;
            if (program != null && !matchesProgram(a.program, program.trim())) continue;
            (a.start.isAfter(now) ? future : past).add(a);
        }
        Collections.reverse(past); // on air first, then older
        JsonArray pastJson = new JsonArray(), futureJson = new JsonArray();
        for (int i = Math.max(0, offset); i < past.size() && pastJson.size() < pastCount; i++) pastJson.add(guideItem(past.get(i), tz, now));
        for (int i = Math.max(0, offset); i < future.size() && futureJson.size() < futureCount; i++) futureJson.add(guideItem(future.get(i), tz, now));
        return LocalServer.Reply.json(200, obj("success", true, "guideprogram", obj("past", pastJson, "future", futureJson)))
                .note("tz=" + tz + " past=" + pastJson.size() + " future=" + futureJson.size());
    }

    private static boolean hasGenre(JsonObject p, String genre) {
        for (JsonElement g : p.getAsJsonArray("genres")) if (g.getAsString().equalsIgnoreCase(genre)) return true;
        return false;
    }

    private static boolean matchesProgram(JsonObject p, String q) {
        return q.equalsIgnoreCase(str(p, "title", "")) || q.equalsIgnoreCase(str(p, "slug", "")) || q.equals(str(p, "id", ""));
    }

    private static String genreNames(JsonObject p) {
        List<String> names = new ArrayList<>();
        for (JsonElement g : p.getAsJsonArray("genres")) names.add(g.getAsString());
        return String.join(",", names);
    }

    /** One guide entry with the keys of the app's Past/Future models. */
    private JsonObject guideItem(Airing a, ZoneId tz, Instant now) {
        JsonObject p = a.program;
        // Catch-up fields are filled only while the airing is in its catch-up window.
        boolean open = a.inCatchupWindow(now);
        String title = a.title(), synopsis = str(p, "synopsis", ""), pid = a.productId();
        JsonObject item = obj(
                "id", (int) (a.start.getEpochSecond() / 60),
                "ProgramURL", "programma/" + str(p, "slug", ""),
                "programId", str(p, "id", ""),
                "ProductID", pid,
                "PublishedStartTime", DATE.format(a.start.atZone(tz)),
                "PublishedEndTime", DATE.format(a.end.atZone(tz)),
                "BasicDescription_Title", title,
                "SeriesID", str(p, "product", ""),
                "MediaLocator", pid,
                "EpisodeTitle", a.episodeTitle(),
                "Synopsis", synopsis,
                "Broadcaster_code", str(p, "broadcaster", ""),
                "Genre_Name", genreNames(p),
                "CreditsItem", "");
        for (String f : RIGHTS) item.addProperty(f, open ? a.right(f) : "");
        item.add("slug", p.get("slug"));
        item.addProperty("image", str(p, "image", ""));
        item.addProperty("title_edited", title);
        item.addProperty("visible", 1);
        item.addProperty("Synopsis_edited", synopsis);
        item.addProperty("poms_media", a.episodeImage());
        item.addProperty("poms_series_media", str(p, "image", ""));
        return item;
    }

    /** A programme with the keys of the app's Program model; start/end from the given airing. */
    private JsonObject programJson(JsonObject p, Airing a, ZoneId tz) {
        JsonArray g = p.getAsJsonArray("genres");
        return obj("id", str(p, "id", ""), "title", str(p, "title", ""), "synopsis", str(p, "synopsis", ""),
                "productID", str(p, "product", ""), "genres", genreNames(p), "slug", str(p, "slug", ""),
                "image", str(p, "image", ""), "genre", g.size() > 0 ? g.get(0).getAsString() : "",
                "start", a == null ? null : DATE.format(a.start.atZone(tz)),
                "end", a == null ? null : DATE.format(a.end.atZone(tz)),
                "credit", "", "broadcast", str(p, "broadcaster", ""),
                "poms_media", a == null ? str(p, "image", "") : a.episodeImage(),
                "poms_series_media", str(p, "image", ""));
    }

    LocalServer.Reply notification() {
        return LocalServer.Reply.json(200, obj("show", notification.get("show").getAsBoolean(),
                "modification_date", notificationDate, "message", str(notification, "message", ""),
                "link", str(notification, "link", "")));
    }

    LocalServer.Reply genres(boolean v2) {
        if (!v2) return LocalServer.Reply.json(200, genres.get(0)); // the old single-genre shape
        return LocalServer.Reply.json(200, obj("success", true, "genres", genres)).note(genres.size() + " genres");
    }

    /** Programmes that are on the schedule, by title, each with its next airing (schedule time zone). */
    LocalServer.Reply programs() {
        Instant now = Instant.now();
        Map<String, Airing> next = new LinkedHashMap<>();
        for (Airing a : airings(now, now.plus(Duration.ofDays(7)))) next.putIfAbsent(str(a.program, "id", ""), a);
        List<Airing> list = new ArrayList<>(next.values());
        list.sort(Comparator.comparing(Airing::title, String.CASE_INSENSITIVE_ORDER));
        JsonArray out = new JsonArray();
        for (Airing a : list) out.add(programJson(a.program, a, zone));
        return LocalServer.Reply.json(200, obj("success", true, "programs", out)).note(out.size() + " programmes");
    }

    /** Home slider: the next airing of each featured programme, soonest first. */
    LocalServer.Reply slider(String offsetParam) {
        ZoneId tz = zone;
        try {
            if (offsetParam != null) tz = ZoneOffset.ofTotalSeconds(Integer.parseInt(offsetParam));
        } catch (RuntimeException e) {
            return LocalServer.Reply.message(400, "offset must be seconds from UTC");
        }
        Instant now = Instant.now();
        List<String> featured = new ArrayList<>();
        for (JsonElement e : slider.getAsJsonArray("featured")) featured.add(e.getAsString());
        Map<String, Airing> next = new LinkedHashMap<>();
        for (Airing a : airings(now, now.plus(Duration.ofDays(daysAhead)))) {
            String id = str(a.program, "id", "");
            if (featured.isEmpty() || featured.contains(id)) next.putIfAbsent(id, a);
        }
        JsonArray items = new JsonArray();
        String image = server.url(LocalServer.IMAGES), large = server.origin(LocalServer.IMAGES) + "/image/s800/c800x450/";
        for (Airing a : next.values()) {
            if (items.size() >= slider.get("count").getAsInt()) break;
            String name = str(a.program, "image", "");
            items.add(obj("title", a.title(), "mobile", image + name, "tablet", large + name,
                    "datetime", DATE.format(a.start.atZone(tz)), "program", programJson(a.program, a, tz)));
        }
        return LocalServer.Reply.json(200, obj("success", true, "items", items)).note(items.size() + " items");
    }
}
