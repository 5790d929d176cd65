/*
 * Exercises the parsers that turn sign-in, profile, language-label and product-media JSON into
 * session values and models, running under Robolectric. The first test signs in through
 * BackendTest against a seeded Basic-plan user. The other tests write JSON straight into
 * UserSession or pass it to LoginParser, then read it back through the parser getters.
 */
package com.teltavex.fighttv.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.teltavex.fighttv.BackendTest;
import com.teltavex.fighttv.model.authenticate.LinearChannel;
import com.teltavex.fighttv.model.language.Language;
import com.teltavex.fighttv.model.profile.ProfileDetails;
import com.teltavex.fighttv.session.ServiceSession;
import com.teltavex.fighttv.session.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginParserTest extends BackendTest {

    /**
     * The sign-in answer (LoginParser: consumer ids and the subscribed product's detail and media) and
     * the profile answer (ProfileParser), as the app stores them for the seeded Basic-plan user.
     */
    @Test
    public void signInAndProfileAnswersFillTheSessionAndSubscribedProduct() throws Exception {
        // signIn returns the context whose session now holds the sign-in and profile answers for
        // this user.
        Context context = signIn("user@fighttv.example", "Passw0rd!");

        assertEquals("C-1001", UserSession.getConsumerId(context));
        assertEquals("CC-1001", UserSession.getCoreConsumerId(context));
        assertEquals("PRD-BASIC", LoginParser.getProductDetails(context).getCore_product_id());
        assertEquals("Y", LoginParser.getProductDetails(context).getFreeLiveStreamEnabled());
        // The Basic plan carries no episode or live-event media, so these getters give empty lists
        // rather than null.
        assertTrue("Basic holds no episodes", LoginParser.getSubscribedEpisodeVOD(context).isEmpty());
        assertTrue("Basic holds no live events", LoginParser.getSubscribedLiveEvents(context).isEmpty());

        ProfileDetails profile = UserSession.getProfileObj(context);
        assertEquals("Alex", profile.getCnsmrFirstName());
        assertEquals("Rivera", profile.getCnsmrLastName());
        assertEquals("user@fighttv.example", profile.getCnsmrEmail());
        assertEquals("+1 555 0101", profile.getContactNo());
        assertEquals("Y", profile.getActiveFlag());
    }

    /**
     * A sign-in answer without a product list still signs in and keeps its categories; a first category with no
     * levels gives no node list.
     */
    @Test
    public void signInAnswerWithoutProductsStoresTheSessionAndCategories() {
        Context context = RuntimeEnvironment.getApplication();
        // The answer has a consumer id, a platform session id and categories but no product list,
        // which must not stop the session from being stored.
        LoginParser.parseLoginDetails(context, "{\"data\":{\"authentication_status\":\"SUCCESS\",\"teltavex_consumerid\":\"C-9\","
                + "\"teltavex_consumer_device_platform_session_id\":\"PS-9\",\"category_info\":[{\"category_levels\":[]}]}}");

        assertEquals("PS-9", UserSession.getPlatformSessionId(context));
        assertTrue(UserSession.isUserLoggedIn(context));
        // category_info is kept as the exact array text.
        assertEquals("[{\"category_levels\":[]}]", ServiceSession.getCategoryResponse(context));
        // The first category's category_levels array is empty, which gives null rather than an
        // empty list.
        assertNull(LoginParser.getCategoryNodeList(context));
    }

    /** With another language chosen, labels stored without a data object fall back to the key. */
    @Test
    public void labelsWithoutDataFallBackToTheKey() {
        Context context = RuntimeEnvironment.getApplication();
        Language spanish = new Language();
        spanish.setLanguage_code("es");
        // Choosing "es" makes the lookup go to the stored labels instead of using the key as it
        // stands.
        UserSession.setPreferredLanguage(context, spanish);
        // Both a missing "data" object and an empty one must fall back, and the result "Home"
        // shows the key's trailing space is removed.
        for (String labels : new String[]{"{}", "{\"data\":{}}"}) {
            UserSession.saveLanguageLabelsJSON(context, labels);
            assertEquals("Home", LanguageParser.getLanguageSpecificLabel(context, "Home "));
        }
        // Stores null so the last label JSON from the loop is not left in the session.
        UserSession.saveLanguageLabelsJSON(context, null);
    }

    /** Each server channel comes once, subscribed only when the stored product lists it. */
    @Test
    public void eachChannelComesOnceMarkedByTheStoredProduct() {
        Context context = RuntimeEnvironment.getApplication();
        // The stored product lists only B2 and B3 as subscribed channels.
        UserSession.setProductMedia(context, "{\"media\":{\"linear_channel\":[{\"bus_channel_id\":\"B2\"},{\"bus_channel_id\":\"B3\"}]}}");
        List<Boolean> subscribed = new ArrayList<>();
        // The server sends b2, B4, B3, B5. The lowercase b2 still matches B2, so the result is
        // true, false, true, false, in server order with one entry per channel.
        for (LinearChannel channel : LoginParser.getSubscribedLinearChannels(context,
                "{\"data\":[{\"busChannelId\":\"b2\"},{\"busChannelId\":\"B4\"},{\"busChannelId\":\"B3\"},{\"busChannelId\":\"B5\"}]}")) {
            subscribed.add(channel.isContentSubscribed());
        }
        assertEquals("[true, false, true, false]", subscribed.toString());
    }

    /** Stored shows: episodes keep their own images and genres; a show or season without its list has none. */
    @Test
    public void storedShowsGiveEpisodesTheirOwnFieldsAndMissingListsStayEmpty() {
        Context context = RuntimeEnvironment.getApplication();
        // Show S1 has season S1-1, whose episode E1 has its own image and genre, and season S1-2,
        // which has no episodeCollection. Show S2 has no season_collection.
        UserSession.setProductMedia(context, "{\"media\":{\"show_vod\":[{\"bus_show_id\":\"S1\",\"img_16x9_sm\":\"show.png\","
                + "\"season_collection\":[{\"season_id\":\"S1-1\",\"episodeCollection\":[{\"episode_id\":\"E1\",\"img_16x9_sm\":\"e1.png\","
                + "\"episode_primary_genre\":\"MMA\"}]},{\"season_id\":\"S1-2\"}]},{\"bus_show_id\":\"S2\"}]}}");
        // Turning the result into a Gson tree lets the test read fields by their serialized names,
        // such as seasonCollection.
        JsonArray shows = new Gson().toJsonTree(LoginParser.getSubscribedShowVOD(context)).getAsJsonArray();

        assertEquals(2, shows.size());
        JsonArray seasons = shows.get(0).getAsJsonObject().getAsJsonArray("seasonCollection");
        JsonObject episode = seasons.get(0).getAsJsonObject().getAsJsonArray("episodeCollection").get(0).getAsJsonObject();
        // E1 keeps e1.png and does not take the show's show.png.
        assertEquals("e1.png", episode.get("img_16x9_sm").getAsString());
        assertEquals("MMA", episode.get("episode_primary_genre").getAsString());
        // Missing episode and season lists come back as empty arrays, not null.
        assertEquals(0, seasons.get(1).getAsJsonObject().getAsJsonArray("episodeCollection").size());
        assertEquals(0, shows.get(1).getAsJsonObject().getAsJsonArray("seasonCollection").size());

        // Media with no show_vod key gives an empty list.
        UserSession.setProductMedia(context, "{\"media\":{}}");
        assertTrue(LoginParser.getSubscribedShowVOD(context).isEmpty());
    }
}
