/*
 * Stand-in for Twitter Kit (com.twitter.sdk.android.tweetui.UserTimeline), which is not served on
 * Maven Central. Written from the app's calls only.
 */
package com.twitter.sdk.android.tweetui;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * One account's tweets, fetched from
 * {@code <base>/twitter/statuses/user_timeline.json?screen_name=NAME}, where base is the system
 * property {@code twitter.api.url}, else {@link #DEFAULT_BASE_URL}.
 */
public class UserTimeline {

    public static final String DEFAULT_BASE_URL = "http://localhost:18080";

    private final String screenName;

    private UserTimeline(String screenName) {
        this.screenName = screenName;
    }

    /**
     * Blocking GET of the timeline; call off the main thread. Returns the JSON array of tweets.
     */
    JSONArray fetch() throws Exception {
        String base = System.getProperty("twitter.api.url", DEFAULT_BASE_URL);
        URL url = new URL(base + "/twitter/statuses/user_timeline.json?screen_name="
                + URLEncoder.encode(screenName, "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return new JSONArray(out.toString("UTF-8"));
        } finally {
            connection.disconnect();
        }
    }

    String getScreenName() {
        return screenName;
    }

    public static class Builder {

        private String screenName;

        public Builder screenName(String screenName) {
            this.screenName = screenName;
            return this;
        }

        public UserTimeline build() {
            return new UserTimeline(screenName);
        }
    }
}
