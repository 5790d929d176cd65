/*
 * Shows a dialog where the user enters the old password, a new one and its confirmation, checks
 * them locally, then posts SHA-256 hashes of both passwords to the change-password endpoint.
 * onCreateView wires the views and listeners, reads the "email" argument, localises the labels and
 * logs a CHANGE_PASSWORD activity event. The submit listener stores the three typed passwords in
 * fields, and updatePasswordServiceCall and its callback read them back from there, so the
 * listener must run first. The progress dialog shown before the request is dismissed in both the
 * result and exception callbacks.
 */
package com.teltavex.fighttv.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.teltavex.fighttv.R;
import com.teltavex.fighttv.constants.Constants;
import com.teltavex.fighttv.domain.exception.ErrorBundle;
import com.teltavex.fighttv.domain.network.NetworkAPIFactory;
import com.teltavex.fighttv.domain.network.NetworkAQueryAPIInterface;
import com.teltavex.fighttv.domain.network.callbacks.NetworkCallback;
import com.teltavex.fighttv.domain.network.calls.NetworkAuthCalls;
import com.teltavex.fighttv.domain.utils.DomainUtils;
import com.teltavex.fighttv.parser.LoginParser;
import com.teltavex.fighttv.session.TemplateSession;
import com.teltavex.fighttv.session.UserSession;
import com.teltavex.fighttv.utils.AppUtils;
import com.teltavex.fighttv.utils.Validator;
import com.teltavex.fighttv.widget.CustomProgressDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import static com.teltavex.fighttv.parser.LanguageParser.getLanguageSpecificLabel;

public class ChangePasswordProfileDialogFragment extends DialogFragment {

    private static final String TAG = "ChangePasswordDialogFragment";
    private EditText editTextChangePasswordCpass;
    private EditText editTextChangePasswordPass;
    private EditText editTextChangePasswordOldPass;
    private Button buttonChangePasswordSubmit;
    private TextView closeDialogChangePwd;
    /**
     * These fields are refilled from the text fields on every submit tap and read later by the
     * asynchronous callback. strEmail alone comes from the fragment arguments.
     */
    private String strConfirmPassword;
    private String strPassword;
    private String strOldPassword;
    private String strEmail;
    /**
     * Created in getViews, then replaced by the instance that CustomProgressDialog.show returns on
     * submit; both callbacks dismiss whichever instance was assigned last.
     */
    private CustomProgressDialog progressDialog;
    private TextView textViewChangePasswordTitle;
    private TextView textViewChangePasswordTitleDescription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate because the dialog window is built after this step and takes its style
        // from here: no title, with a Holo light minimum-width dialog theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hides the title and makes the window background transparent, so only the inflated
        // layout's own background is visible.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_password, container);
        getViews(view);
        setClickListeners();
        // Needs arguments that contain an "email" key; if no arguments were set, getArguments()
        // returns null and this step throws.
        getEmailFromBundle();

        changeTheLabelsAccToLanguage();

        // Every media field is sent as an empty string, so the CHANGE_PASSWORD event name is the
        // only thing that identifies this log entry.
        Map<String, String> param = new HashMap<>();
        param.put("channelid", "");
        param.put("showid", "");
        param.put("episodeid", "");
        param.put("airingdate", "");
        param.put("mediaurl", "");
        param.put("mediaimage", "");
        param.put("mediatitle", "");
        param.put("eventid", "");
        param.put("mediaurldash", "");
        param.put("episodeid", "");
        param.put("description", "");
        param.put("showname", "");
        param.put("episodename", "");
        param.put("eventname", "");

        NetworkAuthCalls.activityLogger(getActivity(), "CHANGE_PASSWORD", param);

