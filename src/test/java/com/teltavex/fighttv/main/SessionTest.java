/*
 * Checks the session's life cycle in MainActivity against the local back end. It covers sign-out
 * from the drawer, the forced sign-out when the device's country is not served, the silent sign-in
 * after a return from the background, and launches from a reminder notification. request() asks
 * the server directly, as another client would, to show what the server holds after the app acts.
 * signedInAgain() scans the broadcasts Robolectric has recorded, so tests clear that record just
 * before the step whose broadcast they wait for. tapReminder() fires AlarmReceiver and returns the
 * intent saved in the posted notification, and the tests launch MainActivity with that intent.
 */
package com.teltavex.fighttv.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.telephony.TelephonyManager;

import com.teltavex.fighttv.R;
import com.teltavex.fighttv.base.FightTVApplication;
import com.teltavex.fighttv.parser.LanguageParser;
import com.teltavex.fighttv.receivers.AlarmReceiver;
import com.teltavex.fighttv.services.GoogleAddressService;
import com.teltavex.fighttv.session.UserSession;
import com.teltavex.fighttv.ui.activity.LoginActivity;
import com.teltavex.fighttv.ui.activity.MainActivity;
import com.teltavex.fighttv.ui.fragment.HomeFragment;
import com.teltavex.fighttv.ui.fragment.LiveEventsFragment;
import com.teltavex.fighttv.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Sign out, the country check on resume, back from the background, open from a reminder notification.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionTest extends MainTest {

    @Test
    public void signOutEndsTheSessionCancelsAlarmsAndKeepsTheLanguage() throws Exception {
        Context context = signedIn();
        // Spanish is chosen so the check after sign-out can tell the kept language from any other.
        UserSession.setPreferredLanguage(context, LanguageParser.getLanguageFromCode(UserSession.getLanguageListJSON(context), "es"));
        // An alarm one hour ahead gives sign-out something to cancel.
        AppUtils.setAlarmForLiveEvent(context, System.currentTimeMillis() + 3600000, null);
        // The token is read before sign-out so the server can be asked afterwards whether it still
        // accepts it.
        String token = UserSession.getAuthToken(context);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        openDrawer(main);
        tap(main.findViewById(R.id.tvLogout));
        // The confirmation text is the logout string followed by a question mark.
        assertEquals(main.getString(R.string.str_confirm_logout) + "?", dialogMessage());
        confirm();

        assertEquals(LoginActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertFalse(UserSession.isUserLoggedIn(context));
        assertTrue(shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());
        assertEquals("es", UserSession.getPreferredLanguage(context).getLanguage_code());
        // Sign-out also ends the session on the server: a request with the old token is answered
        // 401. The wait covers the app's call reaching the server after the screen has moved on.
        idleUntil(() -> request(main.getString(R.string.WS_GET_CONSUMER_ACTIVE_SESSIONS) + "consumerid=C-1001", token, null) == 401);
    }

    @Test
    public void countryOutsideTheListForcesSignOutOnResume() throws Exception {
        Context context = signedIn();
        // Granted location permissions and an enabled GPS provider let the country check start the
        // address service.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // No fix yet: the country comes from the mobile network, here France.
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("fr");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        runAddressService();
        // France is outside the served list, so the service's answer ends in the country dialog,
        // and confirming that dialog signs the user out.
        assertEquals(main.getString(R.string.str_app_not_contain_data_for_country), dialogMessage());
        confirm();
        assertEquals(LoginActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertFalse(UserSession.isUserLoggedIn(context));
    }

    @Test
    public void backFromTheBackgroundSignsInAgainSilently() throws Exception {
        signedIn();
        final FightTVApplication app = (FightTVApplication) RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Stopping the only activity must set the application's background flag. The wait allows
        // the flag to be set after the stop returns.
        main.pause().stop();
        idleUntil(() -> app.wasInBackground);

        // Broadcasts from the first sign-in are cleared, so signedInAgain sees only the one sent
        // after the return.
        shadowOf(app).clearBroadcastIntents();
        main.restart().resume();
        // The resume itself resets the flag, before the silent sign-in has answered.
        assertFalse(app.wasInBackground);
        idleUntil(SessionTest::signedInAgain);
    }

    @Test
    public void reminderNotificationSignsInAgainAndOpensLiveEventsOrForcesSignOut() throws Exception {
        Context context = signedIn();
        // The reminder's intent lands on LiveEventsFragment, and HomeFragment is never added.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class, tapReminder(context)).setup();
        final MainActivity main = first.get();
        idleUntil(() -> top(main) instanceof LiveEventsFragment);
        assertNull(main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getSimpleName()));
        // The first screen is destroyed so the second launch builds a new MainActivity from a
        // fresh reminder intent.
        first.pause().stop().destroy();

        // The password is changed on another device: the next silent sign-in is refused.
        assertEquals(200, request(main.getString(R.string.WS_CHANGE_PASSWORD_WITH_AUTH), null, "email=user@fighttv.example&oldpassword="
                + AppUtils.encryptPasswordSHA256("Passw0rd!") + "&newpassword=" + AppUtils.encryptPasswordSHA256("N3wPassw0rd!")));
        // Once the password has changed, the silent sign-in with the stored one is refused. The
        // app shows this as the internal server error dialog, and confirming it sends the user to
        // LoginActivity signed out.
        final MainActivity again = Robolectric.buildActivity(MainActivity.class, tapReminder(context)).setup().get();
        idleUntil(() -> again.getString(R.string.str_internal_server_error).equals(dialogMessage()));
        confirm();
        assertEquals(LoginActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertFalse(UserSession.isUserLoggedIn(context));
    }

    @Test
    public void reminderNotificationLeftWhileSigningInOpensLiveEventsOnReturn() throws Exception {
        Context context = signedIn();
        // A slow network: the stand-in is held by a request whose headers end only once the screen is stopped.
        java.net.Socket slow = new java.net.Socket(java.net.InetAddress.getLoopbackAddress(), backend.port());
        // Only the request line is sent, with no blank line to end the headers, which keeps the
        // back end busy on this connection until close() below.
        slow.getOutputStream().write("GET / HTTP/1.1\r\n".getBytes(StandardCharsets.US_ASCII));
        ActivityController<MainActivity> launch = Robolectric.buildActivity(MainActivity.class, tapReminder(context)).setup();
        // The screen is stopped while its sign-in is still waiting, so the answer arrives with no
        // resumed activity.
        launch.pause().stop();
        shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
        slow.close();
        idleUntil(SessionTest::signedInAgain);
        // On return the activity must still open Live Events and dismiss the static progress
        // dialog, even though the sign-in ended while it was stopped.
        launch.restart().resume();
        idleUntil(() -> top(launch.get()) instanceof LiveEventsFragment);
        assertFalse(MainActivity.progressDialog.isShowing());
    }

    /**
     * A request to the stand-in from elsewhere than this app (another device, the back office): the HTTP status of a GET,
     * or of a form POST when form is given.
     */
    private static int request(String path, String token, String form) throws Exception {
        // The base URL comes from the app's own string resource, so these requests reach the same
        // server the app uses.
        HttpURLConnection http = (HttpURLConnection) new URL(RuntimeEnvironment.getApplication().getString(R.string.WS_BASE_URL) + path).openConnection();
        if (token != null) {
            http.setRequestProperty("X-API-TOKEN", token);
        }
        if (form != null) {
            http.setDoOutput(true);
            // setDoOutput makes HttpURLConnection send a POST, and the content type matches the
            // url-encoded fields the caller builds.
            http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            http.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        // getResponseCode sends the request and returns 4xx statuses without throwing, so a 401
        // can be compared instead of caught.
        int status = http.getResponseCode();
        http.disconnect();
        return status;
    }

    /** The reminder's alarm goes off, and the user taps the notification it posts. */
    private static Intent tapReminder(Context context) {
        new AlarmReceiver().onReceive(context, new Intent(context, AlarmReceiver.class));
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // getNotification(0) takes the notification posted with id 0 and no tag. The saved intent
        // of its PendingIntent is what a user's tap would launch.
        return shadowOf(shadowOf(notifications).getNotification(0).contentIntent).getSavedIntent();
    }

    /** The host runs the address service the app started, until it has answered. */
    private static void runAddressService() throws Exception {
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Robolectric only records startService, so the service is built and started by hand from
        // the recorded intent, with flags 0 and start id 1.
        Robolectric.buildService(GoogleAddressService.class, service).create().startCommand(0, 1);
        // The check has finished once it shows a dialog, which the test then reads.
        idleUntil(() -> dialogMessage() != null);
    }

    /** Whether the app's silent sign-in has announced its success. */
    private static boolean signedInAgain() {
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            // Only the app's own broadcast action counts, and only when authStatus is true; a
            // missing extra reads as false.
            if ("com.teltavex.fighttv.app.android.action.broadcast".equals(intent.getAction()) && intent.getBooleanExtra("authStatus", false)) {
                return true;
            }
        }
        return false;
    }
}
