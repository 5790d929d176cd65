package com.teltavex.fighttv.ui.fragment.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltavex.fighttv.R;
import com.teltavex.fighttv.parser.LanguageParser;
import com.teltavex.fighttv.ui.fragment.BaseFragment;

/**
 * Page of the "bill info" settings tab. Choosing that tab opens the billing page in the web
 * browser (SettingsFragment), so this page only holds the tab's title.
 */
public class SettingsBillingFragment extends BaseFragment {

    public SettingsBillingFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings_billing, container, false);
        TextView billingTitle = (TextView) view.findViewById(R.id.settings_billing_title);
        billingTitle.setText(LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.settings_tab_bill_info)));
        return view;
    }
}
