/*
 * Tests Facebook sign-in on the sign-in screen with the real Facebook SDK and the app's backend,
 * while the test plays Facebook's servers. GraphServer replaces GraphRequest's connection: a batch
 * of exactly one "me" request is answered with the JSON in its static field, and anything else
 * fails. signInWithFacebook taps the button and runs the FacebookActivity the app started. It
 * feeds that activity's login WebView the success redirect and returns the activity's result to
 * the sign-in screen. The tests cover a known user, a user at the device limit, and a user first
 * without an email and then without an account.
 */
package com.teltavex.fighttv.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.facebook.FacebookActivity;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestBatch;
import com.facebook.login.LoginManager;
import com.teltavex.fighttv.R;
import com.teltavex.fighttv.session.TemplateSession;
import com.teltavex.fighttv.session.UserSession;
import com.teltavex.fighttv.ui.activity.LoginActivity;
import com.teltavex.fighttv.ui.activity.WebBrowserActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Sign-in with Facebook through the real SDK. Facebook's servers are played by the test: its login page redirects
 * to the SDK with a token, and its Graph server answers the "me" request.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FacebookSignInTest.GraphServer.class)
public class FacebookSignInTest extends AccountTest {

    /** Facebook's Graph server as the test plays it: the signed-in user's "me"; nothing else is reachable. */
    @Implements(GraphRequest.class)
    public static class GraphServer {
        /**
         * Set by signInWithFacebook before each sign-in, and it must be non-null when a "me"
         * request arrives.
         */
        static String me;

        @Implementation
        protected static HttpURLConnection toHttpConnection(GraphRequestBatch requests) throws IOException {
            // Any other batch, including several requests at once, throws FacebookException, so
            // Graph calls the tests do not expect surface as SDK errors.
            if (requests.size() != 1 || !"me".equals(requests.get(0).getGraphPath())) {
                throw new FacebookException("Facebook's servers are out of reach here");
            }
            final byte[] body = me.getBytes(StandardCharsets.UTF_8);
            // A connection that never touches the network: connect and disconnect do nothing, and
            // a read gives status 200 with the prepared body.
            return new HttpURLConnection(new URL("https://graph.facebook.com/")) {
                @Override
                public void connect() {
                }

                @Override
                public void disconnect() {
                }

                @Override
                public boolean usingProxy() {
                    return false;
                }

                @Override
                public int getResponseCode() {
                    return 200;
                }

                @Override
                public InputStream getInputStream() {
                    return new ByteArrayInputStream(body);
                }
            };
        }
    }

    /** The SDK keeps the signed-in Facebook user in static state. */
    @Before
    public void signOutOfFacebook() {
        // Logging out before each test keeps one test's Facebook token from signing in the next
        // test.
        LoginManager.getInstance().logOut();
    }

