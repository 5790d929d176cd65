package com.teltavex.fighttv.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.teltavex.fighttv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Watching the 24/7 channel: the bottom navigation's item, the drawer's row, the toolbar icon and the guide's live
 * row play the first linear channel once the plan holds it; before that Main shows the entitlement alert and the
 * guide the update dialog, which leads to the plan tab.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelPlaybackTest extends PlaybackBase {

    @Test
    public void everyEntryPlaysTheChannelOnceThePlanHoldsIt() throws Exception {
        openMain();

        main.findViewById(R.id.action_gudie).performClick();
        assertEquals(main.getString(R.string.str_entitlement_message), dialogMessage());
        assertNull("a plain alert, no player", nextStarted());
        confirm();

        tapDrawerRow(4);
        top(R.id.img_play).performClick();
        assertOffersUpdate();
        upgradeToPremium();

        main.findViewById(R.id.action_gudie).performClick();
        close(assertPlays("CH-247.mpd", "PLAY_LIVE_CHANNEL"));
        tapDrawerRow(1);
        close(assertPlays("CH-247.mpd", "PLAY_LIVE_CHANNEL"));
        main.findViewById(R.id.imgLiveEvents).performClick();
        close(assertPlays("CH-247.mpd", "PLAY_LIVE_CHANNEL"));
        tapDrawerRow(4);
        top(R.id.img_play).performClick();
        close(assertPlays("CH-247.mpd", "PLAY_LIVE_CHANNEL"));
    }
}
