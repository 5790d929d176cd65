/*
 * Shows the signed-in user's profile in editable fields. When the view is created, it reads the
 * profile stored in the user session and fills the name, email and status views. It also makes the
 * change-password label open a dialog. getViews must bind the widgets before onCreateView writes
 * to any of them.
 */
package com.teltavex.fighttv.ui.fragment.settings;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltavex.fighttv.R;
import com.teltavex.fighttv.model.profile.ProfileDetails;
import com.teltavex.fighttv.session.UserSession;
import com.teltavex.fighttv.ui.fragment.BaseFragment;
import com.teltavex.fighttv.ui.fragment.ChangePasswordProfileDialogFragment;
import com.teltavex.fighttv.widget.CustomEditText;
import com.teltavex.fighttv.widget.CustomTextView;

public class SettingsProfileEditFragment extends BaseFragment {

    private CustomEditText profileName;
    private CustomEditText profileEmail;
    private CustomTextView profileStatus;
    private CustomTextView changePassword;
    private ProfileDetails profileDetails;

    /**
     * Returns a fragment with an empty argument bundle, so nothing from the caller changes what it
     * shows.
     */
    public static SettingsProfileEditFragment newInstance() {
        SettingsProfileEditFragment fragment = new SettingsProfileEditFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.settings_new_profile_edit_fragment, container, false);

        getViews(view);

        profileDetails = UserSession.getProfileObj(getActivity());
        // Joins first and last name with one space; for example, "Ana" and "Ruiz" become "Ana
        // Ruiz".
        profileName.setText(profileDetails.getCnsmrFirstName() + " " + profileDetails.getCnsmrLastName());
        profileEmail.setText(profileDetails.getCnsmrEmail());

        // The status reads "Active" only when the flag equals "Y" in any letter case; any other
        // value shows "Deactivated". With no active flag, the status view keeps the layout's text.
        if ("Y".equalsIgnoreCase(profileDetails.getActiveFlag())) {
            profileStatus.setText("Active");
        }
        else if (profileDetails.getActiveFlag() != null) {
            profileStatus.setText("Deactivated");
        }

        changePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the host activity's support manager, so the dialog outlives this fragment's
                // own child stack.
                FragmentManager manager = getActivity().getSupportFragmentManager();
                //Check if still there's an instance to override
                Fragment frag = manager.findFragmentByTag("fragment_forgot_pwd");
                if (frag != null) {
                    // Removes an earlier dialog left under the same tag so two change-password
                    // dialogs don't stack; commit() schedules the removal rather than running it
                    // at once.
                    manager.beginTransaction().remove(frag).commit();
                }
                ChangePasswordProfileDialogFragment changePwdDialog = new ChangePasswordProfileDialogFragment();
                Bundle args = new Bundle();
                // The dialog reads its phone number from the "phoneNumber" argument.
                args.putString("phoneNumber", "123456789");
                changePwdDialog.setArguments(args);

                // Shows the dialog under the same tag the lookup above searches for, so the next
                // click finds and replaces it.
                changePwdDialog.show(manager, "fragment_forgot_pwd");
            }
        });


        return view;
    }

    /**
     * Each cast assumes the layout declares that id with that widget type; a mismatch throws
     * ClassCastException when the view is created.
     */
    private void getViews(View view) {
        profileName = (CustomEditText) view.findViewById(R.id.textViewSettingBillingCardNumber);
        profileEmail = (CustomEditText) view.findViewById(R.id.profile_email);
        profileStatus = (CustomTextView) view.findViewById(R.id.profile_status);
        changePassword = (CustomTextView) view.findViewById(R.id.change_password_label);
    }

}
