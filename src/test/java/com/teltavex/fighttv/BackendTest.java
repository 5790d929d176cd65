package com.teltavex.fighttv;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Looper;

import com.teltavex.fighttv.base.FightTVApplication;
import com.teltavex.fighttv.domain.network.calls.NetworkAuthCalls;
import com.teltavex.fighttv.parser.InitParser;
import com.teltavex.fighttv.session.ServiceSession;
import com.teltavex.fighttv.session.TemplateSession;
import com.teltavex.fighttv.session.UserSession;
import com.teltavex.fighttv.ui.activity.SplashScreenActivity;
import com.teltavex.fighttv.utils.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.lang.reflect.Modifier;
import java.util.concurrent.Callable;

import backend.BackendServer;

/**
 * Base of the tests that go through the back-end stand-in: a fresh stand-in (seed data, billing unpaid) for each test.
 */
public abstract class BackendTest {

    protected BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        // The sessions keep their SharedPreferences in static fields, which outlive each test's application.
        for (Class<?> session : new Class<?>[]{UserSession.class, TemplateSession.class, ServiceSession.class}) {
            for (Field field : session.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        backend = BackendServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.WS_BASE_URL)).getPort());
        installProviders();
    }

    /** The host's part that Robolectric leaves out: the manifest's content providers (Facebook's init) start with the app. */
    public static void installProviders() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ProviderInfo[] providers = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo provider : providers) {
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
        }
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Brings the app to a signed-in state the way it gets there: the splash screen's init and language calls, the
     * country that LoginActivity's location check stores, then the app's own authenticate call and profile fetch.
     */
    public static Context signIn(String email, String password) throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        final ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        idleUntil(() -> splash.get().isFinishing());
        AppUtils.countryCode = "US";
        UserSession.saveGeoLocation(context, InitParser.getCountryId(context, AppUtils.countryCode));
        UserSession.saveCountryCode(context, InitParser.getCountryISOCode(context, AppUtils.countryCode));
        UserSession.saveCountryName(context, InitParser.getCountryName(context, AppUtils.countryCode));
        UserSession.setEmail(context, email);
        UserSession.setPassword(context, AppUtils.encryptPasswordSHA256(password));
        NetworkAuthCalls.tryBasicAuthenticate(context);
        idleUntil(() -> UserSession.isUserLoggedIn(context));
        ((FightTVApplication) context).getProfileDetails(context);
        idleUntil(() -> UserSession.getProfileObj(context) != null);
        return context;
    }

    /** Runs the main looper, 100 ms of its clock a step (AQuery posts its callbacks there), until the condition holds, or fails after 20 s. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not reached in time");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
