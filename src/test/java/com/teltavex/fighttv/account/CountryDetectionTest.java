/*
 * Tests how the sign-in screen finds the user's country from the device's location. The shadowed
 * Geocoder returns one address whose country code it looks up by latitude in COUNTRY_AT. The
 * location manager's shadow supplies the fixes, and runAddressService lets the address service
 * answer, so the app can store the country. One test follows the permission prompt and grant, a
 * covered country, then one the service does not cover. The other checks that closing the screen
 * before its delayed start of the main screen leaves nothing started.
 */
package com.teltavex.fighttv.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;

import com.teltavex.fighttv.R;
import com.teltavex.fighttv.session.UserSession;
import com.teltavex.fighttv.ui.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CountryDetectionTest.HostGeocoder.class)
public class CountryDetectionTest extends AccountTest {

    /** The host's geocoder as the test feeds it: the country at each latitude. */
    @Implements(Geocoder.class)
    public static class HostGeocoder {
        /**
         * Keyed by the exact latitude the app passes; a latitude not put here gives an address
         * whose country code is null. The test never clears it.
         */
        static final Map<Double, String> COUNTRY_AT = new HashMap<>();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.US);
            address.setCountryCode(COUNTRY_AT.get(latitude));
            return Collections.singletonList(address);
        }
    }

    private static Location at(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    @Test
    public void locationGivesTheCountryAndACountryOutsideTheListIsRefused() throws Exception {
        HostGeocoder.COUNTRY_AT.put(51.5074, "GB");
        HostGeocoder.COUNTRY_AT.put(48.8566, "FR");
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, at(51.5074, -0.1278));
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        // Both permissions are denied first, so the screen starts by explaining why it needs them
        // and asking.
        shadowOf(app).denyPermissions(location);

        // The app explains, asks, and the user allows.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, startApp()).setup().get();
        assertEquals(login.getString(R.string.str_location_permission_required, login.getString(R.string.app_name)), alertText());
        tapAlert(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.PermissionsRequest request = shadowOf(login).getLastRequestedPermission();
        assertArrayEquals(location, request.requestedPermissions);
        shadowOf(app).grantPermissions(location);
        // Robolectric only records the permission request, so the grant is passed to the activity
        // by hand, with the request code the activity used.
        login.onRequestPermissionsResult(request.requestCode, location, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        runAddressService();

        // The first fix's latitude maps to GB in COUNTRY_AT, and these are the values the app
        // stored for that country.
        assertEquals("GEO-826", UserSession.getGeoLocation(login));
        assertEquals("United Kingdom", UserSession.getCountryName(login));

        // The device moves to a country the service does not cover.
        shadowOf(locationManager).simulateLocation(at(48.8566, 2.3522));
        // The fix just simulated maps to FR, and the address service runs again so the app learns
        // that country before sign-in.
        runAddressService();
        signIn(login, "user@fighttv.example", "Passw0rd!");
        assertEquals(text(R.string.str_data_not_available_for_country), alertText());
        // The refusal alert keeps the user on the sign-in screen.
        assertFalse(login.isFinishing());
    }

    @Test
    public void anAdminWhoSavesACountryAndLeavesBeforeTheRestartLeavesNoWorkBehind() throws Exception {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, startApp()).setup();
        runAddressService();
        LoginActivity login = controller.get();
        signIn(login, "admin@fighttv.example", "Adm1nPass!");
        // After the admin signs in, the test waits for the country picker dialog, which is tagged
        // fragment_country.
        idleUntil(() -> login.getSupportFragmentManager().findFragmentByTag("fragment_country") != null);
        DialogFragment countries = (DialogFragment) login.getSupportFragmentManager().findFragmentByTag("fragment_country");
        countries.getDialog().findViewById(R.id.language_window_save).performClick();

        // The sign-in screen goes before the five seconds after which it would open the main screen.
        controller.pause().stop().destroy();
        // Six seconds of main-looper time passes the five-second delay, so the assertion holds
        // only if the pending start did not run after the screen was destroyed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }
}
