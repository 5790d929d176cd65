/*
 * Checks the sign-in form validators and the YouTube id parser, pairing inputs that must pass with
 * inputs that must fail.
 */
package com.teltavex.fighttv.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ValidatorTest {

    @Test
    public void signInFormRulesTakeGoodInputAndRefuseWrongInput() {
        // The padded address passes, so the email check accepts surrounding spaces.
        assertTrue(Validator.isValidEmailAddress(" user@fighttv.example "));
        assertFalse(Validator.isValidEmailAddress("user@"));

        assertTrue(Validator.isValidPassword("Passw0rd!"));
        // Seven characters fail the length rule, while the nine-character password above passes.
        assertFalse("too short", Validator.isValidPasswordLength("Pa55w0r"));
        assertFalse("no digit", Validator.isValidPassword("Password!"));
        assertFalse("a space", Validator.isValidPassword("Pass w0rd"));

        // The id is still found when v is not the first query parameter.
        assertEquals("dQw4w9WgXcQ", Validator.getYoutubeVideoIdFromURL("https://www.youtube.com/watch?feature=share&v=dQw4w9WgXcQ"));
        assertEquals("dQw4w9WgXcQ", Validator.getYoutubeVideoIdFromURL("https://youtu.be/dQw4w9WgXcQ"));
        // A URL that is not from YouTube gives null, not an empty string.
        assertNull("a stream goes to the app's own player", Validator.getYoutubeVideoIdFromURL("http://localhost/stream/EV-202-live.m3u8"));
    }
}
