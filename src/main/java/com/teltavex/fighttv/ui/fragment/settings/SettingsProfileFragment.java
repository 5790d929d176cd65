/*
 * Shows the signed-in user's profile as read-only text with localized labels. On view creation it
 * binds the widgets and swaps the title, change-password and status captions for language-specific
 * labels from LanguageParser. It then fills name, email and membership status from the profile in
 * the user session. The change-password label opens the same tagged dialog as the edit screen,
 * replacing any copy already shown.
 */
package com.teltavex.fighttv.ui.fragment.settings;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltavex.fighttv.R;
import com.teltavex.fighttv.model.profile.ProfileDetails;
import com.teltavex.fighttv.parser.LanguageParser;
import com.teltavex.fighttv.session.UserSession;
import com.teltavex.fighttv.ui.fragment.BaseFragment;
import com.teltavex.fighttv.ui.fragment.ChangePasswordProfileDialogFragment;
import com.teltavex.fighttv.widget.CustomTextView;

public class SettingsProfileFragment extends BaseFragment {

    private CustomTextView profileTitle;
    private CustomTextView profileNameTv;
    private CustomTextView profileEmailTv;
    private CustomTextView profileStatus;
    private CustomTextView changePassword,profile_status_label;
    private ProfileDetails profileDetails;

    /**
     * Returns a fragment with an empty argument bundle; the screen takes all its data from the
     * session instead.
     */
    public static SettingsProfileFragment newInstance() {
        SettingsProfileFragment fragment = new SettingsProfileFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * The lint warning is suppressed because the name is built by concatenation rather than from a
     * formatted resource.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.settings_new_profile_fragment, container, false);

        getViews(view);

        // Each caption passes the resource string's text to LanguageParser and shows whatever
        // label it returns.
        profileTitle.setText(LanguageParser.getLanguageSpecificLabel(getActivity(),getString(R.string.settings_tab_profile)));
        changePassword.setText(LanguageParser.getLanguageSpecificLabel(getActivity(),getString(R.string.Change_Password)));
        profile_status_label.setText(LanguageParser.getLanguageSpecificLabel(getActivity(),getString(R.string.membership_status)));

        profileDetails = UserSession.getProfileObj(getActivity());
        // Joins first and last name with one space; for example, "Ana" and "Ruiz" become "Ana
        // Ruiz".
        profileNameTv.setText(profileDetails.getCnsmrFirstName() + " " + profileDetails.getCnsmrLastName());
        profileEmailTv.setText(profileDetails.getCnsmrEmail());

        // A null flag leaves the status view with its layout text. "Y" in any letter case shows
        // the localized active label, and every other value shows the deactivated label.
        if (profileDetails.getActiveFlag()!=null) {
            if (profileDetails.getActiveFlag().equalsIgnoreCase("Y")) {
                profileStatus.setText(LanguageParser.getLanguageSpecificLabel(getActivity(),getString(R.string.active)));
            } else {
                profileStatus.setText(LanguageParser.getLanguageSpecificLabel(getActivity(),getString(R.string.deactivated)));
            }
        }

        changePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the host activity's fragment manager, so the dialog is not tied to this
                // fragment's child stack.
                FragmentManager manager = getActivity().getSupportFragmentManager();
                //Check if still there's an instance to override
                Fragment frag = manager.findFragmentByTag("fragment_forgot_pwd");
                if (frag != null) {
                    // Drops a leftover dialog with the same tag first so two never stack; commit()
                    // runs the removal later, not immediately.
                    manager.beginTransaction().remove(frag).commit();
                }
                ChangePasswordProfileDialogFragment changePwdDialog = new ChangePasswordProfileDialogFragment();
                Bundle args = new Bundle();
                // The dialog reads its phone number from the "phoneNumber" argument.
                args.putString("phoneNumber", "123456789");
                changePwdDialog.setArguments(args);

                // Registers the dialog under the tag searched above, so a repeated click replaces
                // it.
                changePwdDialog.show(manager, "fragment_forgot_pwd");
            }
        });


        return view;
    }

    /**
     * Each cast assumes the layout holds that id as a CustomTextView; any other widget type throws
     * ClassCastException.
     */
    private void getViews(View view) {
        profileTitle = (CustomTextView) view.findViewById(R.id.settings_profile_title);
        profileNameTv = (CustomTextView) view.findViewById(R.id.profile_name_tv);
        profileEmailTv = (CustomTextView) view.findViewById(R.id.profile_email_tv);
        profileStatus = (CustomTextView) view.findViewById(R.id.profile_status);
        changePassword = (CustomTextView) view.findViewById(R.id.change_password_label);
        profile_status_label = (CustomTextView) view.findViewById(R.id.profile_status_label);
    }

}
