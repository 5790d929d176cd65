/*
 * Stand-in for the YouTube Android Player API (com.google.android.youtube.player), which is not
 * served on Maven Central. Written from the app's calls only.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The view a YouTube video plays in. The stand-in renders nothing: its player keeps the id of the
 * video it was asked to load, which getLoadedVideoId returns.
 */
public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    private String loadedVideoId;

    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Makes this view's player and hands it to the listener at once. A null or empty key fails
     * with DEVELOPER_KEY_INVALID.
     */
    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        if (developerKey == null || developerKey.isEmpty()) {
            listener.onInitializationFailure(this, YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
            return;
        }
        listener.onInitializationSuccess(this, new YouTubePlayer() {
            @Override
            public void loadVideo(String videoId) {
                loadedVideoId = videoId;
            }
        }, false);
    }

    /**
     * The id of the last video this view's player loaded, or null before any.
     */
    public String getLoadedVideoId() {
        return loadedVideoId;
    }
}
