package com.teltavex.fighttv.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.widget.TextView;

import com.teltavex.fighttv.R;

import java.util.HashMap;
import java.util.Map;

/**
 * TextView in the app's Oswald font (asset named by font_oswald_regular).
 */
public class CustomTextView extends AppCompatTextView {

    /**
     * Loaded fonts by asset path, so each file is read once.
     */
    private static final Map<String, Typeface> FONTS = new HashMap<>();

    public CustomTextView(Context context) {
        super(context);
        applyFont(this, R.string.font_oswald_regular);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(this, R.string.font_oswald_regular);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(this, R.string.font_oswald_regular);
    }

    /**
     * Sets the asset font whose path is the given string resource, keeping the view's bold or
     * italic style. A font that cannot be loaded leaves the view's own typeface.
     */
    static void applyFont(TextView view, int fontPathRes) {
        try {
            String path = view.getContext().getString(fontPathRes);
            Typeface font = FONTS.get(path);
            if (font == null) {
                font = Typeface.createFromAsset(view.getContext().getAssets(), path);
                FONTS.put(path, font);
            }
            Typeface current = view.getTypeface();
            view.setTypeface(font, current != null ? current.getStyle() : Typeface.NORMAL);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
