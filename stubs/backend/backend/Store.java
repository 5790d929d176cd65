package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * Data store of the back-end stand-in (stubs/backend), a stand-in for the app's web-service back end.
 * It is loaded from the seed file (seed.json) at each start: seed entries stay Gson objects, with their
 * relative times turned into absolute ones, and everything the app changes (sessions, tokens, reminders,
 * ratings, purchases, plans, payments, logger events, feedback, one-time codes) lives here in memory.
 * It also holds the JSON and date helpers the other classes of the stand-in use.
 */
final class Store {
    static final String ISO = "yyyy-MM-dd'T'HH:mm:ss'Z'", SQL = "yyyy-MM-dd HH:mm:ss", DAY = "yyyy-MM-dd";
    static final long MIN = 60_000L, DAY_MS = 86_400_000L;

    final Path dir;
    final String base;
    /** Load time, to the minute: every seed offset counts from it. */
    final long t0;
    final JsonObject seed, bu;
    final Map<String, JsonObject> consumers = new LinkedHashMap<>(), shows = new LinkedHashMap<>(), seasons = new LinkedHashMap<>(),
            episodes = new LinkedHashMap<>(), events = new LinkedHashMap<>(), products = new LinkedHashMap<>(), countries = new LinkedHashMap<>();
    final List<JsonObject> airings = new ArrayList<>();
    final Set<String> streams = new HashSet<>();
    final String anonToken = "anon-" + Long.toHexString(Double.doubleToLongBits(Math.random()));

    final List<JsonObject> sessions = new ArrayList<>(), reminders = new ArrayList<>(), ratings = new ArrayList<>(),
            purchases = new ArrayList<>(), payments = new ArrayList<>(), logs = new ArrayList<>(), feedback = new ArrayList<>();
    /** token → {token, cid, ccid, session (or "" while the device limit holds it back)} */
    final Map<String, JsonObject> tokens = new HashMap<>();
    /** email (lower case) → {otp, expires} */
    final Map<String, JsonObject> otps = new HashMap<>();
    private int seq = 5000;

