package com.teltavex.fighttv.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.ResultReceiver;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import com.teltavex.fighttv.BackendTest;
import com.teltavex.fighttv.R;
import com.teltavex.fighttv.services.GoogleAddressService;
import com.teltavex.fighttv.ui.activity.LoginActivity;
import com.teltavex.fighttv.ui.activity.MainActivity;
import com.teltavex.fighttv.ui.activity.SplashScreenActivity;
import com.teltavex.fighttv.utils.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Base of the sign-in screen's tests: the host's side (granted permissions, the started address service), the app's
 * start from the splash screen, and the dialog on top.
 */
public abstract class AccountTest extends BackendTest {

    protected final Application app = RuntimeEnvironment.getApplication();

    /** The host: the app's permissions granted, on a US mobile network. */
    @Before
    public void setUpHost() {
        resetLocationState();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkCountryIso("us");
    }

    /** The location state AppUtils keeps in static fields outlives a test. */
    @After
    public void resetLocationState() {
        AppUtils.countryCode = "";
        AppUtils.countryIsInServerList = true;
        AppUtils.locationGotFromGPS = false;
        AppUtils.locationDeniedByUser = false;
    }

    /** Starts the app: the splash screen's calls, then the screen it opens. */
    protected static Intent startApp() throws Exception {
        final ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        idleUntil(() -> splash.get().isFinishing());
        return shadowOf(splash.get()).getNextStartedActivity();
    }

    /** The sign-in screen as the splash screen opens it, with the country found from the device's location. */
    protected LoginActivity openSignIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, startApp()).setup().get();
        runAddressService();
        return login;
    }

    /** The host runs the address services the app started, each until it has answered the app's receiver. */
    protected void runAddressService() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            if (!new ComponentName(app, GoogleAddressService.class).equals(service.getComponent())) {
                continue;
            }
            final ResultReceiver receiver = service.getParcelableExtra("address_receiver");
            final boolean[] answered = {false};
            service.putExtra("address_receiver", new ResultReceiver(null) {
                @Override
                protected void onReceiveResult(int resultCode, Bundle resultData) {
                    receiver.send(resultCode, resultData);
                    answered[0] = true;
                }
            });
            Robolectric.buildService(GoogleAddressService.class, service).create().startCommand(0, 1);
            idleUntil(() -> answered[0]);
        }
    }

    protected static void signIn(LoginActivity login, String email, String password) {
        ((EditText) login.findViewById(R.id.editTextLoginEmail)).setText(email);
        ((EditText) login.findViewById(R.id.editTextLoginPassword)).setText(password);
        login.findViewById(R.id.signin_button).performClick();
    }

    /** The sign-in screen closes on MainActivity. */
    protected static void awaitMain(LoginActivity login) throws Exception {
        idleUntil(login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    /** The alert dialog on top, or null. */
    protected static AlertDialog alert() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof AlertDialog && shown.get(i).isShowing()) {
                return (AlertDialog) shown.get(i);
            }
        }
        return null;
    }

    protected static String alertText() {
        AlertDialog dialog = alert();
        return dialog == null ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Taps a button of the alert dialog on top (its listener runs from the main looper). */
    protected static void tapAlert(int button) {
        alert().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected String text(int id) {
        return app.getString(id);
    }
}
