/*
 * Dialog that lets a user set a new password using a one-time code. onCreateView inflates the
 * layout, binds the views, wires the click handlers, reads the email from the fragment arguments
 * and localizes the labels through LanguageParser. The submit handler validates the fields in
 * order. When online, it shows a progress dialog and posts the OTP, the email and the output of
 * AppUtils.encryptPasswordSHA256 for the new password. Both network callbacks dismiss that
 * progress dialog; on a response the server message is toasted and the dialog closes only on
 * success code 0.
 */
package com.teltavex.fighttv.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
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
import com.teltavex.fighttv.domain.utils.DomainUtils;
import com.teltavex.fighttv.parser.LanguageParser;
import com.teltavex.fighttv.session.TemplateSession;
import com.teltavex.fighttv.utils.AppUtils;
import com.teltavex.fighttv.utils.Validator;
import com.teltavex.fighttv.widget.CustomProgressDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * This class is for the change password through OTP.
 */

public class ChangePasswordDialogFragment extends DialogFragment {

    /**
     * The tag is longer than 23 characters, which is why the response callback suppresses the
     * LongLogTag lint check.
     */
    private static final String TAG = "ChangePasswordDialogFragment";
    private TextView closeDialogChangePwd, textViewChangePasswordTitle, textViewChangePasswordTitleDescription;
    private EditText editTextChangePasswordCpass, editTextChangePasswordPass, editTextChangePasswordOTP;
    private Button buttonChangePasswordSubmit;
    private CustomProgressDialog progressDialog;
    /**
     * The OTP and passwords are filled by the submit handler and the email by getEmailFromBundle;
     * changePasswordServiceCall reads all four, so it must run after both.
     */
    private String strOTP, strPassword, strConfirmPassword, strEmail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called in onCreate, before the dialog is built, so the untitled Holo dialog theme is
        // applied to it.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background removes the default dialog background colour behind the
        // inflated layout.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setStyle(STYLE_NO_FRAME, android.R.style.Theme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_password, container);
        getViews(view);
        setClickListeners();
        // Must run before any submit so strEmail is set for the request body.
        getEmailFromBundle();
        changeTheLabelsAccToLanguage();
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
            public void onClick(View v) {
                strOTP = editTextChangePasswordOTP.getText().toString();
                strPassword = editTextChangePasswordPass.getText().toString();
                strConfirmPassword = editTextChangePasswordCpass.getText().toString();
                // The checks stop at the first failure, so one tap flags at most one field. The
                // order is OTP present, password present, password format, confirmation present,
                // then passwords match.
                if (strOTP.isEmpty()) {
                    editTextChangePasswordOTP.setError(LanguageParser.getLanguageSpecificLabel(getActivity(), LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.hint_enter_otp))));
                } else if (strPassword.isEmpty()) {
                    editTextChangePasswordPass.setError(LanguageParser.getLanguageSpecificLabel(getActivity(), LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.hint_enter_password))));
                } else if (!Validator.isValidPassword(strPassword)) {
                    editTextChangePasswordPass.setError(LanguageParser.getLanguageSpecificLabel(getActivity(), LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.str_password_validation))));
                } else if (strConfirmPassword.isEmpty()) {
                    editTextChangePasswordCpass.setError(LanguageParser.getLanguageSpecificLabel(getActivity(), LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.hint_enter_password))));
                } else if (!strPassword.equals(strConfirmPassword)) {
                    editTextChangePasswordCpass.setError(LanguageParser.getLanguageSpecificLabel(getActivity(), LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.hint_password_not_matched))));
                } else {
                    if (DomainUtils.isNetworkConnected(getActivity())) {
                        // The progress dialog is shown before the request starts; each callback
                        // dismisses it.
                        progressDialog = CustomProgressDialog.show(getActivity(), LanguageParser.getLanguageSpecificLabel(getActivity(), LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.loading))), true, false);
                        changePasswordServiceCall();
                    } else {
                        AppUtils.showAppCompactAlertDialog(getActivity(), LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.str_internet_connection_error)));
                    }
                }
            }
        });

    }

    private void changePasswordServiceCall() {

        NetworkAQueryAPIInterface networkAPIInterface = NetworkAPIFactory.getDefaultNetworkAQueryAPI();
        // The endpoint is the base URL resource followed by the change-with-OTP path resource.
        String url = getString(R.string.WS_BASE_URL) + getString(R.string.WS_PASSWORD_CHANGE_WITH_OTP);

        Map<String, Object> param = new HashMap<>();
        param.put("businessunitid", TemplateSession.getBusinessId(getActivity()));
        param.put("email", strEmail);
        param.put("transactionType", "mailer");
        param.put("otp", strOTP);
        // Only the result of AppUtils.encryptPasswordSHA256 goes into the request, not the typed
        // password; the OTP is sent as entered.
        param.put("newpassword", AppUtils.encryptPasswordSHA256(strPassword));

        networkAPIInterface.createAQueryConnection(getActivity(), url, new NetworkCallback() {
            @Override
            public void onPreExecute() {

            }

            @SuppressLint("LongLogTag")
            @Override
            public void onPostExecute(String response) {
                // It is dismissed before parsing, so the spinner closes even when the response is
                // not valid JSON.
                progressDialog.dismiss();
                try {
                    Log.d(TAG, "Response-> Change Password " + response);
                    JSONObject jsonObject = new JSONObject(response);
                    // optString returns an empty string for a missing key. A response without
                    // "message" therefore shows an empty toast, and one without "success_code"
                    // leaves the dialog open.
                    Toast.makeText(getActivity(), "" + jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                    // Only a success code of "0" closes the dialog. Any other code leaves it open
                    // so the user can correct the input and submit again.
                    if (jsonObject.optString("success_code").equals("0"))
                        dismiss();
                } catch (Exception e) {
                    // Parse failures are only printed; the progress dialog is already gone and
                    // this dialog stays open.
                    e.printStackTrace();
                }
            }

            @Override
            public void onException(ErrorBundle errorBundle) {
                progressDialog.dismiss();
                // Transport-level failures show the error bundle's message in an alert rather than
                // a toast, and the dialog stays open.
                AppUtils.showAppCompactAlertDialog(getActivity(), errorBundle.getErrorMessage());
            }
        }, param, Constants.METHOD_POST_JSON);

    }

    private void getViews(View view) {
        // Created up front so progressDialog is non-null before the first submit; the submit
        // handler replaces it with the instance returned by CustomProgressDialog.show.
        progressDialog = new CustomProgressDialog(getActivity());
        closeDialogChangePwd = view.findViewById(R.id.textViewChangePasswordClose);
        textViewChangePasswordTitle = view.findViewById(R.id.textViewChangePasswordTitle);
        textViewChangePasswordTitleDescription = view.findViewById(R.id.textViewChangePasswordTitleDescription);
        editTextChangePasswordCpass = view.findViewById(R.id.editTextChangePasswordCpass);
        editTextChangePasswordPass = view.findViewById(R.id.editTextChangePasswordPass);
        editTextChangePasswordOTP = view.findViewById(R.id.editTextChangePasswordOTP);
        buttonChangePasswordSubmit = view.findViewById(R.id.buttonChangePasswordSubmit);
    }

    /**
     * This method used to set the labels in the selected language
     */
    private void changeTheLabelsAccToLanguage() {
        textViewChangePasswordTitle.setText(LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.Change_Password)));
        textViewChangePasswordTitleDescription.setText(LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.mail_with_verfication_code)));
        editTextChangePasswordCpass.setHint(LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.Confirm_Password)));
        editTextChangePasswordOTP.setHint(LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.otp)));
        editTextChangePasswordPass.setHint(LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.password_hint)));
        buttonChangePasswordSubmit.setText(LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.Submit)));
    }

    private void getEmailFromBundle() {
        Bundle bundle = this.getArguments();
        // getArguments() is null when the fragment was created without arguments, which would
        // throw here; callers must supply a Bundle containing "email", otherwise the request is
        // sent with a null email.
        strEmail = bundle.getString("email");
    }
}
