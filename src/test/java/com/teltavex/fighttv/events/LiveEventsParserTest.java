/*
 * Unit tests for LiveEventsParser build raw JSON answers with event(), each starting a set number
 * of minutes from now. The parsed models are then checked for which list they land in, the live
 * flag, the HLS URL, and offer and purchase marks. Parsing runs first. getAvailableForBuyEvents
 * then applies the geo-filtered offers to those models, and getPurchasedMediaVOD applies the
 * purchase list to the result. The saved geo location is the only shared state.
 */
package com.teltavex.fighttv.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.teltavex.fighttv.model.events.LiveEventModel;
import com.teltavex.fighttv.parser.LiveEventsParser;
import com.teltavex.fighttv.session.UserSession;
import com.teltavex.fighttv.ui.fragment.LiveEventsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The rules the Live Events screens rest on: which list an event falls in, when it is live, and how offers and
 * purchases mark it.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveEventsParserTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** An hour-long event starting the given minutes from now, in the server's form. */
    private static String event(String id, int startInMinutes) {
        // Dates are written in UTC with a literal Z, and each event gets a coreDuration of 60
        // minutes.
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        return "{\"eventId\":\"" + id + "\",\"eventName\":\"" + id + "\",\"coreDuration\":\"60\",\"eventDate\":\""
                + utc.format(new Date(System.currentTimeMillis() + startInMinutes * 60000L)) + "\"}";
    }

    private static List<String> ids(List<LiveEventModel> events) {
        List<String> ids = new ArrayList<>();
        for (LiveEventModel event : events) {
            // Appending " live" lets a single list comparison check both the order and the live
            // flag.
            ids.add(event.getEventId() + (event.isLive() ? " live" : ""));
        }
        return ids;
    }

    @Test
    public void upcomingHoldsWhatHasNotEndedLiveFromThreeMinutesBeforeTheStartReplayTheRest() {
        // Traced cases: "soon" starts in 2 minutes, inside the 3-minute lead, so it is live.
        // "later" starts in 5 and is not live yet. "running" began 30 minutes ago and ends in 30,
        // so it is live. "over" ended a minute ago and goes to Replay. "undated" lands in neither
        // list.
        String response = "{\"data\":[" + event("soon", 2) + "," + event("later", 5) + "," + event("running", -30) + ","
                + event("over", -61) + ",{\"eventId\":\"undated\",\"eventDate\":null}]}";

        assertEquals(Arrays.asList("soon live", "later", "running live"),
                ids(LiveEventsParser.getLiveEventShows(context, response, LiveEventsFragment.UPCOMING)));
        assertEquals(Arrays.asList("over"), ids(LiveEventsParser.getLiveEventShows(context, response, LiveEventsFragment.REPLAY)));
    }

    @Test
    public void eventKeepsItsLiveHlsUrl() {
        // Replacing the closing brace adds an hlsUrlLive field to the event's JSON.
        String response = "{\"data\":[" + event("live", 60).replace("}", ",\"hlsUrlLive\":\"live.m3u8\"}") + "]}";

        assertEquals("live.m3u8", LiveEventsParser.getLiveEventShows(context, response, LiveEventsFragment.UPCOMING).get(0).getHlsUrlLive());
    }

    @Test
    public void offersMarkFreeAndBuyableInTheUsersCountryAndPurchasesUnlock() {
        // GEO-840 becomes the user's location, so only offers with that geo_id make an event
        // buyable.
        UserSession.saveGeoLocation(context, "GEO-840");
        ArrayList<LiveEventModel> events = LiveEventsParser.getLiveEventShows(context,
                "{\"data\":[" + event("free", 60) + "," + event("here", 60) + "," + event("abroad", 60) + "]}", LiveEventsFragment.UPCOMING);

        // The first offer's id differs from the "free" event's only in case, and its price is
        // 0.00; the test still expects that event to be free and buyable.
        events = LiveEventsParser.getAvailableForBuyEvents(context, events, "{\"response\":["
                + "{\"trvs_core_event_id\":\"FREE\",\"price\":\"0.00\",\"geo_id\":\"GEO-840\"},"
                + "{\"trvs_core_event_id\":\"here\",\"price\":\"9.99\",\"geo_id\":\"GEO-840\"},"
                + "{\"trvs_core_event_id\":\"abroad\",\"price\":\"9.99\",\"geo_id\":\"GEO-826\"}]}");
        // Only "here" appears in the purchases, so it alone unlocks; the free event stays locked.
        events = LiveEventsParser.getPurchasedMediaVOD(events, "{\"response\":[{\"trvs_core_content_id\":\"here\"}]}");

        LiveEventModel free = events.get(0), here = events.get(1), abroad = events.get(2);
        assertTrue(free.isFree());
        assertTrue(free.isAvailableForBuy());
        assertFalse(here.isFree());
        assertTrue(here.isAvailableForBuy());
        assertFalse("bought", here.isLocked());
        assertFalse("offered in another country", abroad.isAvailableForBuy());
        assertTrue(abroad.isLocked());
        assertTrue("free is not bought", free.isLocked());
        // The offer from another country still sets its price on the event, although that event is
        // not buyable here.
        assertEquals("9.99", abroad.getOneTimePurchaseMediaModel().getPrice());
    }
}
