package com.teltavex.fighttv.utils;

import android.util.Patterns;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Input checks for the sign-in and password forms, and the small extractors used on promo and
 * news content.
 */
public class Validator {

    private static final int PASSWORD_MIN_LENGTH = 8;

    /**
     * The 11-character id after youtu.be/, watch?v= (or &v=), embed/ or v/.
     */
    private static final Pattern YOUTUBE_ID = Pattern.compile(
            "(?:youtu\\.be/|youtube\\.com/(?:watch\\?(?:.*&)?v=|embed/|v/))([A-Za-z0-9_-]{11})");
    private static final Pattern IMG_SRC = Pattern.compile(
            "<img[^>]*?\\ssrc\\s*=\\s*[\"']([^\"']+)[\"']", Pattern.CASE_INSENSITIVE);

    public static boolean isValidEmailAddress(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /**
     * At least PASSWORD_MIN_LENGTH characters.
     */
    public static boolean isValidPasswordLength(String password) {
        return password != null && password.length() >= PASSWORD_MIN_LENGTH;
    }

    /**
     * A valid length, at least one letter and one digit, and no spaces.
     */
    public static boolean isValidPassword(String password) {
        if (!isValidPasswordLength(password)) {
            return false;
        }
        boolean hasLetter = false;
        boolean hasDigit = false;
        for (char c : password.toCharArray()) {
            if (Character.isWhitespace(c)) {
                return false;
            }
            if (Character.isLetter(c)) {
                hasLetter = true;
            } else if (Character.isDigit(c)) {
                hasDigit = true;
            }
        }
        return hasLetter && hasDigit;
    }

    /**
     * The video id of a YouTube link, or null when the URL is not one.
     */
    public static String getYoutubeVideoIdFromURL(String url) {
        if (url == null) {
            return null;
        }
        Matcher matcher = YOUTUBE_ID.matcher(url);
        return matcher.find() ? matcher.group(1) : null;
    }

    /**
     * The src of the first img tag in the HTML, or null when there is none.
     */
    public static String getImageUrlFromHtml(String html) {
        if (html == null) {
            return null;
        }
        Matcher matcher = IMG_SRC.matcher(html);
        return matcher.find() ? matcher.group(1) : null;
    }
}
