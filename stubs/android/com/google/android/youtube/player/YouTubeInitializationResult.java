/*
 * Stand-in for the YouTube Android Player API (com.google.android.youtube.player), which is not
 * served on Maven Central. Written from the app's calls only.
 */
package com.google.android.youtube.player;

/**
 * Why a player could not be made.
 */
public enum YouTubeInitializationResult {
    /**
     * No developer key was given.
     */
    DEVELOPER_KEY_INVALID
}
