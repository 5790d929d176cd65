/*
 * A separate tab bar type for the settings screen that adds no behaviour: each constructor passes
 * its arguments unchanged to CustomFontTabLayout, so that class's font handling applies as is.
 */
package com.teltavex.fighttv.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The settings screen's tab bar; the same font handling as CustomFontTabLayout.
 */
public class CustomSettingsFontTabLayout extends CustomFontTabLayout {

    public CustomSettingsFontTabLayout(Context context) {
        super(context);
    }

    public CustomSettingsFontTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSettingsFontTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
