package backend;

import static backend.Store.*;

import backend.BackendServer.Fail;
import backend.BackendServer.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Web-service handlers of the back-end stand-in (stubs/backend), a stand-in for the app's back end: one
 * method per call the app makes under /core (the WS_* paths of res/values/ws.xml) and per follow-up URL
 * (wrappedAPI) the stand-in hands out. Every answer is computed from the store and the request, in the
 * shapes the app's parsers and model classes read.
 */
final class Api {
    private static final String[] SIZES = {"2x3_md", "4x3_sm", "4x3_md", "4x3_lg", "4x3_ms", "16x9_sm", "16x9_md", "16x9_lg", "16x9_ms"};
    private final Store st;
    private final BackendServer srv;

    Api(Store st, BackendServer srv) {
        this.st = st;
        this.srv = srv;
    }

    JsonElement handle(Req r) {
        if (r.path.startsWith("/core/rating/average")) return averageRating(r);
        switch (r.path) {
            case "/core/init": return init();
            case "/core/language/list": return o("status", "200", "data", list(st.seed, "languages"));
            case "/core/language/labels": return labels(r);
            case "/core/consumer/authenticate": return authenticate(r);
            case "/core/consumer/getconsumer": return profile(r);
            case "/core/logger": return logger(r);
            case "/core/consumer/logout": return logout(r);
            case "/core/consumer/sessions": return sessions(r);
            case "/core/consumer/preferredlanguage": return preferredLanguage(r);
            case "/core/linearchannels": return channels(r);
            case "/core/component": case "/core/epg/component": return component(r);
            case "/core/vod/shows": case "/core/vod/list": return shows(r);
            case "/core/vod/seasons": return seasons(r);
            case "/core/vod/episodes": return episodes(r);
            case "/core/consumer/viewhistory": return viewHistory(r);
            case "/core/consumer/recentlywatched": return recentlyWatched(r);
            case "/core/vod/genremap": return genreMap();
            case "/core/rating/user": return userRating(r);
            case "/core/rating/set": return setRating(r);
            case "/core/search": return search(r);
            case "/core/search/epg": return searchEpg(r);
            case "/core/promos": return promos(r);
            case "/core/events": return liveEvents(r);
            case "/core/epg/day": return guideDay(r);
            case "/core/reminder/list": return reminders(r);
            case "/core/reminder/set": return setReminder(r);
            case "/core/consumer/purchases": return purchases(r);
            case "/core/onetimepurchase/items": return offers(r);
            case "/core/onetimepurchase/buy": return buyEvent(r);
            case "/core/products/saleable": return saleable(r);
            case "/core/subscription/current": return o("data", List.of(subscription(who(r, "consumerid"))));
            case "/core/subscription/change": return changePlan(r);
            case "/core/subscription/cancelreasons": return cancelReasons();
            case "/core/subscription/cancel": return cancel(r);
            case "/core/consumer/payments": return payments(r);
            case "/core/consumer/password/otp": return otp(r);
            case "/core/consumer/password/reset": return resetPassword(r);
            case "/core/consumer/password/change": return changePassword(r);
            case "/core/feedback": return feedback(r);
            case "/core/faq": return faq();
            default: throw new Fail(404, "No such service: " + r.path);
        }
    }

    // ---- start-up, languages, sign-in, sessions ---------------------------------------------------------------

    private JsonObject init() {
        List<JsonObject> hooks = new ArrayList<>(), geos = new ArrayList<>(), zones = new ArrayList<>();
        for (JsonObject b : list(st.bu, "blocks")) hooks.add(o("block_name", s(b, "block_name"), "block_cnt_hook_id", s(b, "block_cnt_hook_id")));
        for (JsonObject c : st.countries.values()) {
            geos.add(o("country_cd", s(c, "country_cd"), "country_name", s(c, "country_name"), "country_id", s(c, "country_id"),
                    "is_validation_enforced", s(c, "is_validation_enforced")));
            for (JsonObject tz : list(c, "timezones"))
                zones.add(o("offset", i(tz, "offset"), "country_code", s(c, "country_cd"), "timezone_abbreviation", s(tz, "abbr")));
        }
        return o("status", "200", "data", o(
                "template_info", o("template_id", s(st.bu, "template_id"), "template_name", s(st.bu, "template_name"),
                        "template_desc", s(st.bu, "template_desc"), "bus_id", st.busId(), "block_hook_collection", hooks),
                "platform_list", st.seed.get("platforms"), "geography_list", geos, "timezone_by_country", zones,
                "base_video_url", st.base + "/streams/", "registration_url", st.base + "/web/register",
                "termsandconditions_url", st.base + "/web/terms", "privacypolicy_url", st.base + "/web/privacy",
                "forgotpassword_url", st.base + "/web/forgotpassword", "faq_url", st.base + "/web/faq", "feedback_url", st.base + "/web/feedback",
                "user_credentials", o("consumerid", "0", "token", st.anonToken, "deviceid", "")));
    }

