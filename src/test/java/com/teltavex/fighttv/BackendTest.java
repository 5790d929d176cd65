package com.teltavex.fighttv;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.teltavex.fighttv.base.FightTVApplication;
import com.teltavex.fighttv.domain.exception.ErrorBundle;
import com.teltavex.fighttv.domain.network.NetworkAPIFactory;
import com.teltavex.fighttv.domain.network.callbacks.NetworkCallback;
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

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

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

    /** Restarts the stand-in on its port with a copy of the seed changed by edit (data only, never entitlements). */
    protected void restartBackend(Consumer<JsonObject> edit) throws Exception {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/backend/seed.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        edit.accept(data);
        File copy = File.createTempFile("seed", ".json");
        Files.write(copy.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        int port = backend.port();
        backend.stop();
        System.setProperty("backend.seed", copy.getPath());
        try {
            backend = BackendServer.start(port);
        } finally {
            System.clearProperty("backend.seed");
            copy.delete();
        }
    }

    /**
     * Pays for a plan change (billing set to paid, here among the tests alone), sends it as the subscription screen
     * does, and signs the app in again silently, which brings the new plan's entitlements.
     */
    protected void changePlan(final Context context, String product) throws Exception {
        backend.setBilling((consumer, item, amount) -> true);
        Map<String, Object> param = new HashMap<>();
        param.put("businessunit", TemplateSession.getBusinessId(context));
        param.put("consumerid", UserSession.getCoreConsumerId(context));
        param.put("coresubscriptionid", "CSUB-1001");
        param.put("newcoreproductid", product);
        param.put("discountidentifier", "");
        final String[] answer = new String[1];
        NetworkAPIFactory.getDefaultNetworkAQueryAPI().createAQueryConnection(context,
                context.getString(R.string.WS_BASE_URL) + context.getString(R.string.PUT_CONSUME_PACKAGE), new NetworkCallback() {
                    @Override
                    public void onPreExecute() {
                    }

                    @Override
                    public void onPostExecute(String response) {
                        answer[0] = response;
                    }

                    @Override
                    public void onException(ErrorBundle errorBundle) {
                        answer[0] = "failed";
                    }
                }, param, 1);
        idleUntil(() -> answer[0] != null);
        assertTrue(answer[0], answer[0].contains("now"));
        final String before = UserSession.getProductMedia(context);
        NetworkAuthCalls.tryBasicAuthenticate(context);
        idleUntil(() -> !String.valueOf(UserSession.getProductMedia(context)).equals(before));
    }

    /** Touches the view at (x, y) as a finger would, down then up. */
    public static void touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Runs the main looper, 100 ms of its clock a step (AQuery posts its callbacks there), until the condition holds, or fails after 60 s. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 60000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not reached in time");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
