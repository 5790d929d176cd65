/*
 * Pins AppFunctions' date rules for live events: in which tab an event counts as live for a given
 * lead time, and when compareDates holds. Dates are built from the current time in the server's
 * UTC form, so results do not depend on the zone the tests run in.
 */
package com.teltavex.fighttv.constants;

import static com.teltavex.fighttv.constants.AppFunctions.checkIsInLiveNow;
import static com.teltavex.fighttv.ui.fragment.LiveEventsFragment.LIVE_NOW;
import static com.teltavex.fighttv.ui.fragment.LiveEventsFragment.REPLAY;
import static com.teltavex.fighttv.ui.fragment.LiveEventsFragment.UPCOMING;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class AppFunctionsTest {

    /** An event date in the server's UTC form, the given minutes from now. */
    private static String inMinutes(int minutes) {
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The L keeps the minutes-to-milliseconds product in long arithmetic.
        return utc.format(new Date(System.currentTimeMillis() + minutes * 60000L));
    }

    /** An hour-long event: live from the lead time before its start to its end, a replay after. */
    @Test
    public void liveNowWindowRunsFromTheLeadTimeToTheEnd() {
        // running started 10 minutes ago and soon starts in 10; ended started 70 minutes ago, so
        // its hour ended 10 minutes ago.
        String running = inMinutes(-10), soon = inMinutes(10), ended = inMinutes(-70);

        assertTrue(checkIsInLiveNow(running, 60, LIVE_NOW, 0));
        assertTrue(checkIsInLiveNow(running, 60, UPCOMING, 0));
        assertFalse(checkIsInLiveNow(running, 60, REPLAY, 0));

        assertFalse(checkIsInLiveNow(soon, 60, LIVE_NOW, 0));
        // A 15-minute lead reaches an event 10 minutes away.
        assertTrue(checkIsInLiveNow(soon, 60, LIVE_NOW, 15));
        assertTrue(checkIsInLiveNow(soon, 60, UPCOMING, 0));

        assertTrue(checkIsInLiveNow(ended, 60, REPLAY, 0));
        assertFalse(checkIsInLiveNow(ended, 60, UPCOMING, 0));
        assertFalse(checkIsInLiveNow(ended, 60, LIVE_NOW, 15));

        // A date that cannot be read gives false.
        assertFalse(checkIsInLiveNow("TBA", 60, UPCOMING, 0));
    }

    /** compareDates holds once the moment has come; the adapter asks it with the lead time taken off. */
    @Test
    public void compareDatesHoldsOnceTheMomentHasCome() {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        assertTrue(AppFunctions.compareDates(inMinutes(-1), today));
        assertTrue(AppFunctions.compareDates(inMinutes(-3 * 24 * 60), today));
        assertFalse(AppFunctions.compareDates(inMinutes(2), today));
        assertFalse(AppFunctions.compareDates("", today));

        // 10 minutes ahead less 15 lands 5 minutes in the past and holds; 20 less 15 is still 5
        // minutes ahead and does not.
        assertTrue(AppFunctions.compareDates(AppFunctions.getDurationReducedDateTime(inMinutes(10), 15), today));
        assertFalse(AppFunctions.compareDates(AppFunctions.getDurationReducedDateTime(inMinutes(20), 15), today));
    }
}
