/*
 * Stand-in for Twitter Kit (com.twitter.sdk.android.core.Twitter), which is not served on Maven
 * Central. Written from the app's calls only.
 */
package com.twitter.sdk.android.core;

import android.util.Log;

/**
 * Holds the configuration the application passes once at start-up.
 */
public class Twitter {

    private static final String TAG = "Twitter";

    private static TwitterConfig config;

    private Twitter() {
    }

    /**
     * Keeps the config for the timeline adapters and reports the start through its logger.
     */
    public static void initialize(TwitterConfig twitterConfig) {
        config = twitterConfig;
        getLogger().log(Log.DEBUG, TAG, "initialized, debug=" + twitterConfig.debug);
    }

    /**
     * The configured logger, or one for warnings and errors when initialize was not called.
     */
    public static DefaultLogger getLogger() {
        return config != null && config.logger != null ? config.logger : new DefaultLogger(Log.WARN);
    }
}
