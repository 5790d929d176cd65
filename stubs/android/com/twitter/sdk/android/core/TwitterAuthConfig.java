/*
 * Stand-in for Twitter Kit (com.twitter.sdk.android.core.TwitterAuthConfig), which is not served
 * on Maven Central. Written from the app's calls only.
 */
package com.twitter.sdk.android.core;

/**
 * The app's consumer key and secret.
 */
public class TwitterAuthConfig {

    private final String consumerKey;
    private final String consumerSecret;

    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
    }
}
