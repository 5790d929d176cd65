/*
 * Drives the home promotion pager after sign-in and checks which activity a tap on a page's play
 * icon starts. The first page's YouTube link must start YoutubePlayerActivity with the bare video
 * id as its extra, and building that activity from the same intent must load the id into its
 * player view. The fourth page's other link goes through PlaybackBase.assertPlays, which builds
 * the stream player and waits for the back end to be asked for the stream. page() brings a page
 * into the pager before its view is looked up.
 */
package com.teltavex.fighttv.playback;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayerView;
import com.teltavex.fighttv.R;
import com.teltavex.fighttv.ui.activity.YoutubePlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Watching a home promo video: a YouTube link opens YoutubePlayerActivity with the link's video id, any other link
 * the stream player.
 */
@RunWith(RobolectricTestRunner.class)
public class PromoPlaybackTest extends PlaybackBase {

    @Test
    public void youtubeLinkOpensTheYoutubePlayerAndAnyOtherTheStreamPlayer() throws Exception {
        openMain();
        ViewPager promos = (ViewPager) top(R.id.promotion_Viewpager);

        page(promos, 0, "Fight week").findViewById(R.id.imgPlay).performClick();
        // openMain cleared the recorded starts, so the next one is the one this tap started.
        Intent youtube = nextStarted();
        assertEquals(YoutubePlayerActivity.class.getName(), youtube.getComponent().getClassName());
        assertEquals("Xk3vQ9pL2aB", youtube.getStringExtra("youtube_url"));
        // setup() runs create, start and resume, so the view has read the id from the extra by the
        // time it is asserted.
        YoutubePlayerActivity player = Robolectric.buildActivity(YoutubePlayerActivity.class, youtube).setup().get();
        assertEquals("Xk3vQ9pL2aB", ((YouTubePlayerView) player.findViewById(R.id.youtube_player_view)).getLoadedVideoId());

        page(promos, 3, "Title Night trailer").findViewById(R.id.imgPlay).performClick();
        close(assertPlays("PR-1-video.mpd", "CLICK_PROMO"));
    }

    /** The pager's page at the position, brought up as a swipe would. */
    private static View page(final ViewPager promos, final int position, final String title) throws Exception {
        idleUntil(() -> promos.getAdapter() != null && promos.getAdapter().getCount() > position);
        // false skips the smooth scroll, so the pager switches at once.
        promos.setCurrentItem(position, false);
        final View[] page = new View[1];
        // The pager keeps only a few pages as children, and their order need not follow positions,
        // so the page is found by its title, retried until it is attached; with no break, a later
        // match replaces an earlier one.
        idleUntil(() -> {
            for (int i = 0; i < promos.getChildCount(); i++) {
                if (title.contentEquals(((TextView) promos.getChildAt(i).findViewById(R.id.txtTitle)).getText())) {
                    page[0] = promos.getChildAt(i);
                }
            }
            return page[0] != null;
        });
        return page[0];
    }
}
