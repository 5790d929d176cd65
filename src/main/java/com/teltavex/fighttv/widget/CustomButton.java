/*
 * Button with the app's font. Each of its three constructors runs the AppCompat setup first, then
 * passes itself to CustomTextView.applyFont with the same font string resource, so buttons built
 * in code and from XML get the same font.
 */
package com.teltavex.fighttv.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.teltavex.fighttv.R;

/**
 * Button in the app's Oswald font (asset named by font_oswald_regular).
 */
public class CustomButton extends AppCompatButton {

    /**
     * Built in code, with no attributes.
     */
    public CustomButton(Context context) {
        super(context);
        CustomTextView.applyFont(this, R.string.font_oswald_regular);
    }

    /**
     * Called by layout inflation; the font call comes after super.
     */
    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        CustomTextView.applyFont(this, R.string.font_oswald_regular);
    }

    /**
     * Also takes a default style attribute.
     */
    public CustomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        CustomTextView.applyFont(this, R.string.font_oswald_regular);
    }
}
