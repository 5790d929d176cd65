/*
 * Holds fixed YouTube settings: a developer key and one video code.
 */
package com.teltavex.fighttv.utils;

public class YoutubeConfig {

    public static final String DEVELOPER_KEY = "YOUR_YOUTUBE_API_KEY";
    public static final String YOUTUBE_VIDEO_CODE = "_oEA18Y8gM0";
}
