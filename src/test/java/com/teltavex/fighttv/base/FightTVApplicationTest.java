/*
 * Checks FightTVApplication's transition timer with real sleeps. It sets wasInBackground about two
 * seconds after a start, a stop before then cancels it, and a stop afterwards clears the flag.
 */
package com.teltavex.fighttv.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FightTVApplicationTest {

    @Test
    public void transitionTimerMarksBackgroundAfterTwoSecondsAndStopClearsIt() throws Exception {
        FightTVApplication app = (FightTVApplication) RuntimeEnvironment.getApplication();

        app.startActivityTransitionTimer();
        Thread.sleep(500);
        assertFalse(app.wasInBackground);
        app.stopActivityTransitionTimer();
        Thread.sleep(2000);
        assertFalse("a stop within the window cancels the timer", app.wasInBackground);

        app.startActivityTransitionTimer();
        // Polls every 50 ms for up to 5 s, so a timer firing near two seconds is caught without
        // one fixed sleep.
        long deadline = System.currentTimeMillis() + 5000;
        while (!app.wasInBackground && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertTrue(app.wasInBackground);
        app.stopActivityTransitionTimer();
        assertFalse(app.wasInBackground);
    }
}
