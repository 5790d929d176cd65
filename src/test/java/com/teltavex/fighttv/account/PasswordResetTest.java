/*
 * Drives LoginActivity's forgot-password flow under Robolectric against AccountTest's back end.
 * The forgot dialog sends an e-mail, the back end mails a one-time code, and the change-password
 * dialog takes that code and a new password. requestCode returns the view of the change dialog,
 * and submit fills and sends that view. Dialogs are found by fragment tag, and an absent dialog
 * reads as null.
 */
package com.teltavex.fighttv.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;

import com.teltavex.fighttv.R;
import com.teltavex.fighttv.ui.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasswordResetTest extends AccountTest {

    /**
     * Null when no fragment has the tag, which lets the waits below test whether a dialog has
     * opened or gone.
     */
    private static DialogFragment dialog(LoginActivity login, String tag) {
        return (DialogFragment) login.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** "Forgot password?", the e-mail, Submit: the change-password dialog once the back end has mailed a code. */
    private static View requestCode(LoginActivity login, String email) throws Exception {
        login.findViewById(R.id.forgot_pwd).performClick();
        // Runs queued fragment transactions at once, so the forgot dialog can be found by its tag
        // on the next line.
        login.getSupportFragmentManager().executePendingTransactions();
        View forgot = dialog(login, "fragment_forgot_pwd").getView();
        ((EditText) forgot.findViewById(R.id.editTextForgotPasswordChangePassword)).setText(email);
        forgot.findViewById(R.id.buttonForgotPasswordSubmit).performClick();
        // The code comes back from the back end, so the change dialog shows up only after idling;
        // waiting on its tag avoids a fixed delay.
        idleUntil(() -> dialog(login, "fragment_change_password") != null);
        return dialog(login, "fragment_change_password").getView();
    }

    private static void submit(View change, String code, String password, String confirmation) {
        ((EditText) change.findViewById(R.id.editTextChangePasswordOTP)).setText(code);
        ((EditText) change.findViewById(R.id.editTextChangePasswordPass)).setText(password);
        ((EditText) change.findViewById(R.id.editTextChangePasswordCpass)).setText(confirmation);
        change.findViewById(R.id.buttonChangePasswordSubmit).performClick();
    }

    @Test
    public void mailedCodeChangesThePasswordAndTheNewOneSignsIn() throws Exception {
        LoginActivity login = openSignIn();
        View change = requestCode(login, "user@fighttv.example");
        String code = backend.otpFor("user@fighttv.example");

        // Sends a code that surely differs from the mailed one: if the mailed code is 000000 it
        // sends 111111, otherwise it sends 000000.
        submit(change, code.equals("000000") ? "111111" : "000000", "N3wPassword", "N3wPassword");
        idleUntil(() -> "The code is wrong or has expired".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code leaves the change dialog open, so the same view can be filled again.
        assertTrue(dialog(login, "fragment_change_password").getDialog().isShowing());

        submit(change, code, "N3wPassword", "N3wPassword");
        idleUntil(() -> dialog(login, "fragment_change_password") == null);
        // The old password must now be refused with the invalid-credentials alert before the new
        // one signs in.
        signIn(login, "user@fighttv.example", "Passw0rd!");
        idleUntil(() -> text(R.string.str_error_invalid_credentials).equals(alertText()));
        signIn(login, "user@fighttv.example", "N3wPassword");
        awaitMain(login);
    }

    @Test
    public void anEmailBeginningWithDigitsKeepsWhatWasTyped() throws Exception {
        LoginActivity login = openSignIn();
        login.findViewById(R.id.forgot_pwd).performClick();
        login.getSupportFragmentManager().executePendingTransactions();
        EditText email = dialog(login, "fragment_forgot_pwd").getView().findViewById(R.id.editTextForgotPasswordChangePassword);
        // Appends one character at a time, as typing does, so whatever reacts to each edit sees
        // the leading digits before the @ arrives.
        for (char c : "9876543210@fighttv.example".toCharArray()) {
            email.append(String.valueOf(c));
        }
        assertEquals("9876543210@fighttv.example", email.getText().toString());
    }

    @Test
    public void resetDialogsCheckEachFieldInTurn() throws Exception {
        LoginActivity login = openSignIn();
        login.findViewById(R.id.forgot_pwd).performClick();
        login.getSupportFragmentManager().executePendingTransactions();
        View forgot = dialog(login, "fragment_forgot_pwd").getView();
        EditText email = forgot.findViewById(R.id.editTextForgotPasswordChangePassword);
        // The error is read with no idling, so the empty-field check runs within the click.
        forgot.findViewById(R.id.buttonForgotPasswordSubmit).performClick();
        assertEquals(text(R.string.str_enter_email), email.getError().toString());
        email.setText("nobody@fighttv.example");
        forgot.findViewById(R.id.buttonForgotPasswordSubmit).performClick();
        // The back end refuses an unknown address with a toast, and the forgot dialog stays up.
        idleUntil(() -> "No account uses this email".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog(login, "fragment_forgot_pwd").getDialog().isShowing());
        forgot.findViewById(R.id.textViewForgotPasswordClose).performClick();
        login.getSupportFragmentManager().executePendingTransactions();

        View change = requestCode(login, "user@fighttv.example");
        EditText code = change.findViewById(R.id.editTextChangePasswordOTP);
        EditText password = change.findViewById(R.id.editTextChangePasswordPass);
        EditText confirmation = change.findViewById(R.id.editTextChangePasswordCpass);
        // Each submit below breaks one field while the fields checked before it are valid, so each
        // assertion pins which check comes next.
        submit(change, "", "N3wPassword", "N3wPassword");
        assertEquals(text(R.string.hint_enter_otp), code.getError().toString());
        submit(change, "123456", "", "N3wPassword");
        assertEquals(text(R.string.hint_enter_password), password.getError().toString());
        // NewPassword is N3wPassword without its digit, and it fails the password rule rather than
        // the empty check.
        submit(change, "123456", "NewPassword", "NewPassword");
        assertEquals(text(R.string.str_password_validation), password.getError().toString());
        submit(change, "123456", "N3wPassword", "");
        assertEquals(text(R.string.hint_enter_password), confirmation.getError().toString());
        // The confirmation differs from the password only in its last letter.
        submit(change, "123456", "N3wPassword", "N3wPasswort");
        assertEquals(text(R.string.hint_password_not_matched), confirmation.getError().toString());
    }
}