    private JsonObject labels(Req r) {
        JsonObject lang = st.language(r.p("langcode"));
        if (lang == null || !s(lang, "rsrc_bundle_path").equals(r.p("langresfile"))) throw new Fail(404, "No label file for this language");
        try {
            JsonObject labels = JsonParser.parseString(new String(Files.readAllBytes(st.dir.resolve(s(lang, "rsrc_bundle_path"))),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            labels.remove("_about");
            return o("status", "200", "data", labels);
        } catch (IOException e) {
            throw new Fail(500, "Label file unreadable: " + e.getMessage());
        }
    }

    private JsonObject authenticate(Req r) {
        JsonObject c = st.consumerByEmail(r.p("email"));
        boolean ok = "FACEBOOK".equalsIgnoreCase(r.p("authenticationmode"))
                ? c != null && !s(c, "facebook_id").isEmpty() && s(c, "facebook_id").equals(r.p("facebookidentifier"))
                : c != null && s(c, "password_sha256").equals(r.p("password"));
        if (!ok) return o("status", "401", "data", o("authentication_status", "FAILED", "session_status", "FAILED",
                "session_failure_reason", c == null ? "UNKNOWN_CONSUMER" : "INVALID_CREDENTIALS"));
        String cid = s(c, "cid"), device = r.h("X-API-DEVICE-ID");
        if (device == null || device.isEmpty()) device = "unnamed-" + r.p("devicemodel");
        JsonObject session = null;
        int open = 0;
        for (JsonObject x : st.sessions)
            if (s(x, "consumer_id").equals(cid)) {
                open++;
                if (s(x, "device_id").equals(device)) session = x;
            }
        if (session == null && open < i(c, "device_limit")) {
            JsonObject country = st.countryByCode(s(c, "country"));
            session = o("trvs_cnsmr_session_assoc_id", st.next("SES-"), "trvs_platform_consumer_assoc_id", "PCA-" + cid + "-" + r.p("platformid"),
                    "consumer_id", cid, "bus_id", st.busId(), "geo_id", r.p("geolocation").matches("0?") ? s(country, "country_id") : r.p("geolocation"),
                    "device_id", device, "device_name", r.p("devicename").isEmpty() ? r.p("deviceName") : r.p("devicename"),
                    "device_model", r.p("devicemodel"), "session_start_time", utc(System.currentTimeMillis(), SQL), "ip_address", r.ip);
            st.sessions.add(session);
        }
        String sid = session == null ? "" : s(session, "trvs_cnsmr_session_assoc_id"), token = null;
        for (JsonObject t : st.tokens.values())
            if (s(t, "cid").equals(cid) && s(t, "device").equals(device) && s(t, "session").equals(sid)) token = s(t, "token");
        if (token == null) {
            token = java.util.UUID.randomUUID().toString();
            st.tokens.put(token, o("token", token, "cid", cid, "ccid", s(c, "ccid"), "device", device, "session", sid));
        }
        JsonArray products = new JsonArray();
        JsonObject plan = st.activePlan(c);
        if (plan != null) products.add(o(s(plan, "id"), List.of(o("media", media(plan)), o("product_detail", productDetail(plan)))));
        JsonObject data = o("authentication_status", "SUCCESS", "session_status", session == null ? "FAILED" : "SUCCESS",
                "teltavex_consumerid", cid, "teltavex_core_consumerid", s(c, "ccid"), "auth_token", token,
                "auth_client_id", s(st.bu, "client_id"), "authtoken_header", "X-API-TOKEN", "clientid_header", "X-API-CLIENT-ID",
                "teltavex_consumer_device_platform_session_id", sid, "is_admin", s(c, "is_admin"), "subscription_products", products);
        if (session == null) data.addProperty("session_failure_reason", "DEVICE_LIMIT_REACHED");
        if (c.has("preferred_language")) data.add("preferred_language", c.get("preferred_language"));
        return o("status", "200", "data", data);
    }

    private JsonObject media(JsonObject plan) {
        JsonObject m = plan.getAsJsonObject("media");
        List<JsonObject> channels = new ArrayList<>(), eps = new ArrayList<>(), evs = new ArrayList<>();
        for (JsonElement ch : m.getAsJsonArray("linear_channel")) channels.add(o("bus_channel_id", ch.getAsString()));
        for (JsonElement sh : m.getAsJsonArray("shows"))
            for (JsonObject ep : st.episodes.values()) if (s(ep, "show").equals(sh.getAsString())) eps.add(o("bus_episode_id", busEpisodeId(ep)));
        for (JsonElement ev : m.getAsJsonArray("live_event")) evs.add(event(st.events.get(ev.getAsString()), null, ""));
        return o("linear_channel", channels, "live_event", evs, "episode_vod", eps, "show_vod", new JsonArray());
    }

    private JsonObject productDetail(JsonObject p) {
        return o("availableproduct_id", s(p, "available_id"), "core_product_id", s(p, "id"), "product_name", s(p, "name"),
                "product_description", s(p, "description"), "product_start_date", utc(l(p, "start_ms"), DAY),
                "product_end_date", utc(l(p, "end_ms"), DAY), "trial_flag", s(p, "trial"), "sell_flag", s(p, "sell"),
                "trial_duration", s(p, "trial_days"), "liveStreamEnabled", s(p, "live_stream"), "freeLiveStreamEnabled", s(p, "free_live_stream"));
    }

    private JsonObject profile(Req r) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject ids = r.json == null ? null : r.json.getAsJsonObject("trivusconsumeridarray");
        for (String k : ids == null ? List.<String>of() : ids.keySet()) {
            JsonObject c = st.consumer(ids.get(k).getAsString());
            if (c == null) continue;
            JsonObject sub = c.getAsJsonObject("subscription"), country = st.countryByCode(s(c, "country"));
            long cycle = l(sub, "start_ms") + Math.max(0, (System.currentTimeMillis() - l(sub, "start_ms")) / (30 * DAY_MS)) * 30 * DAY_MS;
            double ltv = 0;
            for (JsonObject p : st.payments) if (s(p, "consumer").equals(s(c, "cid"))) ltv += Double.parseDouble(s(p, "paymentAmount"));
            out.add(o("cnsmrFirstName", s(c, "first_name"), "cnsmrLastName", s(c, "last_name"), "cnsmrId", s(c, "cid"),
                    "cnsmrEmail", s(c, "email"), "contactNo", s(c, "contact"), "busId", st.busId(), "geoId", s(country, "country_id"),
                    "locId", "", "addressLine1", s(c, "address1"), "addressLine2", s(c, "address2"),
                    "registrationDate", utc(st.days(c, "registered_days"), DAY), "city", s(c, "city"), "state", s(c, "state"),
                    "zipcode", s(c, "zipcode"), "country", s(country, "country_name"), "ccHandle", s(c.getAsJsonObject("card"), "handle"),
                    "ccDesc", s(c.getAsJsonObject("card"), "desc"), "ccExpiryDate", s(c.getAsJsonObject("card"), "expiry"),
                    "billCycleStartDate", utc(cycle, DAY), "billCycleEndDate", utc(cycle + 30 * DAY_MS, DAY),
                    "activeFlag", st.activePlan(c) == null ? "N" : "Y", "deactivation_date", "", "lTV", String.format(Locale.US, "%.2f", ltv),
                    "geoName", s(country, "country_name")));
        }
        if (out.isEmpty()) throw new Fail(404, "No such consumer");
        return o("status", "200", "data", out);
    }

    private JsonObject logger(Req r) {
        JsonObject row = o("trvs_cnsmr_activity_id", st.next("LOG-"), "transaction_type", r.p("transactioncode"),
                "transaction_date", utc(System.currentTimeMillis(), SQL), "ms", System.currentTimeMillis(),
                "consumer_id", r.p("consumerid"), "bus_id", r.p("businessunit"), "channel_id", r.p("channelid"), "show_id", r.p("showid"),
                "episode_id", r.p("episodeid"), "media_url", r.p("mediaurl"),
                "media_url_dash", r.p("mediaurldash").isEmpty() ? r.p("media_url_dash") : r.p("mediaurldash"),
                "media_image", r.p("mediaimage"), "media_title", r.p("mediatitle"), "show_name", r.p("showname"),
                "description", r.p("description"), "event_id", r.p("eventid"), "event_name", r.p("eventname"),
                "episode_name", r.p("episodename"), "trvs_country_code", r.p("trvscountrycode"), "trvs_platform_code", r.p("trvspltfrmcode"));
        if (r.p("transactioncode").isEmpty()) throw new Fail(400, "transactioncode is missing");
        st.logs.add(row);
        return o("status", "success", "message", "Activity logged", "activity_id", s(row, "trvs_cnsmr_activity_id"));
    }

    private JsonObject logout(Req r) {
        JsonObject c = who(r, "consumerid");
        for (JsonObject x : new ArrayList<>(st.sessions))
            if (s(x, "trvs_cnsmr_session_assoc_id").equals(r.p("trivusconsumerplatformsessionid")) && c != null && s(x, "consumer_id").equals(s(c, "cid"))) {
                st.endSession(x);
                return o("error_code", "0", "message", "Session ended");
            }
        return o("error_code", "1", "message", "No such session");
    }

    private JsonObject sessions(Req r) {
        JsonObject c = need(who(r, "consumerid"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : st.sessions) if (s(x, "consumer_id").equals(s(c, "cid"))) out.add(x);
        return o("status", "200", "data", out);
    }

    private JsonObject preferredLanguage(Req r) {
        JsonObject c = need(who(r, "consumerid")), lang = st.language(r.p("preferredlanguage"));
        if (lang == null) return o("data", o("Status", "false", "message", "Unknown language"));
        c.addProperty("preferred_language", s(lang, "language_code"));
        return o("data", o("Status", "true", "message", "Updation successful"));
    }

    // ---- channels, components, shows, seasons, episodes -------------------------------------------------------

    private JsonObject channels(Req r) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject country = st.country(r.p("geoid"));
        for (JsonObject ch : list(st.seed, "channels")) {
            String id = s(ch, "id"), dash = st.stream(id, "mpd"), hls = st.stream(id, "m3u8");
            out.add(o("busChannelId", s(ch, "bus_id"), "channelId", id, "busId", st.busId(), "geoId", r.p("geoid"), "platformId", r.p("platformid"),
                    "channelLanguage", s(ch, "language"), "channelSubtitle", "", "activeFlag", "Y", "suspendedStatus", "N", "suspended_date", "",
                    "channelSubscriptionRevAggregate", "0", "channelAdRevAggregate", "0", "hlsUrl", hls, "dashUrl", dash,
                    "geoName", s(country, "country_name"), "platformName", "ALL",
                    "coreDetails", o("coreChannelId", "CORE-" + id, "srcId", "SRC-" + id, "source", "FightTV", "channelId", id,
                            "channelName", s(ch, "name"), "channelDescription", s(ch, "description"), "channelNumber", s(ch, "number"),
                            "busId", st.busId(), "channelGenre", s(ch, "genre"), "channelLanguage", s(ch, "language"),
                            "channelLogoUrl", st.image(id, "logo"), "hdFlag", "Y", "hlsUrl", hls, "dashUrl", dash, "catchupStreamHlsUrl", "",
                            "catchupStreamDashUrl", "", "quality", "HD", "activeFlag", "Y", "createdDate", utc(st.t0 - 400 * DAY_MS, SQL),
                            "callSign", s(ch, "call_sign"))));
        }
        return o("status", "200", "data", out);
    }

    private JsonObject component(Req r) {
        JsonObject b = st.block(r.p("hookid"));
        if (b == null) throw new Fail(404, "Unknown hook id: " + r.p("hookid"));
        String name = s(b, "block_name");
        String wrapped = st.base + (name.equals("HOME_PROMO_CSI") ? "/core/promos" : name.equals("VIEW_VOD_LIST_CSI") ? "/core/vod/list"
                : name.equals("VIEW_SEASON_BY_SHOW_CSI") ? "/core/vod/seasons" : name.equals("VIEW_EPISODES_BY_SEASON_CSI") ? "/core/vod/episodes"
                : name.equals("LIVE_EVENT_LIST_CSI") ? "/core/events" : name.equals("EPG_CSI") ? "/core/epg/day" : "");
        if (!wrapped.equals(st.base)) return o("status", "200", "wrappedAPI", wrapped, "metaDetails", o("label", s(b, "label"), "wrappedAPI", wrapped));
        // Episode rows of the home screen: recently added by air date, the others by plays and seeded views.
        List<JsonObject> eps = new ArrayList<>();
        for (JsonObject ep : st.episodes.values())
            if (l(ep, "aired_ms") <= System.currentTimeMillis()
                    && (s(b, "genre").isEmpty() || s(st.shows.get(s(ep, "show")), "genre").equals(s(b, "genre")))) eps.add(ep);
        eps.sort(name.equals("CSI_RECENTLY_ADDED_EPISODES") ? Comparator.comparingLong((JsonObject ep) -> -l(ep, "aired_ms"))
                : Comparator.comparingLong((JsonObject ep) -> -(l(ep, "views") + 100L * st.plays(ep))));
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject ep : eps.subList(0, Math.min(10, eps.size())))
            items.add(o("collectionContentAssocId", "CCA-" + s(b, "block_cnt_hook_id") + "-" + s(ep, "id"), "busChannelId", "",
                    "busShowId", busShowId(st.shows.get(s(ep, "show"))), "busMovieId", "", "episodeId", s(ep, "id"), "busSeasonId", s(ep, "season"),
                    "geographyId", r.p("geolocation"), "platformId", r.p("platformid"), "activeFlag", "Y", "entityType", "EPISODE",
                    "contentSequenceNumber", items.size() + 1, "episodedetail", episodeData(ep, r)));
        return o("status", "200", "metaDetails", o("label", s(b, "label")), "episodes", o("data", items));
    }

