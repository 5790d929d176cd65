/*
 * Shows a dialog that asks for an email address and requests a password-change verification code
 * for it. A tap on the send button checks that the field is not empty and that a network is
 * available, then shows a progress dialog and posts the email with the session's business id as
 * JSON. Both network callbacks dismiss that progress dialog. On a response whose success_code is
 * "0", this dialog closes and opens ChangePasswordDialogFragment under the tag
 * "fragment_change_password" with the email in its arguments; if a fragment with that tag already
 * exists, that fragment is removed instead. The host context must implement
 * OnSendVerificationCodeListener, which onAttach checks.
 */
package com.teltavex.fighttv.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.teltavex.fighttv.widget.CustomProgressDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ForgotPasswordDialogFragment extends DialogFragment {
    /**
     * Set in onAttach from the host context, so it is assigned before any view is created.
     */
    OnSendVerificationCodeListener forgotPwdCallback;
    private static final String TAG = "ForgotPasswordDialogFragment";
    private EditText editTextEmail;
    private TextView textViewForgotPasswordTitle, textViewChangePasswordTitleDescription;
    private Button sendVerificationCodeButton;
    private TextInputLayout textMeInputLayout;
    private TextView closeDialogForgotPwd;
    private RadioButton radioButtonText, radioButtonEmail;
    private CustomProgressDialog progressDialog;
    private RadioGroup radioGroup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the Dialog is built, so the title-less Holo light min-width theme shapes the
        // window.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only the inflated layout visible around the
        // content.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forgot_password, container);
        getViews(view);
        // Must follow getViews, because it writes text into the view fields that getViews assigns.
        changeTheLabelsAccToLanguage();
        setClickListeners();
        // Outside taps no longer close the dialog, so the close view or the back button dismisses
        // it.
        getDialog().setCanceledOnTouchOutside(false);
        return view;
    }

    private void setClickListeners() {
        sendVerificationCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked, so input such as "  " or "abc" passes and goes to the
                // server as typed.
                if (editTextEmail.getText().toString().isEmpty()) {
                    editTextEmail.setError(LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.str_enter_email)));
                } else {
                    if (DomainUtils.isNetworkConnected(getActivity())) {
                        // This replaces the placeholder made in getViews; onPostExecute or
                        // onException dismisses it.
                        progressDialog = CustomProgressDialog.show(getActivity(), LanguageParser.getLanguageSpecificLabel(getActivity(),
                                getString(R.string.loading)), true, false);
                        forgotPasswordGetOTPServiceCall();
                    } else {
                        AppUtils.showAppCompactAlertDialog(getActivity(), LanguageParser.getLanguageSpecificLabel(getActivity(),
                                getString(R.string.str_internet_connection_error)));
                    }
                }
            }
        });

        closeDialogForgotPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    //================================== FORGOT PASSWORD SERVICE CALL =======================================
    private void forgotPasswordGetOTPServiceCall() {
        final NetworkAQueryAPIInterface networkAPIInterface = NetworkAPIFactory.getDefaultNetworkAQueryAPI();
        // The endpoint is built by joining the base-URL and path string resources.
        String serviceURL = getString(R.string.WS_BASE_URL) + getString(R.string.WS_GET_OTP_FOR_PASSWORD_CHANGE);
        Map<String, Object> param = new HashMap<>();
        param.put("businessunitid", TemplateSession.getBusinessId(getActivity()));
        // The map is sent as a JSON body because the request uses Constants.METHOD_POST_JSON.
        param.put("email", editTextEmail.getText().toString());

        networkAPIInterface.createAQueryConnection(getActivity(), serviceURL, new NetworkCallback() {
            @Override
            public void onPreExecute() {

            }

            @SuppressLint("LongLogTag")
            @Override
            public void onPostExecute(String result) {
                // Dismissed before parsing, so the spinner closes even when the body is not valid
                // JSON.
                progressDialog.dismiss();
                JSONObject jsonObject = null;
                try {
                    Log.d(TAG, "Response-> Forgot Password " + result);
                    jsonObject = new JSONObject(result);
                    // The server message is shown whatever the success_code, and a missing
                    // "message" key gives an empty toast.
                    Toast.makeText(getActivity(), "" + jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                    FragmentManager manager = getActivity().getSupportFragmentManager();
                    Fragment frag = manager.findFragmentByTag("fragment_change_password");
                    // Only "0" moves on; any other code keeps this dialog open so the user can
                    // retry.
                    if (jsonObject.optString("success_code").equalsIgnoreCase("0")) {
                        if (frag != null) {
                            // If a change-password dialog is already showing, it is removed and
                            // this dialog stays open.
                            manager.beginTransaction().remove(frag).commit();
                        } else {
                            // This dialog closes before the next one opens, and the email is
                            // passed to it under the "email" argument key.
                            ForgotPasswordDialogFragment.this.dismiss();
                            ChangePasswordDialogFragment changePasswordDialogFragment = new ChangePasswordDialogFragment();
                            Bundle b = new Bundle();
                            b.putString("email", editTextEmail.getText().toString());
                            changePasswordDialogFragment.setArguments(b);
                            changePasswordDialogFragment.show(manager, "fragment_change_password");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onException(ErrorBundle errorBundle) {
                progressDialog.dismiss();
                // The alert shows the message carried by the ErrorBundle from the network layer.
                AppUtils.showAppCompactAlertDialog(getActivity(), errorBundle.getErrorMessage());
            }
        }, param, Constants.METHOD_POST_JSON);
    }

    //==============================================
    //Change The label  as per selected language
    //==============================================
    private void changeTheLabelsAccToLanguage() {
        // Each label passes its resource string through LanguageParser to get the text for the
        // chosen language.
        sendVerificationCodeButton.setText(LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.verification_code_button_text)));
        radioButtonText.setText(LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.text_code)));
        radioButtonEmail.setText(LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.Mail_Me)));
        textViewForgotPasswordTitle.setText(LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.forgot_password)));
        textViewChangePasswordTitleDescription.setText(LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.We_will_send_Verfication_Code)));
    }

    private void getViews(View view) {
        // This instance keeps progressDialog non-null until the first send tap replaces it.
        progressDialog = new CustomProgressDialog(getActivity());
        editTextEmail = view.findViewById(R.id.editTextForgotPasswordChangePassword);
        sendVerificationCodeButton = view.findViewById(R.id.buttonForgotPasswordSubmit);
        textMeInputLayout = view.findViewById(R.id.phone_number_wrapper_layout);
        closeDialogForgotPwd = view.findViewById(R.id.textViewForgotPasswordClose);
        radioButtonText = view.findViewById(R.id.radioButtonForgotPasswordTextMe);
        radioButtonEmail = view.findViewById(R.id.radioButtonForgotPasswordEmailCode);
        textViewChangePasswordTitleDescription = view.findViewById(R.id.textViewChangePasswordTitleDescription);
        textViewForgotPasswordTitle = view.findViewById(R.id.textViewForgotPasswordTitle);
        radioGroup = view.findViewById(R.id.radioGroupForgotPassword);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                View radioButton = radioGroup.findViewById(checkedId);
                // The checked id becomes the button's position in the group, so the switch follows
                // layout order, not ids.
                int index = radioGroup.indexOfChild(radioButton);

                switch (index) {
                    case 0:
                        break;
                    case 1:
                        // Selecting the second button shows the input layout. The first button
                        // changes nothing, so the layout stays visible once shown.
                        textMeInputLayout.setVisibility(View.VISIBLE);

                        break;
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement the interface fails at once, with its class named in
            // the message.
            forgotPwdCallback = (OnSendVerificationCodeListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnSendVerificationCodeListener");
        }
    }

    public interface OnSendVerificationCodeListener {
        void onSendVerificationCodeClicked(String message);
    }
}
