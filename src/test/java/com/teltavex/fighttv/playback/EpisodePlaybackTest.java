package com.teltavex.fighttv.playback;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.teltavex.fighttv.R;
import com.teltavex.fighttv.ui.activity.LiveTVPlayerActivity;
import com.teltavex.fighttv.ui.fragment.SearchFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

/**
 * Playing an episode from a season, a home rail, a search result or an event's related videos: only once the plan
 * holds it, the update dialog before; in the player, the season's other episodes play in the same player.
 */
@RunWith(RobolectricTestRunner.class)
public class EpisodePlaybackTest extends PlaybackBase {

    @Test
    public void seasonEpisodePlaysOnceThePlanHoldsItAndTheSeasonPlaysOnInThePlayer() throws Exception {
        openMain();
        episode(openSeason("Ring Masters"), "Twelve Rounds").performClick();
        assertOffersUpdate();
        upgradeToPremium();

        episode(openSeason("Ring Masters"), "Twelve Rounds").performClick();
        ActivityController<LiveTVPlayerActivity> player = assertPlays("EP-10112.mpd", "PLAY_CATCHUP_SHOW");
        RecyclerView season = (RecyclerView) player.get().findViewById(R.id.player_recommendations_recycler);
        assertEquals(View.VISIBLE, season.getVisibility());
        int before = Collections.frequency(backend.requested(), "/streams/EP-10111.mpd");
        rowTitled(season, R.id.textViewPlayerInfoEpisodeName, "The Comeback").findViewById(R.id.imageViewPlayerInfoIcon).performClick();
        awaitRequest("/streams/EP-10111.mpd", before);
        assertEquals("The Comeback", player.get().getIntent().getStringExtra("channel_name"));
        close(player);
    }

    @Test
    public void searchHomeAndRelatedEpisodesPlayOnceThePlanHoldsThem() throws Exception {
        openMain();
        row(search("Ring"), 0, 0).performClick();
        assertOffersUpdate();
        upgradeToPremium();

        row(search("Ring"), 0, 0).performClick();
        close(assertPlays("EP-10111.mpd", "PLAY_LIVE_SHOW"));

        open(main.findViewById(R.id.imgLogo));
        RecyclerView popular = (RecyclerView) row(list(R.id.listShows), 0, R.id.recyclerViewHomeShows);
        row(popular, 0, R.id.home_live_show_imageView).performClick();
        close(assertPlays("EP-\\d+.mpd", "PLAY_LIVE_SHOW"));

        // Open Mat Live's related videos are the Way of the Dojo episodes.
        open(main.findViewById(R.id.action_live_events));
        open(rowTitled(list(R.id.recyclerViewLiveEvents), R.id.textViewLiveEventTitle, "Open Mat Live")
                .findViewById(R.id.imageViewLiveEventInfoDetail));
        list(R.id.recyclerViewLiveEventDetailRelatedVideos);
        top(R.id.imageViewLiveEventDetailRelatedImage).performClick();
        close(assertPlays("EP-104\\d\\d.mpd", "PLAY_LIVE_SHOW"));
    }

    /** The episodes of a show's first season, from its On Demand card. */
    private RecyclerView openSeason(String show) throws Exception {
        open(main.findViewById(R.id.action_on_demand));
        open(rowTitled(list(R.id.ondemand_shows_list), R.id.textViewOnDemandTitle, show).findViewById(R.id.imageViewLiveEventIcon));
        return list(R.id.ondemand_seasons_recycler_view);
    }

    private static View episode(RecyclerView season, String title) throws Exception {
        return rowTitled(season, R.id.ondemand_synopsis_season_episode_title, title).findViewById(R.id.ondemand_synopsis_season_episode_image_parent);
    }

    /** The episode results of a search from the toolbar. */
    private RecyclerView search(String text) throws Exception {
        open(main.findViewById(R.id.imgSearch));
        SearchFragment.edt_search.setText(text);
        top(R.id.txt_search_go).performClick();
        return list(R.id.relevant_recycler_view);
    }
}