    /** Original shows and the on-demand list: shows filtered by title, genres and the original flag. */
    private JsonObject shows(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject sh : st.shows.values())
            if ((r.p("titleid").isEmpty() || r.p("titleid").equals(s(sh, "id")))
                    && (r.p("primarygenre").isEmpty() || r.p("primarygenre").equalsIgnoreCase(s(sh, "genre")))
                    && (r.p("secondarygenre").isEmpty() || r.p("secondarygenre").equalsIgnoreCase(s(sh, "secondary")))
                    && (!r.p("isoriginal").equalsIgnoreCase("Y") || s(sh, "original").equals("Y"))
                    && (r.p("category").isEmpty() || r.p("category").equalsIgnoreCase("TVSHOW"))) out.add(show(sh, r));
        if (out.isEmpty()) return o("status", "200", "data", List.of(o("coreDetails", new JsonArray())), "showsDataList", new JsonArray());
        return o("status", "200", "data", out, "showsDataList", out);
    }

    JsonObject show(JsonObject sh, Req r) {
        String id = s(sh, "id"), dash = st.stream(id + "-trailer", "mpd"), hls = st.stream(id + "-trailer", "m3u8");
        int count = 0;
        for (JsonObject ep : st.episodes.values()) if (s(ep, "show").equals(id)) count++;
        JsonObject core = o("showId", id, "showName", s(sh, "name"), "hasSeason", list(sh, "seasons").isEmpty() ? "N" : "Y",
                "showDescription", s(sh, "description"), "showGenre", s(sh, "genre"), "showLanguage", "en", "coreShowId", "CORE-" + id,
                "srcId", "SRC-" + id, "source", "FightTV", "category", "TVSHOW", "showShortDescription", s(sh, "short"),
                "showSecondaryGenre", s(sh, "secondary"), "duration", "", "hlsUrl", hls, "dashUrl", dash, "hlsUrlLive", "", "hlsUrlPlayback", "",
                "hlsUrlTrailer", hls, "dashUrlLive", "", "dashUrlPlayback", "", "dashUrlTrailer", dash, "bus_id", st.busId(), "busId", st.busId(),
                "createdDate", utc(st.days(sh, "published_days"), SQL), "publishDate", utc(st.days(sh, "published_days"), SQL),
                "tmsSeriesId", "TMS-" + id, "releaseDate", s(sh, "release_year") + "-01-01", "releaseYear", s(sh, "release_year"),
                "keywords", s(sh, "keywords"), "isFinished", "N", "isOriginal", s(sh, "original"), "episodeCount", String.valueOf(count),
                "seasonCount", String.valueOf(list(sh, "seasons").size()), "trailerUrl", dash, "activeFlag", "Y", "rating", st.average(id));
        images(core, id);
        JsonObject country = st.country(r.p("geoid"));
        return o("busShowId", busShowId(sh), "showId", id, "busId", st.busId(), "geoId", r.p("geoid"), "platformId", r.p("platformid"),
                "showLanguage", "en", "showSubtitle", "", "activeFlag", "Y", "suspendedStatus", "N", "suspendedDate", "",
                "showSubscriptionRevAggregate", "0", "showAdRevAggregate", "0", "dashUrl", dash, "hlsUrl", hls,
                "geoName", s(country, "country_name"), "platformName", "ALL", "coreDetails", core);
    }

    private JsonObject seasons(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject se : st.seasons.values())
            if (s(se, "show").equals(r.p("showid"))) {
                JsonObject c = o("seasonId", s(se, "id"), "season_id", s(se, "id"), "seasonName", s(se, "name"), "season_name", s(se, "name"),
                        "seasonNo", s(se, "no"), "season_no", s(se, "no"), "showId", s(se, "show"));
                out.add(o("seasonId", s(se, "id"), "coreDetails", c, "seasonCore", c));
            }
        return o("status", "200", "data", out, "seasonDetailsList", out);
    }

    private JsonObject episodes(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject ep : st.episodes.values()) if (s(ep, "season").equals(r.p("seasonid"))) out.add(episodeData(ep, r));
        return o("status", "200", "data", out, "episodeDataList", out);
    }

    /** An episode row (a season's episodes, home rows); its own stream only for a consumer whose plan holds it, the show's trailer otherwise. */
    private JsonObject episodeData(JsonObject ep, Req r) {
        JsonObject sh = st.shows.get(s(ep, "show"));
        String id = s(ep, "id"), name = s(ep, "name"), trailer = s(sh, "id") + "-trailer";
        String play = entitled(r, ep) ? id : trailer, dash = st.stream(play, "mpd"), hls = st.stream(play, "m3u8");
        JsonObject core = o("episodeId", id, "episodeName", name, "episodeTitle", name, "episodeDescription", s(ep, "description"),
                "episodeShortDescription", s(ep, "description"), "episodePrimaryGenre", s(sh, "genre"), "episodeGenre", s(sh, "genre"),
                "episodeSecondaryGenre", s(sh, "secondary"), "episodeSequence", s(ep, "duration"), "duration", s(ep, "duration"),
                "episodeDashUrl", dash, "episodeHlsUrl", hls, "hlsUrl", hls, "dashUrlTrailer", st.stream(trailer, "mpd"),
                "hlsUrlTrailer", st.stream(trailer, "m3u8"), "trailerUrl", st.stream(trailer, "mpd"), "hlsUrlLive", "", "hlsUrlPlayback", "",
                "dashUrlLive", "", "dashUrlPlayback", "", "seasonId", s(ep, "season"), "seasonNo", s(ep, "season_no"),
                "originalAirDate", utc(l(ep, "aired_ms"), SQL), "episodeShowName", s(sh, "name"), "episodeBaseImg", st.image(id, "16x9_md"),
                "showGenre", s(sh, "genre"), "showLanguage", "en", "hasSeason", "N", "category", "EPISODE", "source", "FightTV",
                "srcId", "SRC-" + id, "coreBusId", busEpisodeId(ep), "createdDate", utc(l(ep, "aired_ms"), SQL), "publishDate", utc(l(ep, "aired_ms"), SQL),
                "releaseDate", utc(l(ep, "aired_ms"), DAY), "releaseYear", utc(l(ep, "aired_ms"), "yyyy"), "tmsSeriesId", "TMS-" + s(sh, "id"),
                "keywords", s(sh, "keywords"), "isFinished", "Y", "isOriginal", s(sh, "original"), "episodeCount", "", "seasonCount", "",
                "activeFlag", "Y");
        images(core, id);
        return o("busEpisodeId", busEpisodeId(ep), "episodeId", id, "busShowId", busShowId(sh), "showId", s(sh, "id"), "busId", st.busId(),
                "geoId", r.p("geoid").isEmpty() ? r.p("geolocation") : r.p("geoid"), "platformId", r.p("platformid"), "language", "en",
                "subtitle", "", "showLanguage", "en", "showSubtitle", "", "activeFlag", "Y", "suspendedStatus", "N", "suspendedDate", "",
                "showSubscriptionRevAggregate", "0", "showAdRevAggregate", "0", "dashUrl", dash, "hlsUrl", hls,
                "episodeCore", core, "coreDetails", core);
    }

    private boolean entitled(Req r, JsonObject ep) {
        JsonObject plan = r.tok == null ? null : st.activePlan(st.consumer(s(r.tok, "cid")));
        if (plan == null) return false;
        for (JsonElement sh : plan.getAsJsonObject("media").getAsJsonArray("shows")) if (sh.getAsString().equals(s(ep, "show"))) return true;
        return false;
    }

    private void images(JsonObject o, String id) {
        for (String size : SIZES) {
            String url = st.image(id, size), camel = size.substring(0, size.indexOf('_')) + Character.toUpperCase(size.charAt(size.indexOf('_') + 1))
                    + size.substring(size.indexOf('_') + 2);
            o.addProperty("img_" + size, url);
            o.addProperty("img" + camel, url);
        }
        o.addProperty("img_16x9_md_gradient", st.image(id, "16x9_md_gradient"));
    }

    // ---- viewing history, genres, ratings --------------------------------------------------------------------

    private JsonObject viewHistory(Req r) {
        JsonObject c = need(who(r, "consumerid"));
        long since = System.currentTimeMillis() - Long.parseLong(r.p("durationindays").matches("\\d+") ? r.p("durationindays") : "2") * DAY_MS;
        JsonObject latest = new JsonObject();
        for (JsonObject lg : st.logs)
            if (s(lg, "consumer_id").equals(s(c, "cid")) && s(lg, "transaction_type").equals("PLAY_LIVE_SHOW") && l(lg, "ms") >= since)
                latest.add(s(lg, "episode_id"), lg);
        List<JsonObject> out = new ArrayList<>();
        for (String epId : latest.keySet()) {
            JsonObject ep = null;
            for (JsonObject e : st.episodes.values()) if (s(e, "id").equals(epId) || busEpisodeId(e).equals(epId)) ep = e;
            long watched = (System.currentTimeMillis() - l(latest.getAsJsonObject(epId), "ms")) / 1000;
            out.add(o("trivuscontentid", epId, "durationseconds", String.valueOf(ep == null ? watched : Math.min(watched, i(ep, "duration") * 60L))));
        }
        return o("status", "200", "data", out);
    }

    private JsonObject recentlyWatched(Req r) {
        JsonObject c = need(who(r, "consumerid"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject lg : st.logs)
            if (s(lg, "consumer_id").equals(s(c, "cid")) && s(lg, "transaction_type").equalsIgnoreCase(r.p("transactiontype"))) out.add(0, lg);
        return o("status", "200", "data", out);
    }

    private JsonObject genreMap() {
        JsonObject map = new JsonObject();
        for (JsonObject g : list(st.seed, "genres")) {
            List<JsonObject> sec = new ArrayList<>();
            for (JsonObject x : list(g, "secondary")) sec.add(o("secondary_genre_name", s(x, "name"), "secondary_genre_id", s(x, "id")));
            map.add(s(g, "id"), o("primary_genre_name", s(g, "name"), "primary_genre_id", s(g, "id"), "primary_genre_seq_id", s(g, "seq"),
                    "associated_secondary_genre", sec));
        }
        return o("status", "200", "data", o("genre_map", map));
    }

    /**
     * Path parameters /businessunit/{BU}/consumerid/{CID}/activitytypename/RATE/trivuscontentid/{id}/contenttype/SHOW;
     * an empty value arrives with its "//" collapsed by the client, so a name followed by another name is empty.
     */
    private JsonObject averageRating(Req r) {
        String[] parts = r.path.substring("/core/rating/average".length()).split("/", -1);
        List<String> names = List.of("businessunit", "consumerid", "activitytypename", "trivuscontentid", "contenttype");
        for (int k = 1; k < parts.length; k++)
            if (names.contains(parts[k])) r.q.put(parts[k], k + 1 < parts.length && !names.contains(parts[k + 1]) ? parts[++k] : "");
        String show = r.p("trivuscontentid");
        List<JsonObject> out = new ArrayList<>();
        if (!r.p("consumerid").isEmpty()) {
            JsonObject c = need(who(r, "consumerid"));
            for (JsonObject x : st.ratings)
                if (s(x, "trvs_cnsmr_id").equals(s(c, "cid")) && (show.isEmpty() || s(x, "bus_show_id").equals(show))) out.add(x);
        } else if (!st.average(show).equals("0")) {
            int n = 0;
            for (JsonObject x : st.ratings) if (s(x, "bus_show_id").equals(show)) n++;
            out.add(o("bus_show_id", show, "average_content_rating", Float.parseFloat(st.average(show)), "rating_count", n));
        }
        return o("status", "200", "data", out);
    }

    private JsonObject userRating(Req r) {
        JsonObject c = need(who(r, "consumerid"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : st.ratings)
            if (s(x, "trvs_cnsmr_id").equals(s(c, "cid")) && s(x, "bus_show_id").equals(r.p("trivuscontentid"))) out.add(x);
        return o("status", "200", "data", out, "consumerRatingList", out);
    }

    private JsonObject setRating(Req r) {
        JsonObject c = need(who(r, "consumerid"));
        if (!st.shows.containsKey(r.p("contentid"))) throw new Fail(400, "Unknown show: " + r.p("contentid"));
        float rating;
        try {
            rating = Float.parseFloat(r.p("rating"));
        } catch (NumberFormatException e) {
            throw new Fail(400, "rating is not a number");
        }
        JsonObject row = st.setRating(s(c, "cid"), r.p("contentid"), rating);
        return o("status", "success", "message", row == null ? "Rating removed" : "Rating saved", "data", row,
                "average_content_rating", Float.parseFloat(st.average(r.p("contentid"))));
    }

    // ---- search, promos, live events, guide, reminders ---------------------------------------------------------

    private static boolean matches(String term, String... texts) {
        String t = term.trim().toLowerCase(Locale.ROOT);
        if (t.isEmpty()) return false;
        for (String x : texts) if (x.toLowerCase(Locale.ROOT).contains(t)) return true;
        return false;
    }

    private JsonObject searchEnvelope(String list, String item, List<JsonObject> items) {
        return o("data", o("Response", o("ResponseStatus", "200", "ResponseData", o("Search", o(list, o(item, items))))));
    }

    private JsonObject search(Req r) {
        if (r.p("entity").equalsIgnoreCase("Suggestion")) return suggestions(r.p("searchstring"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject ep : st.episodes.values()) {
            JsonObject sh = st.shows.get(s(ep, "show"));
            if (!matches(r.p("searchstring"), s(ep, "name"), s(ep, "description"), s(sh, "name"), s(sh, "keywords"))
                    || !(r.p("category").isEmpty() || r.p("category").equalsIgnoreCase("Episode"))) continue;
            String id = s(ep, "id"), play = entitled(r, ep) ? id : s(sh, "id") + "-trailer";
            out.add(o("Description", s(ep, "description"), "EpisodeTitle", s(ep, "name"), "TitleType", "Episode",
                    "CreateDate", utc(l(ep, "aired_ms"), SQL), "Earnings", "0", "SeasonId", s(ep, "season"), "Title", s(ep, "name"),
                    "Source", "FightTV", "Status", "Active", "Category", "Episode", "RightsWorkflow", "Approved", "Duration", i(ep, "duration"),
                    "SeriesTitle", s(sh, "name"), "QCWorkflow", "Passed", "SeriesId", s(sh, "id"), "Airings", "0",
                    "LiveStreamingUrls", o("DASH_URL", st.stream(play, "mpd"), "HLS_URL", st.stream(play, "m3u8")),
                    "IDs", o("SOURCE_ID", "SRC-" + id, "TELTAVEX_ID", id),
                    "Image", o("ImageId", "IMG-" + id, "ImageTitle", s(ep, "name"), "ImageUrl", st.image(id, "16x9_sm")),
                    "Genre", o("SecodaryGenre", s(sh, "secondary"), "PrimaryGenre", s(sh, "genre"))));
        }
        return searchEnvelope("MediaItems", "Media", out);
    }

    /** Search suggestions: the show, episode and guide programme names that hold the typed text, each once. */
    private JsonObject suggestions(String term) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject sh : st.shows.values()) suggest(term, s(sh, "name"), "Show", out);
        for (JsonObject ep : st.episodes.values()) suggest(term, s(ep, "name"), "Episode", out);
        for (JsonObject a : st.airings) suggest(term, s(a.getAsJsonObject("p"), "title"), "Programme", out);
        return o("data", o("Response", o("ResponseStatus", "200", "ResponseData", o("SuggestionList", o("Suggestion", out)))));
    }

    private static void suggest(String term, String name, String type, List<JsonObject> out) {
        for (JsonObject x : out) if (s(x, "Term").equalsIgnoreCase(name)) return;
        if (matches(term, name)) out.add(o("Term", name, "Type", type));
    }

    private JsonObject searchEpg(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : st.airings) {
            JsonObject p = a.getAsJsonObject("p");
            if (l(a, "end_ms") > System.currentTimeMillis() && matches(r.p("searchstring"), s(p, "title"), s(p, "description"), s(p, "category")))
                out.add(airing(a, true));
        }
        return searchEnvelope("AiringList", "Airing", out);
    }

    private JsonObject airing(JsonObject a, boolean search) {
        JsonObject p = a.getAsJsonObject("p"), ch = st.channel(s(a, "channel"));
        String pid = s(p, "id"), title = s(p, "title");
        return o("Station", o("SourceDisplayName", s(ch, "name"), "ChannelNo", s(ch, "number"), "CallLetters", s(ch, "call_sign"),
                        "IDs", o("SOURCE_ID", "SRC-" + s(ch, "id"), "TELTAVEX_ID", s(ch, "id"))), "Source", "FightTV",
                "Media", o("DisplayTitle", title, "Description", s(p, "description"), "Category", s(p, "category"), "EpisodeNo", s(p, "episode_no"),
                        "Title", title, "OriginalAirDate", utc(l(a, "start_ms"), ISO),
                        "IDs", o("SOURCE_ID", "SRC-" + pid, "TELTAVEX_ID", pid, "TMS_SERIES_ID", "TMS-" + pid),
                        "Image", o("ImageId", "IMG-" + pid, "ImageTitle", title, "ImageUrl", st.image(pid, "16x9_sm")), "Program", o("Title", title)),
                "AiringTime", utc(l(a, "start_ms"), ISO), "Duration", String.valueOf((l(a, "end_ms") - l(a, "start_ms")) / MIN),
                "CatchupUrls", search ? "" : o("HLS_URL", "", "DASH_URL", ""), "CatchupCategory", "NONE",
                "IDs", o("SOURCE_ID", "SRC-" + s(a, "airing"), "TELTAVEX_ID", s(a, "airing")), "AiringCreatedAt", utc(st.t0, ISO), "VideoQuality", "HD");
    }

    /** A top-level array of promos, their pages naming events and shows of the store, or a web page of the stand-in (caption). */
    private JsonArray promos(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject pr : list(st.seed, "promos")) {
            if (!r.p("promoid").isEmpty() && !r.p("promoid").equals(s(pr, "id"))) continue;
            List<JsonObject> images = new ArrayList<>();
            for (JsonObject im : list(pr, "images")) {
                boolean isEvent = s(im, "type").equals("EVENT");
                JsonObject ev = isEvent ? st.events.get(s(im, "ref")) : null, sh = isEvent ? null : st.shows.get(s(im, "ref"));
                images.add(o("url", st.image(s(im, "ref"), "promo"), "title", s(im, "title"), "desc", s(im, "desc"), "keyword", s(pr, "keywords"),
                        "caption", s(im, "type").equals("TVSHOW") ? "" : st.base + "/web/" + s(im, "type").toLowerCase(Locale.ROOT) + "/" + s(im, "ref"),
                        "startDate", utc(st.t0 - DAY_MS, SQL),
                        "endDate", utc(st.t0 + 30 * DAY_MS, SQL), "sequenceId", i(im, "seq"), "type", s(im, "type"),
                        "eventDetails", ev == null ? List.of() : List.of(event(ev, r, r.p("geolocation"))),
                        "showDetails", sh == null ? List.of() : List.of(show(sh, r))));
            }
            // A video page links to a video elsewhere ("link") or plays one of the stand-in's streams ("stream"); its
            // caption is the page of the event it promotes.
            List<JsonObject> videos = new ArrayList<>();
            for (JsonObject v : list(pr, "videos"))
                videos.add(o("url", v.has("link") ? s(v, "link") : st.stream(s(v, "stream"), "mpd"), "title", s(v, "title"), "desc", s(v, "desc"),
                        "keyword", s(pr, "keywords"), "caption", st.base + "/web/event/" + s(v, "ref"), "type", s(v, "type"), "startDate", utc(st.t0 - DAY_MS, SQL), "endDate", utc(st.t0 + 30 * DAY_MS, SQL),
                        "sequenceId", i(v, "seq"), "associatedImages", List.of(o("url", st.image(s(pr, "id") + "-" + i(v, "seq"), "promo")))));
            out.add(o("name", s(pr, "name"), "promo_id", s(pr, "id"), "description", s(pr, "description"), "startDate", utc(st.t0 - DAY_MS, SQL),
                    "endDate", utc(st.t0 + 30 * DAY_MS, SQL), "keywords", s(pr, "keywords"), "is_enable", "Y", "countryName", "",
                    "productCategoryName", "", "productcategoryContentName", "", "facebookLink", "", "twitterLink", "", "is_active", "Y",
                    "is_sticky", s(pr, "sticky"), "images", images, "videos", videos,
                    "platform", List.of(o("platform_name", "ALL", "platform_id", r.p("platformid"), "promo_platform_id", "PP-" + s(pr, "id"),
                            "platform_desc", "All platforms", "is_active", "Y", "created_by", "seed", "created_date", utc(st.t0, SQL),
                            "updated_by", "seed", "updated_date", utc(st.t0, SQL))),
                    "captions", new JsonArray(), "callToAction", new JsonObject()));
        }
        return out;
    }

    private JsonObject liveEvents(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject ev : st.events.values())
            if ((r.p("titleid").isEmpty() || r.p("titleid").equals(s(ev, "id"))) && (r.p("category").isEmpty() || r.p("category").equalsIgnoreCase("EVENT")))
                out.add(event(ev, r, r.p("geoid")));
        return o("status", "200", "data", out);
    }

    /** A live event; its live and replay streams only when it is free, bought or in the consumer's plan, its trailer otherwise. */
    private JsonObject event(JsonObject ev, Req r, String geo) {
        String id = s(ev, "id"), trailer = id + "-trailer";
        long start = l(ev, "start_ms"), end = l(ev, "end_ms");
        boolean open = r != null && eventOpen(r, id);
        String live = open ? id + "-live" : trailer, replay = open ? id + "-replay" : trailer, img = st.image(id, "16x9_md");
        JsonObject e = o("media_type", "EVENT", "eventId", id, "trvscoreId", "CORE-" + id, "srcId", "SRC-" + id, "source", "FightTV",
                "eventName", s(ev, "name"), "eventDescription", s(ev, "description"), "eventShortDescription", s(ev, "description"),
                "coreCategory", "EVENT", "coreDuration", s(ev, "duration"), "eventDate", utc(start, ISO), "releaseYear", utc(start, "yyyy"),
                "isFinished", end <= System.currentTimeMillis() ? "Y" : "N", "keywords", s(ev, "related_keywords"),
                "coreHlsUrl", st.stream(live, "m3u8"), "coreDashUrl", st.stream(live, "mpd"), "eventLanguage", "en",
                "promoUrl", st.base + "/web/event/" + id, "eventVenue", s(ev, "venue"), "eventGenre", s(ev, "genre"),
                "eventSecondaryGenre", s(ev, "secondary"), "img_2x3_md", st.image(id, "2x3_md"), "busEventId", "B" + id, "language", "en",
                "subtitle", "", "dashUrl", st.stream(live, "mpd"), "hlsUrl", st.stream(live, "m3u8"), "suspendedStatus", "N", "suspendedDate", "",
                "hlsUrlLive", st.stream(live, "m3u8"), "hlsUrlPlayback", st.stream(replay, "m3u8"), "hlsUrlTrailer", st.stream(trailer, "m3u8"),
                "dashUrlLive", st.stream(live, "mpd"), "dashUrlPlayer", st.stream(replay, "mpd"), "dashUrlTrailer", st.stream(trailer, "mpd"),
                "geoId", geo, "platformId", r == null ? "" : r.p("platformid"), "tale_16x9_master_matchup", img, "tale_16x9_large_matchup", img,
                "tale_16x9_medium_matchup", img, "tale_16x9_small", st.image(id, "16x9_sm"), "handle_youtube", "", "handle_microsite", "",
                "handle_wiki", "", "handle_instagram", "", "handle_fb", "", "handle_twitter", "",
                "keywords_fighttv_news", s(ev, "news_keywords"), "keywords_related", s(ev, "related_keywords"));
        for (String size : new String[]{"16x9_sm", "16x9_md", "16x9_lg", "16x9_ms"}) e.addProperty("img_" + size, st.image(id, size));
        return e;
    }

    private boolean eventOpen(Req r, String eventId) {
        JsonObject offer = offer(eventId);
        if (offer != null && Float.parseFloat(s(offer, "price")) == 0) return true;
        if (r.tok == null) return false;
        for (JsonObject p : st.purchases) if (s(p, "consumer").equals(s(r.tok, "cid")) && s(p, "trvs_core_content_id").equals(eventId)) return true;
        JsonObject plan = st.activePlan(st.consumer(s(r.tok, "cid")));
        if (plan != null) for (JsonElement e : plan.getAsJsonObject("media").getAsJsonArray("live_event")) if (e.getAsString().equals(eventId)) return true;
        return false;
    }

    private JsonObject offer(String eventId) {
        for (JsonObject of : list(st.seed, "offers")) if (s(of, "event").equalsIgnoreCase(eventId)) return of;
        return null;
    }

    /** The programmes on air during the asked day, in the asked time zone. */
    private JsonObject guideDay(Req r) {
        String d = r.p("epgdate");
        long day = d.matches("\\d{10,}") ? Long.parseLong(d) / DAY_MS * DAY_MS
                : parse(d, DAY, "yyyyMMdd", "dd-MM-yyyy", "dd/MM/yyyy", "MM/dd/yyyy", "dd-MMM-yyyy", "yyyy/MM/dd", ISO, SQL);
        if (day < 0) throw new Fail(400, "epgdate not understood: " + d);
        long from = parse(utc(day, DAY), DAY) - st.offsetOf(r.p("timezone")) * MIN, to = from + DAY_MS;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : st.airings) if (l(a, "end_ms") > from && l(a, "start_ms") < to) out.add(airing(a, false));
        return o("data", o("Response", o("ResponseStatus", "200", "ResponseData", o("Epg", o("Category", o("Airing", out))))));
    }

    private JsonObject reminders(Req r) {
        JsonObject c = need(who(r, "consumerid"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : st.reminders) if (s(x, "trvs_cnsmr_id").equals(s(c, "cid"))) out.add(x);
        return o("status", "200", "data", out);
    }

    private JsonObject setReminder(Req r) {
        JsonObject c = need(who(r, "consumerid"));
        long at = parse(r.p("reminderdate"), ISO, SQL, "yyyy-MM-dd'T'HH:mm:ss");
        if (r.p("contentid").isEmpty() || at < 0) return o("response_status", "failure", "message", "contentid and reminderdate are required");
        String when = utc(at, SQL);
        JsonObject row = null;
        for (JsonObject x : st.reminders)
            if (s(x, "trvs_cnsmr_id").equals(s(c, "cid")) && s(x, "bus_show_id").equals(r.p("contentid")) && s(x, "reminder_date").equals(when)) row = x;
        if ("N".equalsIgnoreCase(r.p("activeflag"))) {
            st.reminders.remove(row);
            return o("response_status", "success", "message", "Reminder removed");
        }
        if (at <= System.currentTimeMillis()) return o("response_status", "failure", "message", "That time has already passed");
        if (row == null) {
            row = st.activity("REMIND", "Reminder", s(c, "cid"), r.p("contentid"));
            row.addProperty("reminder_date", when);
            row.addProperty("chkin_airing_date", utc(at, ISO));
            st.reminders.add(row);
        }
        return o("response_status", "success", "message", "Reminder set", "data", row);
    }

    // ---- purchases, plans, payments ----------------------------------------------------------------------------

    private JsonObject purchases(Req r) {
        JsonObject c = need(who(r, "consumerid"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : st.purchases)
            if (s(p, "consumer").equals(s(c, "cid")) && (r.p("contenttype").isEmpty() || r.p("contenttype").equalsIgnoreCase(s(p, "trvs_content_type"))))
                out.add(o("trvs_core_content_id", s(p, "trvs_core_content_id"), "trvs_core_purchase_id", s(p, "trvs_core_purchase_id"),
                        "date_purchase", s(p, "date_purchase"), "trvs_content_type", s(p, "trvs_content_type")));
        return o("status", "200", "response", out);
    }

    private JsonObject offers(Req r) {
        JsonObject country = st.country(r.p("geoid"));
        List<JsonObject> out = new ArrayList<>();
        if (country != null) for (JsonObject of : list(st.seed, "offers")) out.add(offerJson(of, country, r.p("platformid")));
        return o("status", "200", "response", out);
    }

    private JsonObject offerJson(JsonObject of, JsonObject country, String platform) {
        JsonObject ev = st.events.get(s(of, "event"));
        String id = s(ev, "id");
        return o("trvs_bus_event_id", "B" + id, "trvs_core_event_id", id, "event_name", s(ev, "name"), "event_description", s(ev, "description"),
                "price", s(of, "price"), "currency", s(country, "currency"), "valid_from", utc(l(ev, "start_ms") - 30 * DAY_MS, SQL),
                "valid_to", utc(l(ev, "end_ms"), SQL), "event_image_small", st.image(id, "16x9_sm"), "event_image_large", st.image(id, "16x9_lg"),
                "trvs_core_product_id", s(of, "product"), "business_unit", st.busId(), "geo_id", s(country, "country_id"), "platform_id", platform);
    }

    /** The price comes from the store's offer; a priced event is bought only when the billing service is paid. */
    private JsonObject buyEvent(Req r) {
        JsonObject c = need(who(r, "coreconsumerid", "consumerid")), of = offer(r.p("corecontentid")), country = st.country(r.p("geoid"));
        if (of == null || country == null) return o("error_code", 404, "message", "This event is not on sale in your country");
        JsonObject ev = st.events.get(s(of, "event"));
        if (l(ev, "end_ms") <= System.currentTimeMillis()) return o("error_code", 410, "message", "This event is over and no longer on sale");
        for (JsonObject p : st.purchases)
            if (s(p, "consumer").equals(s(c, "cid")) && s(p, "trvs_core_content_id").equals(s(ev, "id")))
                return o("error_code", 409, "message", "You already bought this event");
        double price = Double.parseDouble(s(of, "price"));
        if (price > 0 && !srv.billing().charge(s(c, "cid"), s(ev, "id"), price))
            return o("error_code", 402, "message", "Payment was not completed, so the event was not bought");
        JsonObject p = o("consumer", s(c, "cid"), "trvs_core_content_id", s(ev, "id"), "trvs_core_purchase_id", st.next("PUR-"),
                "date_purchase", utc(System.currentTimeMillis(), SQL), "trvs_content_type", "EVENTS", "price", s(of, "price"),
                "currency", s(country, "currency"));
        st.purchases.add(p);
        return o("error_code", 0, "message", "Purchase complete: " + s(ev, "name"), "response", p);
    }

    private JsonObject saleable(Req r) {
        JsonObject country = st.country(r.p("geolocationid"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : st.products.values())
            if (s(p, "sell").equals("Y"))
                out.add(o("availableProductName", s(p, "name"), "availableProductDesc", s(p, "description"),
                        "productStartDate", utc(l(p, "start_ms"), DAY), "productEndDate", utc(l(p, "end_ms"), DAY), "coreProductId", s(p, "id"),
                        "crmId", s(p, "crm_id"), "trialenabled", s(p, "trial"), "trialduration", s(p, "trial_days"), "productPrice", s(p, "price"),
                        "productCountry", s(country, "country_name"), "productCountryId", s(country, "country_id"),
                        "productPriceByCountry", s(p, "price"), "category", s(p, "category"),
                        "productCurrencyByCountry", country == null ? "USD" : s(country, "currency")));
        return o("status", "200", "data", out);
    }

    private JsonObject subscription(JsonObject c) {
        need(c);
        JsonObject sub = c.getAsJsonObject("subscription"), p = st.products.get(s(sub, "product"));
        boolean ended = st.activePlan(c) == null;
        return o("subscriptionId", s(sub, "id"), "productId", s(p, "id"), "productName", s(p, "name"),
                "subscriptionStatus", ended ? "Expired" : s(sub, "status"), "subscriptionStartDate", utc(l(sub, "start_ms"), DAY),
                "subscriptionEndDate", utc(l(sub, "end_ms"), DAY), "activeFlag", ended ? "N" : "Y",
                "lastPaymentDate", l(sub, "last_payment_ms") == 0 ? "" : utc(l(sub, "last_payment_ms"), DAY), "consumerId", s(c, "cid"),
                "lastPaymentAmount", s(sub, "last_payment_amount"), "coreSubscriptionId", s(sub, "core_id"));
    }

    /** A plan with a price changes only when the billing service is paid; then a new 30-day period starts. */
    private JsonObject changePlan(Req r) {
        JsonObject c = need(who(r, "consumerid")), sub = c.getAsJsonObject("subscription"), p = st.products.get(r.p("newcoreproductid"));
        if (!s(sub, "core_id").equals(r.p("coresubscriptionid"))) throw new Fail(409, "This is not your current subscription");
        if (p == null || !s(p, "category").equals("SUBSCRIPTION") || !s(p, "sell").equals("Y")) throw new Fail(404, "No such plan on sale");
        if (s(p, "id").equals(s(sub, "product")) && st.activePlan(c) != null) throw new Fail(409, "You already have this plan");
        double price = Double.parseDouble(s(p, "price"));
        if (price > 0 && !srv.billing().charge(s(c, "cid"), s(p, "id"), price))
            throw new Fail(402, "Payment was not completed, so your plan was not changed");
        long now = System.currentTimeMillis();
        sub.addProperty("product", s(p, "id"));
        sub.addProperty("status", "Active");
        sub.addProperty("start_ms", now);
        sub.addProperty("end_ms", now + 30 * DAY_MS);
        if (price > 0) st.addPayment(c, s(p, "id"), s(p, "price"), now);
        return o("status", "200", "error_code", "0", "message", "Your plan is now " + s(p, "name"));
    }

    private JsonObject cancelReasons() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : list(st.seed, "cancel_reasons"))
            out.add(o("subscription_cancel_reason_id", s(x, "id"), "subscription_cancel_reason_core_id", s(x, "core_id"),
                    "subscription_cancel_reason_crm_id", i(x, "crm_id"), "reason_text", s(x, "text"), "reason_description", s(x, "description")));
        return o("status", "200", "data", out);
    }

    /** The plan is cancelled at the end of its period, which stays in force until then. */
    private JsonObject cancel(Req r) {
        JsonObject c = need(who(r, "coreconsumerid")), sub = c.getAsJsonObject("subscription"), reason = null;
        for (JsonObject x : list(st.seed, "cancel_reasons")) if (s(x, "crm_id").equals(r.p("cancelreasonid"))) reason = x;
        if (reason == null) return o("transaction_status", false, "message", "Please choose a reason");
        if (!s(sub, "product").equals(r.p("coreproductid")) || st.activePlan(c) == null)
            return o("transaction_status", false, "message", "This plan is not active on your account");
        if (s(sub, "status").equals("Cancelled")) return o("transaction_status", false, "message", "This plan is already cancelled");
        sub.addProperty("status", "Cancelled");
        sub.addProperty("cancel_reason", s(reason, "text"));
        return o("transaction_status", true, "message", "Your plan is cancelled and ends on " + utc(l(sub, "end_ms"), DAY));
    }

    private JsonObject payments(Req r) {
        JsonObject c = need(who(r, "consumerid"));
        long from = parse(r.p("startdate"), DAY), to = parse(r.p("enddate"), DAY);
        if (from < 0 || to < 0) throw new Fail(400, "startdate and enddate must be yyyy-MM-dd");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : st.payments)
            if (s(p, "consumer").equals(s(c, "cid")) && l(p, "ms") >= from && l(p, "ms") < to + DAY_MS) out.add(p);
        out.sort(Comparator.comparingLong((JsonObject p) -> -l(p, "ms")));
        return o("status", "200", "data", out);
    }

    // ---- passwords, feedback, FAQ ------------------------------------------------------------------------------

    private JsonObject otp(Req r) {
        JsonObject c = st.consumerByEmail(r.p("email"));
        if (c == null) return o("success_code", "1", "message", "No account uses this email");
        String code = String.format("%06d", new java.security.SecureRandom().nextInt(1_000_000));
        st.otps.put(s(c, "email").toLowerCase(Locale.ROOT), o("otp", code, "expires", System.currentTimeMillis() + 15 * MIN));
        System.out.println("backend: mail to " + s(c, "email") + ": your FightTV code is " + code);
        return o("success_code", "0", "message", "A code was sent to " + s(c, "email"));
    }

    private JsonObject resetPassword(Req r) {
        JsonObject c = st.consumerByEmail(r.p("email")), code = c == null ? null : st.otps.get(s(c, "email").toLowerCase(Locale.ROOT));
        if (code == null || !s(code, "otp").equals(r.p("otp").trim()) || l(code, "expires") < System.currentTimeMillis())
            return o("success_code", "1", "message", "The code is wrong or has expired");
        if (!r.p("newpassword").matches("[0-9a-f]{64}")) return o("success_code", "2", "message", "The new password must arrive as its SHA-256 hash");
        st.otps.remove(s(c, "email").toLowerCase(Locale.ROOT));
        c.addProperty("password_sha256", r.p("newpassword"));
        return o("success_code", "0", "message", "Your password was changed");
    }

    private JsonObject changePassword(Req r) {
        JsonObject c = who(r, "trivusconsumerid");
        if (c == null) c = st.consumerByEmail(r.p("email"));
        if (c == null) return o("message", "No such consumer");
        if (!s(c, "password_sha256").equals(r.p("oldpassword"))) return o("message", "The current password is wrong");
        if (!r.p("newpassword").matches("[0-9a-f]{64}")) return o("message", "The new password must arrive as its SHA-256 hash");
        c.addProperty("password_sha256", r.p("newpassword"));
        return o("data", o("status", true, "message", "Your password was changed"));
    }

    private JsonObject feedback(Req r) {
        if (r.p("messagetext").trim().isEmpty()) throw new Fail(400, "Please write your feedback first");
        JsonObject row = o("id", st.next("FB-"), "received", utc(System.currentTimeMillis(), SQL));
        for (String k : new String[]{"messagesubject", "messagetype", "messagetext", "senderfirstname", "senderlastname", "senderemail", "senderphone"})
            row.addProperty(k, r.p(k));
        st.feedback.add(row);
        int mine = 0;
        for (JsonObject f : st.feedback) if (s(f, "senderemail").equalsIgnoreCase(r.p("senderemail"))) mine++;
        return o("status", "success", "message", "Thank you, your feedback was received (" + s(row, "id") + ", message " + mine + " from you)");
    }

    private JsonObject faq() {
        List<JsonObject> topics = new ArrayList<>();
        for (JsonObject t : list(st.seed, "faqs")) {
            List<JsonObject> posts = new ArrayList<>();
            for (JsonObject p : list(t, "posts")) posts.add(o("postEntity", o("postmessage", s(p, "q")), "replyCollection", List.of(o("reply", s(p, "a")))));
            topics.add(o("topicname", s(t, "topic"), "forumPostCollection", posts));
        }
        return o("forumCollection", List.of(o("forumname", "FightTV help", "forumTopicCollection", topics)));
    }

    // ---- consumer of a request ---------------------------------------------------------------------------------

    /** The consumer a request names (the first of the given keys that is set), or the token's; a token of another consumer is refused. */
    private JsonObject who(Req r, String... keys) {
        JsonObject c = null;
        for (String k : keys) if (c == null && !r.p(k).isEmpty()) c = st.consumer(r.p(k));
        if (c == null && r.tok != null) c = st.consumer(s(r.tok, "cid"));
        if (c != null && r.tok != null && !s(r.tok, "cid").equals("0") && !s(r.tok, "cid").equals(s(c, "cid")))
            throw new Fail(401, "The token does not belong to this consumer");
        return c;
    }

    private static JsonObject need(JsonObject c) {
        if (c == null) throw new Fail(404, "No such consumer");
        return c;
    }
}
