/*
 * Exercises LoginActivity's sign-in under Robolectric against AccountTest's seeded back end. It
 * covers the first-start language picker, the form checks, the back end's refusal, the dialog
 * shown when the account's language and the device's differ, the device-limit list and the admin's
 * country picker. pick drives both pickers the same way. It lays out the dialog window itself, so
 * list rows exist to tap and Save's visibility can be measured. waiting tells whether a progress
 * dialog is still on screen. Results are read back through UserSession.
 */
package com.teltavex.fighttv.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.teltavex.fighttv.R;
import com.teltavex.fighttv.model.language.Language;
import com.teltavex.fighttv.session.UserSession;
import com.teltavex.fighttv.ui.activity.LoginActivity;
import com.teltavex.fighttv.ui.activity.MainActivity;
import com.teltavex.fighttv.utils.AppUtils;
import com.teltavex.fighttv.widget.CustomProgressDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class SignInTest extends AccountTest {

    /**
     * Lays out the window of the dialog fragment with this tag (the language and country pickers) at the size the
     * fragment gives it, taps rows of its list one after the other (no layout pass between), then Save, which must
     * show inside the window.
     */
    private static void pick(LoginActivity login, String tag, int... rows) {
        DialogFragment picker = (DialogFragment) login.getSupportFragmentManager().findFragmentByTag(tag);
        WindowManager.LayoutParams size = picker.getDialog().getWindow().getAttributes();
        View window = picker.getDialog().getWindow().getDecorView();
        // The window is measured and laid out by hand at the fragment's own size; without a layout
        // pass the list has no child rows to tap and Save has no size.
        window.measure(MeasureSpec.makeMeasureSpec(size.width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(size.height, MeasureSpec.EXACTLY));
        window.layout(0, 0, size.width, size.height);
        RecyclerView list = picker.getView().findViewById(R.id.language_recycler_view);
        for (int row : rows) {
            // Rows are child indexes of the laid-out list, and the taps run back to back with no
            // layout between them, as a quick double tap would.
            list.getChildAt(row).findViewById(R.id.main).performClick();
        }
        View save = picker.getView().findViewById(R.id.language_window_save);
        Rect shown = new Rect();
        // getGlobalVisibleRect is false when Save is clipped away entirely. The height match
        // rejects a partly clipped button. The positive height rules out a zero-size view, for
        // which the match would hold trivially.
        assertTrue("Save shows", save.getGlobalVisibleRect(shown) && shown.height() == save.getHeight() && save.getHeight() > 0);
        save.performClick();
    }

    @Test
    public void firstStartAsksTheLanguageOnceAndKeepsTheChoice() throws Exception {
        LoginActivity login = openSignIn();
        // Row 1 of the language list is Español, as the assertions below show.
        pick(login, "fragment_language", 1);
        idleUntil(() -> UserSession.getPreferredLanguage(login) != null);

        assertEquals("es", UserSession.getPreferredLanguage(login).getLanguage_code());
        assertEquals("Iniciar sesión", ((TextView) login.findViewById(R.id.signin_button)).getText().toString());
        // Once a language is stored, the intent startApp returns lacks the language_list_intent
        // extra, so the picker is not requested again.
        assertNull("no language list on the next start", startApp().getStringExtra("language_list_intent"));
    }

    @Test
    public void aQuickSecondTapInThePickersMovesTheChoice() throws Exception {
        LoginActivity login = openSignIn();
        // Rows 0 and then 1 are tapped with no layout between them; the stored language must
        // follow the second tap.
        pick(login, "fragment_language", 0, 1);
        idleUntil(() -> UserSession.getPreferredLanguage(login) != null);
        assertEquals("es", UserSession.getPreferredLanguage(login).getLanguage_code());

        signIn(login, "admin@fighttv.example", "Adm1nPass!");
        idleUntil(() -> login.getSupportFragmentManager().findFragmentByTag("fragment_country") != null);
        // The same double tap in the country picker, where row 1 gives GEO-826.
        pick(login, "fragment_country", 0, 1);
        awaitMain(login);
        assertEquals("GEO-826", UserSession.getGeoLocation(login));
    }

    @Test
    public void rightPasswordStoresTheSessionAndProfileAndOpensMain() throws Exception {
        LoginActivity login = openSignIn();
        pick(login, "fragment_language", 0);
        signIn(login, "user@fighttv.example", "Passw0rd!");
        awaitMain(login);
        idleUntil(() -> UserSession.getProfileObj(login) != null);

        // C-1001, GEO-840 and Alex are the seeded user's values as the back end returns them.
        assertTrue(UserSession.isUserLoggedIn(login));
        assertEquals("C-1001", UserSession.getConsumerId(login));
        assertEquals("GEO-840", UserSession.getGeoLocation(login));
        assertEquals("Alex", UserSession.getProfileObj(login).getCnsmrFirstName());
    }

    @Test
    public void formChecksAndTheBackEndsRefusalKeepTheUserOut() throws Exception {
        LoginActivity login = openSignIn();
        EditText email = login.findViewById(R.id.editTextLoginEmail);
        EditText password = login.findViewById(R.id.editTextLoginPassword);

        // user@fighttv has no dot in its domain and fails the address check; all three form errors
        // are read without idling, so these checks run within the click.
        signIn(login, "user@fighttv", "Passw0rd!");
        assertEquals(text(R.string.str_enter_email), email.getError().toString());
        // Pass0 is too short; Password! has no digit and fails the password rule instead.
        signIn(login, "user@fighttv.example", "Pass0");
        assertEquals(text(R.string.str_password_length), password.getError().toString());
        signIn(login, "user@fighttv.example", "Password!");
        assertEquals(text(R.string.str_password_validation), password.getError().toString());

        // A well-formed but wrong password passes the form, and the back end refuses it with the
        // invalid-credentials alert, leaving the activity open and the user signed out.
        signIn(login, "user@fighttv.example", "Wr0ngPassword");
        idleUntil(() -> text(R.string.str_error_invalid_credentials).equals(alertText()));
        assertFalse(login.isFinishing());
        assertFalse(UserSession.isUserLoggedIn(login));
    }

    /** The account's language is English; Español was chosen on the device. */
    private LoginActivity signInWithMismatch() throws Exception {
        LoginActivity login = openSignIn();
        pick(login, "fragment_language", 1);
        idleUntil(() -> UserSession.getPreferredLanguage(login) != null);
        signIn(login, "user@fighttv.example", "Passw0rd!");
        // The alert offers the account's language on its positive button and the device's on its
        // negative one; it appears only after the back end answers, hence the wait on the button
        // label.
        idleUntil(() -> alert() != null && "English".equals(alert().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString()));
        assertEquals("Español", alert().getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        return login;
    }

    @Test
    public void languageMismatchCanTakeTheAccountsLanguage() throws Exception {
        LoginActivity login = signInWithMismatch();
        tapAlert(DialogInterface.BUTTON_POSITIVE);
        awaitMain(login);

        assertEquals("en", UserSession.getPreferredLanguage(login).getLanguage_code());
        assertEquals("Sign In", ((TextView) login.findViewById(R.id.signin_button)).getText().toString());
    }

    @Test
    public void languageMismatchCanKeepTheDevicesLanguageForTheAccount() throws Exception {
        LoginActivity login = signInWithMismatch();
        tapAlert(DialogInterface.BUTTON_NEGATIVE);
        awaitMain(login);
        assertEquals("es", UserSession.getPreferredLanguage(login).getLanguage_code());
        // Storing the kept language on the account must also dismiss the progress dialog it
        // opened.
        assertFalse("no progress dialog left", waiting());

        // The account now holds Español: signing in again asks nothing.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        signIn(again, "user@fighttv.example", "Passw0rd!");
        awaitMain(again);
    }

    @Test
    public void keepingALanguageTheBackEndDoesNotListSaysSoAndStopsWaiting() throws Exception {
        LoginActivity login = openSignIn();
        // Set straight into the session, skipping the picker, with a code the back end does not
        // list.
        Language klingon = new Language();
        klingon.setLanguage_code("tlh");
        klingon.setLanguage_name("Klingon");
        UserSession.setPreferredLanguage(login, klingon);
        signIn(login, "user@fighttv.example", "Passw0rd!");
        idleUntil(() -> alert() != null && "Klingon".equals(alert().getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString()));
        tapAlert(DialogInterface.BUTTON_NEGATIVE);
        // Keeping it fails with the error toast, and the progress dialog must be gone as well.
        idleUntil(() -> text(R.string.error_in_setting_language).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(waiting());
    }

    private static boolean waiting() {
        // getShownDialogs also keeps dialogs that were later dismissed, so each one is checked
        // with isShowing.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof CustomProgressDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void deviceLimitListsTheDevicesAndAFreedPlaceSignsIn() throws Exception {
        // The device id is changed between the two sign-ins so they come from different devices;
        // the first, through the helper that takes no activity, fills the account's place.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "tablet-1");
        signIn("single@fighttv.example", "Passw0rd!");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "phone-2");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        signIn(login, "single@fighttv.example", "Passw0rd!");
        idleUntil(() -> login.getSupportFragmentManager().findFragmentByTag("fragment_active_sessions") != null);
        RecyclerView devices = ((DialogFragment) login.getSupportFragmentManager().findFragmentByTag("fragment_active_sessions"))
                .getView().findViewById(R.id.recyclerViewRegisteredDevices);
        idleUntil(() -> devices.getAdapter() != null);
        // measure(0, 0) passes unspecified specs, and the 500 by 1000 layout creates the rows, so
        // getChildAt(0) is not null.
        devices.measure(0, 0);
        devices.layout(0, 0, 500, 1000);
        assertEquals(1, devices.getAdapter().getItemCount());

        // Logging out the listed device and confirming empties the list; an alert then offers to
        // sign in, and confirming it opens main.
        devices.getChildAt(0).findViewById(R.id.buttonRegisteredDeviceLogout).performClick();
        tapAlert(DialogInterface.BUTTON_POSITIVE);
        idleUntil(() -> devices.getAdapter().getItemCount() == 0);
        assertEquals(text(R.string.str_login_message), alertText());
        tapAlert(DialogInterface.BUTTON_POSITIVE);
        awaitMain(login);
        assertTrue(UserSession.isUserLoggedIn(login));
    }

    @Test
    public void adminChoosesTheCountryMainOpensWith() throws Exception {
        LoginActivity login = openSignIn();
        pick(login, "fragment_language", 0);
        signIn(login, "admin@fighttv.example", "Adm1nPass!");
        idleUntil(() -> login.getSupportFragmentManager().findFragmentByTag("fragment_country") != null);
        pick(login, "fragment_country", 1);
        awaitMain(login);

        assertEquals("GEO-826", UserSession.getGeoLocation(login));
        // A fresh MainActivity must show the chosen country, and the code is also left in the
        // static AppUtils.countryCode.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("United Kingdom", ((TextView) main.findViewById(R.id.textViewMainCountry)).getText().toString());
        assertEquals("GEO-826", AppUtils.countryCode);
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesTheApp() throws Exception {
        // The time of the last press is static: another test may have left one.
        Field lastPress = LoginActivity.class.getDeclaredField("back_pressed");
        lastPress.setAccessible(true);
        // setLong with a null target sets the static field; 0 puts any earlier press far in the
        // past.
        lastPress.setLong(null, 0L);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.onBackPressed();
        final long firstPress = System.currentTimeMillis();
        // Waiting past 2000 ms makes the next press count as a first press again, so it shows the
        // toast and leaves the activity open.
        idleUntil(() -> System.currentTimeMillis() > firstPress + 2000);
        login.onBackPressed();
        assertFalse("presses more than 2 s apart", login.isFinishing());
        assertEquals(text(R.string.press_back_again_for_exit), ShadowToast.getTextOfLatestToast());
        // A third press, right after the second, falls within the window and finishes the
        // activity.
        login.onBackPressed();
        assertTrue(login.isFinishing());
    }
}
