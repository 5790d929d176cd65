/*
 * Stand-in for the YouTube Android Player API (com.google.android.youtube.player), which is not
 * served on Maven Central. Written from the app's calls only.
 */
package com.google.android.youtube.player;

/**
 * A player handed out by a Provider once it is initialised.
 */
public interface YouTubePlayer {

    /**
     * Loads the video with this YouTube id and starts it.
     */
    void loadVideo(String videoId);

    /**
     * Something that can make a player for a developer key, such as a YouTubePlayerView.
     */
    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    /**
     * Told once whether a Provider could make its player.
     */
    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult errorReason);
    }
}