    /**
     * A depth-first search that returns the first WebView in the view's tree, or null; it reaches
     * the login page inside the SDK dialog's window.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The Facebook button, Facebook's login page signing in this user, and the SDK's result back to the app. */
    private static void signInWithFacebook(LoginActivity login, String userId, String me) throws Exception {
        GraphServer.me = me;
        login.findViewById(R.id.fb_login_button).performClick();
        // The app starts FacebookActivity for a result. The test builds that activity from the
        // same intent and sets the caller, so the activity's result has somewhere to go.
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        ActivityController<FacebookActivity> facebook = Robolectric.buildActivity(FacebookActivity.class, request.intent);
        shadowOf(facebook.get()).setCallingActivity(login.getComponentName());
        facebook.setup();

        WebView page = webView(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Built from a signature part, a dot, and the URL-safe Base64 of a JSON payload carrying
        // the user id, with no padding and no line breaks.
        String signedRequest = "signature." + Base64.encodeToString(("{\"algorithm\":\"HMAC-SHA256\",\"user_id\":\"" + userId + "\"}")
                .getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        // Passing this address to the page's client acts as Facebook's login page redirecting
        // after success. The token, its lifetime, the signed request and the granted scopes travel
        // in the fragment.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "fbconnect://success#access_token=EAAtoken" + userId
                + "&expires_in=5183999&signed_request=" + signedRequest + "&granted_scopes=email%2Cpublic_profile&denied_scopes=");
        idleUntil(facebook.get()::isFinishing);
        // Robolectric does not carry an activity result back by itself, so the Facebook activity's
        // result code and intent are delivered to the sign-in screen by hand.
        shadowOf(login).receiveResult(request.intent, shadowOf(facebook.get()).getResultCode(), shadowOf(facebook.get()).getResultIntent());
    }

    @Test
    public void facebookUserIsSignedInAsWithEmail() throws Exception {
        LoginActivity login = openSignIn();
        signInWithFacebook(login, "100000000000101", "{\"id\":\"100000000000101\",\"name\":\"Alex Rivera\",\"email\":\"user@fighttv.example\"}");
        awaitMain(login);
        idleUntil(() -> UserSession.getProfileObj(login) != null);
        // The asserts require that the Facebook email leads to the same account as an email
        // sign-in: its consumer id, its email and its first name.
        assertEquals("C-1001", UserSession.getConsumerId(login));
        assertEquals("user@fighttv.example", UserSession.getEmail(login));
        assertEquals("Alex", UserSession.getProfileObj(login).getCnsmrFirstName());
    }

    @Test
    public void facebookUserAtTheDeviceLimitGetsTheDevicesList() throws Exception {
        // Three email sign-ins, each from its own ANDROID_ID, come before the fourth device tries
        // Facebook.
        for (String device : new String[]{"tablet-1", "tv-2", "laptop-3"}) {
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, device);
            signIn("user@fighttv.example", "Passw0rd!");
        }
        // The app's session is cleared and a new ANDROID_ID is set, so this Facebook sign-in comes
        // from a fourth device.
        UserSession.logoutUser(app);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "phone-4");
        // Built without the splash screen's intent, because signIn has already run the app's
        // start-up calls.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        signInWithFacebook(login, "100000000000101", "{\"id\":\"100000000000101\",\"name\":\"Alex Rivera\",\"email\":\"user@fighttv.example\"}");
        idleUntil(() -> login.getSupportFragmentManager().findFragmentByTag("fragment_active_sessions") != null);
        RecyclerView devices = ((DialogFragment) login.getSupportFragmentManager().findFragmentByTag("fragment_active_sessions"))
                .getView().findViewById(R.id.recyclerViewRegisteredDevices);
        idleUntil(() -> devices.getAdapter() != null);
        assertEquals(3, devices.getAdapter().getItemCount());
    }

    @Test
    public void facebookUserWithoutEmailOrAccountIsNotSignedIn() throws Exception {
        LoginActivity login = openSignIn();
        signInWithFacebook(login, "100000000000999", "{\"id\":\"100000000000999\",\"name\":\"Kim Park\"}");
        // A Graph answer with no email has to end in the email-permission alert.
        idleUntil(() -> text(R.string.facebook_email_permission).equals(alertText()));

        // Logging out makes the second attempt go through Facebook's login again.
        LoginManager.getInstance().logOut();
        signInWithFacebook(login, "100000000000999", "{\"id\":\"100000000000999\",\"name\":\"Kim Park\",\"email\":\"kim@fighttv.example\"}");
        // With an email the backend does not know, the app shows the not-registered alert and
        // opens the registration page, and the user stays signed out.
        idleUntil(() -> text(R.string.user_not_registered).equals(alertText()));
        Intent registration = shadowOf(login).getNextStartedActivity();
        assertEquals(WebBrowserActivity.class.getName(), registration.getComponent().getClassName());
        WebBrowserActivity page = Robolectric.buildActivity(WebBrowserActivity.class, registration).setup().get();
        assertEquals(TemplateSession.getRegistrationUrl(login), shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        assertFalse(UserSession.isUserLoggedIn(login));
    }
}
