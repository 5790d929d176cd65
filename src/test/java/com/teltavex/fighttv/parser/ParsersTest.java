/*
 * Feeds home, guide, search and live-shows answers that leave out an optional part to the parsers,
 * and checks that they still return entries with placeholders, nulls or empty lists. Guide and
 * search answers are built by one helper that wraps a body in the Response envelope those parsers
 * read.
 */
package com.teltavex.fighttv.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.teltavex.fighttv.model.home.CoreDetail;
import com.teltavex.fighttv.model.home.OriginalShows;
import com.teltavex.fighttv.model.home.RecentlyWatchedModel;
import com.teltavex.fighttv.model.ondemand.episode.EpisodeData;
import com.teltavex.fighttv.model.profile.PromoComponentItem;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Home, guide and search answers that leave out an optional part. */
@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

    /**
     * This is the Robolectric application context passed to the parsers that take one.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The tag opens a key and an inner object, and the airing text closes it. For example, tag
     * "\"Epg\":{\"Category\":" plus "{...}}" gives ResponseData {"Epg":{"Category":{...}}} with
     * status "200".
     */
    private static String airings(String tag, String airing) {
        return "{\"authorization_headers\":{},\"data\":{\"Response\":{\"ResponseStatus\":\"200\",\"ResponseData\":{" + tag + airing + "}}}}";
    }

    @Test
    public void promoImageWithoutShowDetailsKeepsTheRestOfThePromos() throws Exception {
        // Promo A has an image without show details, and promo B has no images at all. Both must
        // still be returned.
        List<PromoComponentItem> promos = HomeParser.getPromotionalContent(new JSONObject("{\"collectionData\":["
                + "{\"name\":\"A\",\"images\":[{\"url\":\"a.png\",\"sequenceId\":1}]},{\"name\":\"B\"}]}"));

        assertEquals(2, promos.size());
        // The image with no show data gets an empty shows list.
        assertEquals(0, promos.get(0).getImagesArrayList().get(0).getShowsDataList().size());
    }

    /** Newest first, one entry per episode (ignoring case), also when the viewing answer has no list. */
    @Test
    public void recentlyWatchedKeepsTheNewestOfEachEpisode() {
        List<String> ids = new ArrayList<>();
        // E1 dated 03-05, E2 dated 03-04, e1 dated 03-01 and E3 dated 03-03 are passed in. e1
        // repeats E1 ignoring case and is older, so it is dropped, leaving E1, E2, E3 newest
        // first. The "{}" argument is a viewing answer with no list.
        for (RecentlyWatchedModel model : HomeParser.getRecentlyWatchedList(context, "{\"data\":["
                + "{\"episode_id\":\"E1\",\"transaction_date\":\"2025-03-05\"},{\"episode_id\":\"E2\",\"transaction_date\":\"2025-03-04\"},"
                + "{\"episode_id\":\"e1\",\"transaction_date\":\"2025-03-01\"},{\"episode_id\":\"E3\",\"transaction_date\":\"2025-03-03\"}]}", "{}")) {
            ids.add(model.getEpisode_id());
        }
        assertEquals("[E1, E2, E3]", ids.toString());
    }

    @Test
    public void originalShowKeepsItsOwnBusAndGeo() {
        OriginalShows show = new OriginalShows();
        show.setBusShowId("BSH-1");
        show.setBusId("BU-1");
        show.setGeoId("GEO-840");
        show.setGeoName("United States");
        show.setCoreDetail(new CoreDetail());
        // The Gson tree lets the test read busId, geoId and geoName by their serialized names
        // after the show has been converted.
        JsonObject data = new Gson().toJsonTree(HomeParser.getShowDataFromHomeOriginal(show)).getAsJsonObject();

        assertEquals("BU-1", data.get("busId").getAsString());
        assertEquals("GEO-840", data.get("geoId").getAsString());
        assertEquals("United States", data.get("geoName").getAsString());
    }

    /** An airing without media or catch-up URLs gets the placeholders; media without a programme no series. */
    @Test
    public void guideAiringsWithoutMediaProgramOrCatchupBecomeEpisodes() {
        // The first airing has only an AiringTime. The second has Media without a Program, plus a
        // catch-up HLS URL.
        List<EpisodeData> episodes = GuideParser.getEpisodeFormList(GuideParser.getAllShows(context, airings("\"Epg\":{\"Category\":",
                "{\"Airing\":[{\"AiringTime\":\"t1\"},{\"AiringTime\":\"t2\",\"Media\":{\"Title\":\"Round 1\",\"EpisodeNo\":\"7\"},"
                        + "\"CatchupUrls\":{\"HLS_URL\":\"c.m3u8\"}}]}}")));

        assertEquals(2, episodes.size());
        // With no Media, the episode name becomes the placeholder "No Episode Name " with its
        // trailing space, and the HLS URL stays null.
        assertEquals("No Episode Name ", episodes.get(0).getEpisodeCore().getEpisodeName());
        assertNull(episodes.get(0).getEpisodeCore().getEpisodeHlsUrl());
        assertNull(episodes.get(1).getBusId());
        assertEquals("Round 1", episodes.get(1).getEpisodeCore().getEpisodeName());
        // Without a Program, the show name is an empty string, and the episode id is taken from
        // EpisodeNo "7".
        assertEquals("", episodes.get(1).getEpisodeCore().getEpisodeShowName());
        assertEquals("c.m3u8", episodes.get(1).getEpisodeCore().getEpisodeHlsUrl());
        assertEquals("7", episodes.get(1).getEpisodeCore().getEpisodeId());
    }

    @Test
    public void searchAiringWithMediaCanBeSerialized() throws Exception {
        String airing = "{\"Station\":{\"IDs\":{\"TELTAVEX_ID\":\"ST-1\"}},\"IDs\":{\"TELTAVEX_ID\":\"AIR-1\"},"
                + "\"Media\":{\"Title\":\"Round 1\",\"IDs\":{\"TELTAVEX_ID\":\"EP-1\"},\"Program\":{\"Title\":\"Fight Night\"}}}";
        // writeObject throws NotSerializableException if any object reachable from the first
        // parsed airing is not Serializable, so this call is the whole check.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(
                SearchParser.getEPGList(context, airings("\"Search\":{\"AiringList\":", "{\"Airing\":" + airing + "}}")).get(0));
    }

    @Test
    public void catchupCategoryWithNullProgramHasNoPrograms() throws Exception {
        // A JSON null and a plain string in place of the programme object both give an empty
        // catchupProgram list.
        for (String program : new String[]{"null", "\"none\""}) {
            JsonObject category = new Gson().toJsonTree(HomeLiveShowsParser.setGlobalMasterObject(
                    new JSONObject("{\"name\":\"Replays\",\"CatchupProgram\":" + program + "}")).get(0)).getAsJsonObject();
            assertEquals(0, category.getAsJsonArray("catchupProgram").size());
        }
    }
}
