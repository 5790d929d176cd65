/*
 * Runs the splash screen through a first start under Robolectric and checks where it hands off.
 * The test waits for the splash to finish, then reads the activity it started and the business id
 * held in the session. Finally it opens that next activity from the same intent.
 */
package com.teltavex.fighttv.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.teltavex.fighttv.BackendTest;
import com.teltavex.fighttv.session.TemplateSession;
import com.teltavex.fighttv.ui.activity.LoginActivity;
import com.teltavex.fighttv.ui.activity.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest extends BackendTest {

    /** A first start: the init and language calls to the back end, then the sign-in screen. */
    @Test
    public void firstStartInitialisesFromTheBackEndAndOpensSignIn() throws Exception {
        final ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // The next activity and the session are read only once the splash is finishing, so the
        // checks below never see a half-done start.
        idleUntil(() -> splash.get().isFinishing());

        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The business id has to be saved in the session before the splash finishes.
        assertEquals("BU-FTV-01", TemplateSession.getBusinessId(splash.get()));
        // Sets up the sign-in screen from the exact intent the splash sent, so setup errors with
        // that intent fail this test too.
        Robolectric.buildActivity(LoginActivity.class, next).setup();
    }
}
