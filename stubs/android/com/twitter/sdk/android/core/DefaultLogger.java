/*
 * Stand-in for Twitter Kit (com.twitter.sdk.android.core.DefaultLogger), which is not served on
 * Maven Central. Written from the app's calls only.
 */
package com.twitter.sdk.android.core;

import android.util.Log;

/**
 * Writes to logcat the messages at or above the given level (android.util.Log priorities).
 */
public class DefaultLogger {

    private final int logLevel;

    public DefaultLogger(int logLevel) {
        this.logLevel = logLevel;
    }

    public void log(int priority, String tag, String msg) {
        if (priority >= logLevel) {
            Log.println(priority, tag, msg);
        }
    }
}
