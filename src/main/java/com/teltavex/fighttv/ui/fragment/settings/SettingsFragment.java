/*
 * Hosts the settings tabs: a row of seven localized tab labels and a ViewPager whose pages come
 * from SettingsPagerAdapter, opened on the tab index passed to newInstance. Selecting the third
 * tab (index 2, billing info) also opens WebBrowserActivity with a URL carrying the session's auth
 * token, client, consumer, device and business ids. onResume then moves the pager back to the
 * first tab. changeLanguage rebuilds the labels after a language switch and selects the general
 * tab.
 */
package com.teltavex.fighttv.ui.fragment.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltavex.fighttv.R;
import com.teltavex.fighttv.parser.LanguageParser;
import com.teltavex.fighttv.session.TemplateSession;
import com.teltavex.fighttv.session.UserSession;
import com.teltavex.fighttv.ui.activity.WebBrowserActivity;
import com.teltavex.fighttv.ui.adapter.SettingsPagerAdapter;
import com.teltavex.fighttv.ui.fragment.BaseFragment;
import com.teltavex.fighttv.widget.CustomSettingsFontTabLayout;

public class SettingsFragment extends BaseFragment {
    /**
     * Kept per instance, so no destroyed activity outlives its fragment here. The two-argument
     * newInstance sets it; the one-argument overload (the update dialogs) hands on none, and a
     * fragment the system recreates has none, so onCreateView takes the host activity.
     */
    private SettingsGeneralFragment.LanguageChangeListener languageChangeListener;
    /**
     * Arguments key for the tab index that onCreateView passes to setCurrentItem.
     */
    public static final String DEFAULT_TAB = "default_tab";

    CustomSettingsFontTabLayout tabLayout;
    private ViewPager viewPager;

    public static SettingsFragment newInstance(SettingsGeneralFragment.LanguageChangeListener langListener, int defaultTabNum) {
        SettingsFragment myFragment = new SettingsFragment();
        myFragment.languageChangeListener = langListener;

        Bundle args = new Bundle();
        args.putInt(DEFAULT_TAB, defaultTabNum);
        myFragment.setArguments(args);
        return myFragment;
    }

    public static SettingsFragment newInstance(int defaultTabNum) {
        SettingsFragment myFragment = new SettingsFragment();

        Bundle args = new Bundle();
        args.putInt(DEFAULT_TAB, defaultTabNum);
        myFragment.setArguments(args);
        return myFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings_new, container, false);

        tabLayout = (CustomSettingsFontTabLayout) view.findViewById(R.id.settings_tabs);
        // setTabs must run before the adapter is built, because getTabCount (7 after setTabs)
        // sizes both the adapter and the offscreen limit.
        setTabs();

        viewPager = (ViewPager) view.findViewById(R.id.pager);

        // An activity that implements the interface takes priority over any listener passed to
        // newInstance.
        if (getActivity() instanceof SettingsGeneralFragment.LanguageChangeListener) {
            languageChangeListener = (SettingsGeneralFragment.LanguageChangeListener) getActivity();
        }
        SettingsPagerAdapter adapter = new SettingsPagerAdapter(getChildFragmentManager(), tabLayout.getTabCount(), getActivity(), languageChangeListener);
        viewPager.setAdapter(adapter);
        // A limit equal to the tab count keeps every page within reach of any current page, so all
        // seven page fragments stay alive once created.
        viewPager.setOffscreenPageLimit(tabLayout.getTabCount());

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Index 2 is the third tab added in setTabs (bill info); reordering the tabs means
                // changing this check and the one in onResume.
                if (position == 2) {
                    // The billing info tab opens the settings page in the web browser
                    String webUrl = getString(R.string.WS_SETTING) + "authToken=" + UserSession.getAuthToken(getActivity()) + "&clientId="
                            + UserSession.getClientId(getActivity()) + "&consumerId=" + UserSession.getCoreConsumerId(getActivity()) + "&deviceId="
                            + TemplateSession.getDeviceId(getActivity()) + "&busId=" + TemplateSession.getBusinessId(getActivity()) + "&isExternal=T";
                    // WebBrowserActivity reads the URL from the "open_url" extra.
                    Intent i = new Intent(getActivity(), WebBrowserActivity.class);
                    i.putExtra("open_url", webUrl);
                    getActivity().startActivity(i);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        tabLayout.setupWithViewPager(viewPager);
        // Both factories store DEFAULT_TAB, so the arguments Bundle is present for fragments
        // created through them.
        viewPager.setCurrentItem(getArguments().getInt(DEFAULT_TAB));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This sets the position to "profile" if the bill tab is selected on return
        if (viewPager.getCurrentItem() == 2) {
            viewPager.setCurrentItem(0);
        }
    }

    private void setTabs() {
        // Clearing first lets changeLanguage call this again without appending a second set of
        // seven tabs.
        tabLayout.removeAllTabs();

        tabLayout.addTab(tabLayout.newTab().setText(LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.settings_tab_profile))));
        tabLayout.addTab(tabLayout.newTab().setText(LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.settings_tab_sub_plan))));
        tabLayout.addTab(tabLayout.newTab().setText(LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.settings_tab_bill_info))));
        tabLayout.addTab(tabLayout.newTab().setText(LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.settings_tab_bill_history))));
        tabLayout.addTab(tabLayout.newTab().setText(LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.settings_tab_general))));
        tabLayout.addTab(tabLayout.newTab().setText(LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.settings_tab_support))));
        // If the localized label for the FAQ-dot string equals the raw resource ignoring case, the
        // plain settings_tab_faq resource is shown instead; otherwise the localized FAQ-dot label
        // is used.
        if(getString(R.string.settings_tab_faq_dot).equalsIgnoreCase(LanguageParser.getLanguageSpecificLabel(getActivity(),getString(R.string.settings_tab_faq_dot)))){
            tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.settings_tab_faq)));
        }else {
            tabLayout.addTab(tabLayout.newTab().setText(LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.settings_tab_faq_dot))));
        }
    }

    public void changeLanguage() {
        setTabs();
        // Index 4 is the fifth tab added in setTabs, the general tab.
        tabLayout.getTabAt(4).select();
    }
}
