package com.teltavex.fighttv.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.util.Util;
import com.teltavex.fighttv.R;
import com.teltavex.fighttv.base.FightTVApplication;
import com.teltavex.fighttv.model.ondemand.episode.EpisodeData;
import com.teltavex.fighttv.parser.LanguageParser;
import com.teltavex.fighttv.ui.adapter.PlayerPopupInfoAdapter;

import java.io.Serializable;
import java.util.List;

/**
 * Plays the stream in the intent's data with ExoPlayer: DASH for .mpd, HLS for .m3u8, anything
 * else as a progressive file. Over the video it shows the programme info from the extras and the
 * "recommendation_shows" episodes, while the playback controls are shown. The "duration" extra is
 * the position to start from, in milliseconds (0 or no number starts at the beginning).
 */
public class LiveTVPlayerActivity extends AppCompatActivity {

    private PlayerView playerView;
    private SimpleExoPlayer player;
    private LinearLayout playerInfoLayout;
    private TextView txtTitle, txtShow, txtDescription;
    private RecyclerView recommendationsRecycler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_tv_player);
        playerView = (PlayerView) findViewById(R.id.player_view);
        playerInfoLayout = (LinearLayout) findViewById(R.id.player_info_layout);
        txtTitle = (TextView) findViewById(R.id.player_title);
        txtShow = (TextView) findViewById(R.id.player_show);
        txtDescription = (TextView) findViewById(R.id.player_description);
        recommendationsRecycler = (RecyclerView) findViewById(R.id.player_recommendations_recycler);
        recommendationsRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // The info band comes and goes with the playback controls.
        playerView.setControllerVisibilityListener(new PlayerControlView.VisibilityListener() {
            @Override
            public void onVisibilityChange(int visibility) {
                playerInfoLayout.setVisibility(visibility);
            }
        });
        showInfo();
    }

    @Override
    protected void onStart() {
        super.onStart();
        initializePlayer();
    }

    @Override
    protected void onStop() {
        super.onStop();
        releasePlayer();
    }

    /**
     * Public, because PlayerPopupInfoAdapter calls it when a recommended episode is tapped: the
     * player switches to the new intent's stream and info.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        showInfo();
        releasePlayer();
        initializePlayer();
    }

    /**
     * Width of the screen in pixels; the recommendation tiles are sized from it.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    private void initializePlayer() {
        Uri uri = getIntent().getData();
        DataSource.Factory dataSourceFactory = ((FightTVApplication) getApplication())
                .buildDataSourceFactory(DefaultBandwidthMeter.getSingletonInstance(this));
        MediaItem mediaItem = MediaItem.fromUri(uri);
        MediaSource mediaSource;
        switch (Util.inferContentType(uri)) {
            case C.TYPE_DASH:
                mediaSource = new DashMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);
                break;
            case C.TYPE_HLS:
                mediaSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);
                break;
            default:
                mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);
                break;
        }

        player = new SimpleExoPlayer.Builder(this).build();
        player.addListener(new Player.Listener() {
            @Override
            public void onPlayerError(ExoPlaybackException error) {
                Toast.makeText(LiveTVPlayerActivity.this, LanguageParser.getLanguageSpecificLabel(LiveTVPlayerActivity.this,
                        getString(R.string.str_player_error)), Toast.LENGTH_SHORT).show();
            }
        });
        playerView.setPlayer(player);
        player.setMediaSource(mediaSource, getStartPosition());
        player.prepare();
        player.setPlayWhenReady(true);
    }

    private void releasePlayer() {
        if (player != null) {
            playerView.setPlayer(null);
            player.release();
            player = null;
        }
    }

    /**
     * The "duration" extra as a start position; callers send milliseconds as text.
     */
    private long getStartPosition() {
        try {
            return Math.max(0, Long.parseLong(getExtra("duration")));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @SuppressWarnings("unchecked")
    private void showInfo() {
        setInfoText(txtTitle, getExtra("channel_name"));
        setInfoText(txtShow, getExtra("channel_show"));
        setInfoText(txtDescription, getExtra("show_description"));

        // Callers without recommendations put "" under this key instead of a list.
        Serializable shows = getIntent().getSerializableExtra("recommendation_shows");
        if (shows instanceof List && !((List) shows).isEmpty()) {
            recommendationsRecycler.setAdapter(new PlayerPopupInfoAdapter(this, (List<EpisodeData>) shows, getExtra("media_type")));
            recommendationsRecycler.setVisibility(View.VISIBLE);
        } else {
            recommendationsRecycler.setAdapter(null);
            recommendationsRecycler.setVisibility(View.GONE);
        }
    }

    private void setInfoText(TextView textView, String text) {
        textView.setText(text);
        textView.setVisibility(text.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * An extra as text, whatever type the caller put; missing, null and "null" give "".
     */
    private String getExtra(String key) {
        Object value = getIntent().getExtras() == null ? null : getIntent().getExtras().get(key);
        return value == null || value.toString().equalsIgnoreCase("null") ? "" : value.toString();
    }
}
