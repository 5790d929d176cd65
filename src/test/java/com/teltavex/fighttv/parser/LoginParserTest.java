package com.teltavex.fighttv.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.teltavex.fighttv.BackendTest;
import com.teltavex.fighttv.model.profile.ProfileDetails;
import com.teltavex.fighttv.session.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginParserTest extends BackendTest {

    /**
     * The sign-in answer (LoginParser: consumer ids and the subscribed product's detail and media) and
     * the profile answer (ProfileParser), as the app stores them for the seeded Basic-plan user.
     */
    @Test
    public void signInAndProfileAnswersFillTheSessionAndSubscribedProduct() throws Exception {
        Context context = signIn("user@fighttv.example", "Passw0rd!");

        assertEquals("C-1001", UserSession.getConsumerId(context));
        assertEquals("CC-1001", UserSession.getCoreConsumerId(context));
        assertEquals("PRD-BASIC", LoginParser.getProductDetails(context).getCore_product_id());
        assertEquals("Y", LoginParser.getProductDetails(context).getFreeLiveStreamEnabled());
        assertTrue("Basic holds no episodes", LoginParser.getSubscribedEpisodeVOD(context).isEmpty());
        assertTrue("Basic holds no live events", LoginParser.getSubscribedLiveEvents(context).isEmpty());

        ProfileDetails profile = UserSession.getProfileObj(context);
        assertEquals("Alex", profile.getCnsmrFirstName());
        assertEquals("Rivera", profile.getCnsmrLastName());
        assertEquals("user@fighttv.example", profile.getCnsmrEmail());
        assertEquals("+1 555 0101", profile.getContactNo());
        assertEquals("Y", profile.getActiveFlag());
    }
}