        return view;
    }

    private void setClickListeners() {
        closeDialogChangePwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        buttonChangePasswordSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order and stop at the first failure, flagging only that field:
                // empty old password, empty new password, a new password that Validator rejects,
                // empty confirmation, then a confirmation that differs. For example, old "abc",
                // new "Abc12345" and confirmation "Abc1234" pass the first four checks if
                // Validator accepts the new password, and only the confirmation field is flagged.
                strOldPassword = editTextChangePasswordOldPass.getText().toString();
                strPassword = editTextChangePasswordPass.getText().toString();
                strConfirmPassword = editTextChangePasswordCpass.getText().toString();
                if (strOldPassword.isEmpty()) {
                    editTextChangePasswordOldPass.setError(getLanguageSpecificLabel(getActivity(),(getLanguageSpecificLabel(getActivity(),getString(R.string.hint_enter_password)))));
                } else if (strPassword.isEmpty()) {
                    editTextChangePasswordPass.setError(getLanguageSpecificLabel(getActivity(),(getLanguageSpecificLabel(getActivity(),getString(R.string.hint_enter_password)))));
                } else if (!Validator.isValidPassword(strPassword)) {
                    editTextChangePasswordPass.setError(getLanguageSpecificLabel(getActivity(),(getLanguageSpecificLabel(getActivity(),getString(R.string.str_password_validation)))));
                } else if (strConfirmPassword.isEmpty()) {
                    editTextChangePasswordCpass.setError(getLanguageSpecificLabel(getActivity(),(getLanguageSpecificLabel(getActivity(),getString(R.string.hint_enter_password)))));
                } else if (!strPassword.equals(strConfirmPassword)) {
                    editTextChangePasswordCpass.setError(getLanguageSpecificLabel(getActivity(),(getLanguageSpecificLabel(getActivity(),getString(R.string.hint_password_not_matched)))));
                } else {
                    // The request is sent only when a connection exists. Otherwise an alert is
                    // shown and no progress dialog is opened, so nothing is left to dismiss.
                    if (DomainUtils.isNetworkConnected(getActivity())) {
                        // Shown before the request starts; onPostExecute and onException each
                        // dismiss it.
                        progressDialog = CustomProgressDialog.show(getActivity(), getLanguageSpecificLabel(getActivity(),(getLanguageSpecificLabel(getActivity(),getString(R.string.loading)))), true, false);
                        updatePasswordServiceCall();
                    } else {
                        AppUtils.showAppCompactAlertDialog(getActivity(), getLanguageSpecificLabel(getActivity(),getString(R.string.str_internet_connection_error)));
                    }
                }
            }
        });
    }

    /**
     * Posts JSON to the base URL plus the change-with-auth path. Both passwords are hashed with
     * AppUtils.encryptPasswordSHA256 before sending. The email and consumer id come from
     * UserSession, not from strEmail.
     */
    private void updatePasswordServiceCall() {
        NetworkAQueryAPIInterface networkAPIInterface = NetworkAPIFactory.getDefaultNetworkAQueryAPI();
        String serviceUrl = getString(R.string.WS_BASE_URL) + getString(R.string.WS_CHANGE_PASSWORD_WITH_AUTH);
        Map<String, Object> param = new HashMap<>();
        param.put("businessunitid", TemplateSession.getBusinessId(getActivity()));
        param.put("email", UserSession.getEmail(getActivity()));
        param.put("transactionType", "changewithauthentication");
        param.put("newpassword", AppUtils.encryptPasswordSHA256(strPassword));
        param.put("trivusconsumerid", UserSession.getConsumerId(getActivity()));
        param.put("oldpassword", AppUtils.encryptPasswordSHA256(strOldPassword));
        networkAPIInterface.createAQueryConnection(getActivity(), serviceUrl, new NetworkCallback() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onPostExecute(String result) {
                // Dismissed before parsing, so the spinner closes even when the parsing below
                // throws.
                progressDialog.dismiss();
                try {
                    // The response carries authorization headers, so it is not logged
                    Log.d(TAG, "Response-> Change Password");
                    JSONObject jsonObject = new JSONObject(result);
                    // A top-level "message" is shown as a toast and nothing else changes.
                    // Otherwise the result is read from the "data" object.
                    if (jsonObject.has("message")) {
                        Toast.makeText(getActivity(), "" + jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                    } else {
                        JSONObject dataObject = jsonObject.optJSONObject("data");
                        // With no "data" object, optJSONObject returns null and this call throws;
                        // the catch below takes it, after the spinner is already gone.
                        Toast.makeText(getActivity(), "" + dataObject.optString("message"), Toast.LENGTH_SHORT).show();
                        // Only a true "status" closes the dialog and stores the hash of the new
                        // password in the session. On false the dialog stays open so the user can
                        // try again.
                        if (dataObject.optBoolean("status")) {
                            dismiss();
                            UserSession.setPassword(getActivity(), AppUtils.encryptPasswordSHA256(strPassword));
                        }
                        //parsing oAuth Data
                        LoginParser.parseAuthenticationInfo(getActivity(), jsonObject.optJSONObject("authorization_headers"));
                    }
                } catch (Exception e) {
                    // Parse failures are only printed; the user sees no message for them.
                    e.printStackTrace();
                }
            }

            @Override
            public void onException(ErrorBundle errorBundle) {
                // Network or server errors show the ErrorBundle message in an alert, and the
                // dialog stays open.
                progressDialog.dismiss();
                AppUtils.showAppCompactAlertDialog(getActivity(), errorBundle.getErrorMessage());
            }
        }, param, Constants.METHOD_POST_JSON);
    }

    /**
     * Must run before setClickListeners and changeTheLabelsAccToLanguage, because both use the
     * views assigned here.
     */
    private void getViews(View view) {
        progressDialog = new CustomProgressDialog(getActivity());

        closeDialogChangePwd = (TextView) view.findViewById(R.id.textViewChangePasswordClose);
        textViewChangePasswordTitle = (TextView) view.findViewById(R.id.textViewChangePasswordTitle);
        textViewChangePasswordTitleDescription = (TextView) view.findViewById(R.id.textViewChangePasswordTitleDescription);
        editTextChangePasswordCpass = (EditText) view.findViewById(R.id.editTextChangePasswordCpass);
        editTextChangePasswordPass = (EditText) view.findViewById(R.id.editTextChangePasswordPass);
        // The old-password field is looked up by the id editTextChangePasswordOTP.
        editTextChangePasswordOldPass = (EditText) view.findViewById(R.id.editTextChangePasswordOTP);
        buttonChangePasswordSubmit = (Button) view.findViewById(R.id.buttonChangePasswordSubmit);
        // Combining the text class with the password variation makes this a password text field.
        // The transformation method then masks the typed characters.
        editTextChangePasswordOldPass.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        editTextChangePasswordOldPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // Hidden here, although changeTheLabelsAccToLanguage still sets its text.
        textViewChangePasswordTitleDescription.setVisibility(View.GONE);
    }

    /**
     * Each label is its string resource passed through getLanguageSpecificLabel. This must run
     * after getViews has assigned the views.
     */
    private void changeTheLabelsAccToLanguage() {
        textViewChangePasswordTitle.setText(getLanguageSpecificLabel(getActivity(), getString(R.string.Change_Password)));
        textViewChangePasswordTitleDescription.setText(getLanguageSpecificLabel(getActivity(), getString(R.string.mail_with_verfication_code)));
        editTextChangePasswordCpass.setHint(getLanguageSpecificLabel(getActivity(), getString(R.string.Confirm_Password)));
        editTextChangePasswordOldPass.setHint(getLanguageSpecificLabel(getActivity(), getString(R.string.old_password)));
        editTextChangePasswordPass.setHint(getLanguageSpecificLabel(getActivity(), getString(R.string.password_hint)));
        buttonChangePasswordSubmit.setText(getLanguageSpecificLabel(getActivity(), getString(R.string.Submit)));
    }

    private void getEmailFromBundle() {
        strEmail = getArguments().getString("email");
    }
}
