/*
 * Stand-in for the YouTube Android Player API (com.google.android.youtube.player), which is not
 * served on Maven Central. Written from the app's calls only.
 */
package com.google.android.youtube.player;

import android.app.Activity;

/**
 * Activity that hosts a YouTubePlayerView. The stand-in's views need nothing from their host, so
 * this adds nothing to Activity.
 */
public class YouTubeBaseActivity extends Activity {
}
