package com.teltavex.fighttv.playback;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.teltavex.fighttv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Playing a show's trailer or stream from its On Demand card or its synopsis: no gate, as the code has it, so the
 * basic plan plays what the back end hands it; a show without episodes has no URL to play.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowPlaybackTest extends PlaybackBase {

    @Test
    public void cardAndSynopsisPlayTheShowWithoutAGateAndAShowWithoutEpisodesHasNoUrl() throws Exception {
        openMain();
        open(main.findViewById(R.id.action_on_demand));
        View card = rowTitled(list(R.id.ondemand_shows_list), R.id.textViewOnDemandTitle, "Ring Masters");
        card.findViewById(R.id.textViewOnDemandPlayTrailer).performClick();
        close(assertPlays("SH-101-trailer.m3u8", "PLAY_CATCHUP_SHOW"));
        card.findViewById(R.id.imageViewPlayButton).performClick();
        close(assertPlays("SH-101-trailer.m3u8", "PLAY_CATCHUP_SHOW"));

        open(card.findViewById(R.id.imageViewLiveEventIcon));
        top(R.id.imageViewOnDemandTrailer).performClick();
        close(assertPlays("SH-101-trailer.mpd", "CLICK_PROMO"));
        // Once its season is in, the synopsis plays the newest episode, which the basic plan gets as the trailer.
        list(R.id.ondemand_seasons_recycler_view);
        top(R.id.imageViewPlayButton).performClick();
        assertEquals("Twelve Rounds", close(assertPlays("SH-101-trailer.mpd", "PLAY_CATCHUP_SHOW")).getIntent().getStringExtra("channel_name"));

        main.getSupportFragmentManager().popBackStackImmediate();
        open(rowTitled(list(R.id.ondemand_shows_list), R.id.textViewOnDemandTitle, "Submission Science").findViewById(R.id.imageViewLiveEventIcon));
        top(R.id.ondemand_synopsis_no_seasons_text);
        top(R.id.imageViewPlayButton).performClick();
        assertEquals(main.getString(R.string.no_url_available), dialogMessage());
    }
}