    Store(Path seedFile, String base) throws IOException {
        this.dir = seedFile.toAbsolutePath().getParent();
        this.base = base;
        this.t0 = System.currentTimeMillis() / MIN * MIN;
        seed = JsonParser.parseString(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8)).getAsJsonObject();
        bu = seed.getAsJsonObject("business_unit");
        for (JsonObject c : list(seed, "countries")) countries.put(s(c, "country_id"), c);
        for (JsonObject p : list(seed, "products")) {
            p.addProperty("start_ms", days(p, "start_days"));
            p.addProperty("end_ms", days(p, "end_days"));
            products.put(s(p, "id"), p);
        }
        for (JsonObject sh : list(seed, "shows")) {
            shows.put(s(sh, "id"), sh);
            streams.add(s(sh, "id") + "-trailer");
            for (JsonObject se : list(sh, "seasons")) {
                se.addProperty("show", s(sh, "id"));
                seasons.put(s(se, "id"), se);
                for (JsonObject ep : list(se, "episodes")) {
                    ep.addProperty("show", s(sh, "id"));
                    ep.addProperty("season", s(se, "id"));
                    ep.addProperty("season_no", s(se, "no"));
                    ep.addProperty("aired_ms", days(ep, "aired_days"));
                    episodes.put(s(ep, "id"), ep);
                    streams.add(s(ep, "id"));
                }
            }
        }
        for (JsonObject ev : list(seed, "events")) {
            long start = t0 + ev.get("start_minutes").getAsLong() * MIN;
            ev.addProperty("start_ms", start);
            ev.addProperty("end_ms", start + i(ev, "duration") * MIN);
            events.put(s(ev, "id"), ev);
            for (String kind : new String[]{"-live", "-replay", "-trailer"}) streams.add(s(ev, "id") + kind);
        }
        for (JsonObject ch : list(seed, "channels")) streams.add(s(ch, "id"));
        for (JsonObject pr : list(seed, "promos")) for (JsonObject v : list(pr, "videos")) if (v.has("stream")) streams.add(s(v, "stream"));
        buildGuide();
        tokens.put(anonToken, o("token", anonToken, "cid", "0", "ccid", "0", "device", "", "session", "anonymous"));
        for (JsonObject c : list(seed, "consumers")) {
            consumers.put(s(c, "cid"), c);
            JsonObject sub = c.getAsJsonObject("subscription");
            sub.addProperty("start_ms", days(sub, "start_days"));
            sub.addProperty("end_ms", days(sub, "end_days"));
            sub.addProperty("status", "Active");
            sub.addProperty("last_payment_ms", 0L);
            for (JsonObject pay : list(c, "payments")) addPayment(c, s(pay, "product"), s(pay, "amount"), days(pay, "days"));
        }
        for (JsonObject r : list(seed, "ratings")) setRating(s(r, "consumer"), s(r, "show"), r.get("rating").getAsFloat());
    }

    /** Guide airings: the daily slots of the seed, from yesterday (UTC) for nine days, so seven local days from today are covered. */
    private void buildGuide() {
        JsonObject g = seed.getAsJsonObject("guide");
        long day0 = t0 / DAY_MS * DAY_MS - DAY_MS;
        for (int d = 0; d < 9; d++) {
            for (JsonObject pg : list(g, "programmes")) {
                String[] hm = s(pg, "start").split(":");
                long start = day0 + d * DAY_MS + (Integer.parseInt(hm[0]) * 60L + Integer.parseInt(hm[1])) * MIN;
                JsonObject a = o("programme", s(pg, "id"), "airing", s(pg, "id") + "-" + utc(start, "yyyyMMdd"), "start_ms", start,
                        "end_ms", start + i(pg, "duration") * MIN, "channel", s(g, "channel"));
                a.add("p", pg);
                airings.add(a);
                streams.add(s(a, "airing"));
            }
        }
    }

    // ---- look-ups -------------------------------------------------------------------------------------------

    String busId() { return s(bu, "bus_id"); }

    /** A consumer by its consumer id or core consumer id, or null. */
    JsonObject consumer(String id) {
        if (id == null || id.isEmpty()) return null;
        for (JsonObject c : consumers.values())
            if (id.equals(s(c, "cid")) || id.equals(s(c, "ccid"))) return c;
        return null;
    }

    JsonObject consumerByEmail(String email) {
        for (JsonObject c : consumers.values()) if (s(c, "email").equalsIgnoreCase(email == null ? "" : email.trim())) return c;
        return null;
    }

    JsonObject country(String geoId) { return geoId == null ? null : countries.get(geoId); }

    JsonObject countryByCode(String cd) {
        for (JsonObject c : countries.values()) if (s(c, "country_cd").equalsIgnoreCase(cd)) return c;
        return null;
    }

    JsonObject channel(String id) {
        for (JsonObject ch : list(seed, "channels")) if (s(ch, "id").equals(id) || s(ch, "bus_id").equals(id)) return ch;
        return null;
    }

    JsonObject language(String code) {
        for (JsonObject l : list(seed, "languages")) if (s(l, "language_code").equalsIgnoreCase(code)) return l;
        return null;
    }

    /** The block of the business unit's template that has this hook id, or null. */
    JsonObject block(String hookId) {
        for (JsonObject b : list(bu, "blocks")) if (s(b, "block_cnt_hook_id").equals(hookId)) return b;
        return null;
    }

    /** A consumer's plan, or null once it has ended. */
    JsonObject activePlan(JsonObject c) {
        JsonObject sub = c.getAsJsonObject("subscription");
        return System.currentTimeMillis() < l(sub, "end_ms") ? products.get(s(sub, "product")) : null;
    }

    /** Utc offset in minutes of a time-zone abbreviation of the seeded countries (0 when unknown). */
    int offsetOf(String abbr) {
        for (JsonObject c : countries.values())
            for (JsonObject tz : list(c, "timezones")) if (s(tz, "abbr").equalsIgnoreCase(abbr)) return i(tz, "offset");
        return 0;
    }

    /** Plays of an episode in the logger's PLAY_LIVE_SHOW events. */
    int plays(JsonObject ep) {
        int n = 0;
        for (JsonObject lg : logs)
            if (s(lg, "transaction_type").equals("PLAY_LIVE_SHOW")
                    && (s(lg, "episode_id").equals(s(ep, "id")) || s(lg, "episode_id").equals(busEpisodeId(ep)))) n++;
        return n;
    }

    // ---- changes --------------------------------------------------------------------------------------------

    String next(String prefix) { return prefix + (++seq); }

    void addPayment(JsonObject c, String productId, String amount, long when) {
        JsonObject p = products.get(productId);
        payments.add(o("paymentId", next("PAY-"), "consumer", s(c, "cid"), "productName", p == null ? productId : s(p, "name"),
                "paymentDate", utc(when, DAY), "ms", when, "paymentInstrument", s(c.getAsJsonObject("card"), "desc"),
                "paymentAmount", amount, "currencyCode", currencyOf(s(c, "country"))));
        JsonObject sub = c.getAsJsonObject("subscription");
        if (when >= l(sub, "last_payment_ms")) {
            sub.addProperty("last_payment_ms", when);
            sub.addProperty("last_payment_amount", amount);
        }
    }

    String currencyOf(String countryCd) {
        JsonObject ctry = countryByCode(countryCd);
        return ctry == null ? "USD" : s(ctry, "currency");
    }

    /** Upserts the consumer's RATE row for a show; a rating of zero or less takes it away. */
    JsonObject setRating(String cid, String show, float rating) {
        JsonObject row = null;
        for (JsonObject r : ratings) if (s(r, "trvs_cnsmr_id").equals(cid) && s(r, "bus_show_id").equals(show)) row = r;
        if (rating <= 0) {
            ratings.remove(row);
            return null;
        }
        if (row == null) {
            row = activity("RATE", "Show rating", cid, show);
            ratings.add(row);
        }
        row.addProperty("cnt_rating", String.valueOf(Math.min(5f, rating)));
        row.addProperty("actvty_date", utc(System.currentTimeMillis(), SQL));
        return row;
    }

    JsonObject activity(String name, String desc, String cid, String show) {
        return o("trvs_cnsmr_cnt_actvty_assoc_id", next("ACT-"), "actvty_name", name, "actvty_desc", desc, "bus_channel_id", "",
                "bus_movie_id", "", "bus_show_id", show, "bus_episode_id", "", "trvs_cnsmr_id", cid, "cnt_rating", "",
                "reminder_date", "", "chkin_airing_date", "", "actvty_date", utc(System.currentTimeMillis(), SQL));
    }

    /** Average rating of a show as a string ("0" when nobody rated it). */
    String average(String show) {
        float sum = 0;
        int n = 0;
        for (JsonObject r : ratings)
            if (s(r, "bus_show_id").equals(show)) {
                sum += Float.parseFloat(s(r, "cnt_rating"));
                n++;
            }
        return n == 0 ? "0" : String.valueOf(Math.round(sum / n * 10) / 10f);
    }

    /** Ends a session and every token bound to it. */
    void endSession(JsonObject session) {
        sessions.remove(session);
        tokens.values().removeIf(t -> s(t, "session").equals(s(session, "trvs_cnsmr_session_assoc_id")));
    }

    // ---- derived ids and URLs -------------------------------------------------------------------------------

    static String busEpisodeId(JsonObject ep) { return "B" + s(ep, "id"); }

    static String busShowId(JsonObject sh) { return "B" + s(sh, "id"); }

    String image(String id, String size) { return base + "/images/" + id + "_" + size + ".png"; }

    String stream(String name, String ext) { return base + "/streams/" + name + "." + ext; }

    static String sha256(String plain) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(plain.getBytes(StandardCharsets.UTF_8)))
                sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- JSON and time helpers ------------------------------------------------------------------------------

    long days(JsonObject o, String key) { return t0 + o.get(key).getAsLong() * DAY_MS; }

    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) j.add((String) kv[k], j(kv[k + 1]));
        return j;
    }

    static JsonElement j(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Iterable) {
            JsonArray a = new JsonArray();
            for (Object x : (Iterable<?>) v) a.add(j(x));
            return a;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int i(JsonObject o, String k) { return o.get(k).getAsInt(); }

    static long l(JsonObject o, String k) { return o.has(k) ? o.get(k).getAsLong() : 0; }

    static List<JsonObject> list(JsonObject o, String k) {
        List<JsonObject> out = new ArrayList<>();
        if (o.get(k) instanceof JsonArray) for (JsonElement e : o.getAsJsonArray(k)) out.add(e.getAsJsonObject());
        return out;
    }

    static String utc(long ms, String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(ms));
    }

    /** Parses a date the app sends, trying each pattern in UTC; -1 when none fits. */
    static long parse(String text, String... patterns) {
        for (String p : patterns) {
            SimpleDateFormat f = new SimpleDateFormat(p, Locale.US);
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            f.setLenient(false);
            ParsePosition at = new ParsePosition(0);
            Date d = text == null ? null : f.parse(text.trim(), at);
            if (d != null && at.getIndex() == text.trim().length()) return d.getTime();
        }
        return -1;
    }
}
