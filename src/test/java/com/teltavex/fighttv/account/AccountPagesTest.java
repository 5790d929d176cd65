/*
 * Tests the sign-in screen's links to web pages. open taps a view, checks that the started intent
 * targets WebBrowserActivity, and builds that activity from the intent, so a test can read which
 * address the page's WebView loaded. The sign-up test then sends the registration form straight to
 * the backend with billing set to succeed. It hands the redirect target to the WebView's client as
 * the page would, and expects the success alert, which closes the page when confirmed.
 */
package com.teltavex.fighttv.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;

import com.teltavex.fighttv.R;
import com.teltavex.fighttv.session.TemplateSession;
import com.teltavex.fighttv.ui.activity.LoginActivity;
import com.teltavex.fighttv.ui.activity.WebBrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class AccountPagesTest extends AccountTest {

    /** Taps the view and opens the web page screen it starts. */
    private static WebBrowserActivity open(LoginActivity login, int id) {
        login.findViewById(id).performClick();
        // getNextStartedActivity takes the intent off Robolectric's list, so each call to open
        // sees only the activity its own tap started.
        Intent page = shadowOf(login).getNextStartedActivity();
        assertEquals(WebBrowserActivity.class.getName(), page.getComponent().getClassName());
        return Robolectric.buildActivity(WebBrowserActivity.class, page).setup().get();
    }

    private static WebView webView(WebBrowserActivity page) {
        return page.findViewById(R.id.webView);
    }

    @Test
    public void termsAndPrivacyOpenTheAddressesInitGave() throws Exception {
        LoginActivity login = openSignIn();
        assertEquals(TemplateSession.getTermConditionUrl(login), shadowOf(webView(open(login, R.id.txtLoginTerms))).getLastLoadedUrl());
        assertEquals(TemplateSession.getPrivacyUrl(login), shadowOf(webView(open(login, R.id.txtLoginPrivacy))).getLastLoadedUrl());
    }

    @Test
    public void signUpPageLandingShowsTheSuccessMessage() throws Exception {
        LoginActivity login = openSignIn();
        WebBrowserActivity page = open(login, R.id.buttonChangePasswordSubmit);
        WebView web = webView(page);
        String form = shadowOf(web).getLastLoadedUrl();
        assertEquals(TemplateSession.getRegistrationUrl(login), form);

        // The page's form, filled in and sent as the WebView would; the first payment goes through.
        backend.setBilling((consumer, item, amount) -> true);
        HttpURLConnection post = (HttpURLConnection) new URL(form).openConnection();
        // Redirects are not followed, so the 302 and its Location header can be read here and
        // passed to the WebView client below.
        post.setInstanceFollowRedirects(false);
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write("first_name=Jo&last_name=Doe&email=jo%40fighttv.example&password=Passw0rd%21&country=US".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(302, post.getResponseCode());
        // The app's WebView client decides what the landing address means, and the alert checked
        // next comes from that decision.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, post.getHeaderField("Location"));

        assertEquals(text(R.string.str_reg_success), alertText());
        tapAlert(DialogInterface.BUTTON_POSITIVE);
        // Confirming the alert has to close the web page screen.
        assertTrue(page.isFinishing());
    }
}
