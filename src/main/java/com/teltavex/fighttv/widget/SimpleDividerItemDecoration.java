/*
 * Draws a divider under each RecyclerView row except the last, using the theme's list divider.
 * getItemOffsets reserves the divider's height below a row, and onDraw paints into that gap. The
 * line starts at the row's bottom plus its bottom margin and spans the list's width inside its
 * padding. Both methods skip the same rows, so the reserved space and the drawn line always match.
 */
package com.teltavex.fighttv.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A line under every row but the last, drawn with the theme's list divider
 * (android:listDivider). Without one, nothing is drawn.
 */
public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;

    public SimpleDividerItemDecoration(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        // getDrawable gives null when the theme has no divider, and both callbacks then reserve
        // and draw nothing.
        divider = a.getDrawable(0);
        a.recycle();
    }

    /**
     * At least one pixel, as a plain colour divider has no height of its own.
     */
    private int dividerHeight() {
        // Called only after divider is known to be non-null; a drawable reporting -1 as its height
        // still gets 1 pixel.
        return Math.max(1, divider.getIntrinsicHeight());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // With 5 items, positions 0 to 3 get the gap and position 4 gets none; a row with no
        // adapter position gets none either.
        if (divider != null && position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1) {
            outRect.set(0, 0, 0, dividerHeight());
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + params.bottomMargin;
            divider.setBounds(left, top, right, top + dividerHeight());
            divider.draw(c);
        }
    }
}
