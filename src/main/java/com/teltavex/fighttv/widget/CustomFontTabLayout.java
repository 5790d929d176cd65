package com.teltavex.fighttv.widget;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltavex.fighttv.R;

/**
 * TabLayout whose tab titles, plain or in a custom tab view, are in the app's Oswald font (asset
 * named by font_oswald_regular).
 */
public class CustomFontTabLayout extends TabLayout {

    public CustomFontTabLayout(Context context) {
        super(context);
    }

    public CustomFontTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomFontTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Every addTab overload and setupWithViewPager come through here.
     */
    @Override
    public void addTab(Tab tab, int position, boolean setSelected) {
        super.addTab(tab, position, setSelected);
        // The tab views sit in the layout's single child, in tab order.
        ViewGroup tabStrip = (ViewGroup) getChildAt(0);
        if (tabStrip != null && position < tabStrip.getChildCount()) {
            applyFont(tabStrip.getChildAt(position));
        }
    }

    private void applyFont(View view) {
        if (view instanceof TextView) {
            CustomTextView.applyFont((TextView) view, R.string.font_oswald_regular);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyFont(group.getChildAt(i));
            }
        }
    }
}
