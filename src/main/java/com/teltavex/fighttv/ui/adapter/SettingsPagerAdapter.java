/*
 * Supplies the settings screen's pages to a ViewPager. getItem builds a new fragment for each
 * position from 0 to 6, and getPageTitle returns the matching tab label, translated through
 * LanguageParser. The page count is the tabCount given at construction, so the pager never asks
 * for positions at or beyond it. Outside 0 to 6, getItem returns null and getPageTitle falls back
 * to the superclass. As a FragmentStatePagerAdapter, it lets off-screen pages be destroyed with
 * their state saved, and getItem is called again when a page must be recreated.
 */
package com.teltavex.fighttv.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

import com.teltavex.fighttv.R;
import com.teltavex.fighttv.parser.LanguageParser;
import com.teltavex.fighttv.ui.fragment.settings.SettingsBillingFragment;
import com.teltavex.fighttv.ui.fragment.settings.SettingsBillingHistoryFragment;
import com.teltavex.fighttv.ui.fragment.settings.SettingsFAQsFragment;
import com.teltavex.fighttv.ui.fragment.settings.SettingsGeneralFragment;
import com.teltavex.fighttv.ui.fragment.settings.SettingsProfileFragment;
import com.teltavex.fighttv.ui.fragment.settings.SettingsSubscriptionFragment;
import com.teltavex.fighttv.ui.fragment.settings.SettingsSupportFragment;

public class SettingsPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * The number of pages reported to the pager. It must not exceed 7, since getItem has no
     * fragment beyond position 6.
     */
    private int tabCount;
    private Context context;
    /**
     * Given only to the General tab at position 4, so that fragment can report language changes
     * back to the screen that owns this adapter.
     */
    private SettingsGeneralFragment.LanguageChangeListener mListener;

    public SettingsPagerAdapter(FragmentManager fm, int tabCount, Context context, SettingsGeneralFragment.LanguageChangeListener mListener) {
        super(fm);
        this.tabCount = tabCount;
        this.context = context;
        this.mListener = mListener;
    }

    /**
     * Each call creates a new fragment. The pager calls this only when it has no live fragment for
     * the position.
     */
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                SettingsProfileFragment tab1 = new SettingsProfileFragment();
                Log.d("TABB", "tab 1 activated in pager");
                return tab1;
            case 1:
                return new SettingsSubscriptionFragment();
            case 2:
                return new SettingsBillingFragment();
            case 3:
                return new SettingsBillingHistoryFragment();
            case 4:
                new SettingsGeneralFragment();
                // The General tab is built through newInstance so that the language listener gets
                // attached to it.
                return SettingsGeneralFragment.newInstance(mListener);
            case 5:
                return new SettingsSupportFragment();
            case 6:
                return new SettingsFAQsFragment();
            default:
                return null;
        }
    }

    /**
     * Labels are looked up again on every call rather than cached, so the titles follow the
     * language that LanguageParser resolves at that moment.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return LanguageParser.getLanguageSpecificLabel(context, context.getString(R.string.settings_tab_profile));
            case 1:
                return LanguageParser.getLanguageSpecificLabel(context, context.getString(R.string.settings_tab_sub_plan));
            case 2:
                return LanguageParser.getLanguageSpecificLabel(context, context.getString(R.string.settings_tab_bill_info));
            case 3:
                return LanguageParser.getLanguageSpecificLabel(context, context.getString(R.string.settings_tab_bill_history));
            case 4:
                return LanguageParser.getLanguageSpecificLabel(context, context.getString(R.string.settings_tab_general));
            case 5:
                return LanguageParser.getLanguageSpecificLabel(context, context.getString(R.string.settings_tab_support));
            case 6:
                return LanguageParser.getLanguageSpecificLabel(context, context.getString(R.string.settings_tab_faq));
            default:
                return super.getPageTitle(position);
        }
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
