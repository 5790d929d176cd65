package com.teltavex.fighttv.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

/**
 * AutoCompleteTextView that asks for suggestions only once typing has paused for FILTER_DELAY_MS,
 * so a quick typist sends one request instead of one per key. The loading indicator, if set, is
 * shown from the first key until the suggestions arrive.
 */
public class DelayAutoCompleteTextView extends AppCompatAutoCompleteTextView {

    private static final long FILTER_DELAY_MS = 750;

    private ProgressBar loadingIndicator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CharSequence pendingText;
    private int pendingKeyCode;
    private final Runnable filterRunnable = new Runnable() {
        @Override
        public void run() {
            DelayAutoCompleteTextView.super.performFiltering(pendingText, pendingKeyCode);
        }
    };

    public DelayAutoCompleteTextView(Context context) {
        super(context);
    }

    public DelayAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DelayAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLoadingIndicator(ProgressBar progressBar) {
        loadingIndicator = progressBar;
    }

    /**
     * Each call restarts the wait; only the text present when it ends is filtered.
     */
    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        if (loadingIndicator != null) {
            loadingIndicator.setVisibility(View.VISIBLE);
        }
        pendingText = text;
        pendingKeyCode = keyCode;
        handler.removeCallbacks(filterRunnable);
        handler.postDelayed(filterRunnable, FILTER_DELAY_MS);
    }

    @Override
    public void onFilterComplete(int count) {
        if (loadingIndicator != null) {
            loadingIndicator.setVisibility(View.GONE);
        }
        super.onFilterComplete(count);
    }

    /**
     * A wait still running when the field leaves the screen is dropped.
     */
    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(filterRunnable);
        if (loadingIndicator != null) {
            loadingIndicator.setVisibility(View.GONE);
        }
        super.onDetachedFromWindow();
    }
}
