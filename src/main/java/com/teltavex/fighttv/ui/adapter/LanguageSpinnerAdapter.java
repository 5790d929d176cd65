/*
 * Supplies the spinner's language names and draws each drop-down entry in code as a vertical
 * block: an upper-cased white label over a thin coloured border. The entry whose position equals
 * selectedItem is painted orange and every other entry black. selectedItem is public and set by
 * callers. Text size and padding switch on the portrait_only boolean resource. The closed spinner
 * view comes from ArrayAdapter's own handling of the given resource id.
 */
package com.teltavex.fighttv.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltavex.fighttv.R;

import java.util.List;

public class LanguageSpinnerAdapter extends ArrayAdapter<String> {

    public int selectedItem;
    private final Context context;
    private final List<String> values;

    public LanguageSpinnerAdapter(Context context, int textViewResourceId,
                                  List<String> values) {
        super(context, textViewResourceId, values);
        // -1 matches no position, so no entry is highlighted until a caller stores a valid index.
        selectedItem = -1;
        this.context = context;
        this.values = values;
    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public String getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        LinearLayout mainView = new LinearLayout(context);
        mainView.setOrientation(LinearLayout.VERTICAL);
        TextView label = new TextView(context);
        label.setTextColor(Color.WHITE);
        label.setText(values.get(position).toUpperCase());
        View bottomBorder = new View(context);
        int navBarColor = ContextCompat.getColor(context, R.color.navigationBarColor);
        bottomBorder.setBackgroundColor(navBarColor);
        // Height 0 with weight 1 lets the label take all vertical space left after the 5-pixel
        // border row.
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1); //1 is weight
        label.setLayoutParams(labelParams);
        mainView.addView(label);
        mainView.addView(bottomBorder, LinearLayout.LayoutParams.MATCH_PARENT, 5);

        // Portrait-only devices get 13sp text with 25 px top and bottom padding; the others get
        // 21sp text with 10 px.
        if (context.getResources().getBoolean(R.bool.portrait_only)) {
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            label.setPadding(10, 25, 5, 25);
        } else {
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
            label.setPadding(8, 10, 5, 10);
        }
        mainView.setBackgroundResource(R.drawable.language_tab_selector);
        // For example, with selectedItem 2 the third entry is orange and the rest black; this
        // plain colour becomes the row's background in place of the selector set just above.
        if (position == selectedItem) {
            int colorOrange = ContextCompat.getColor(context, R.color.watch_now_dark_orange);
            mainView.setBackgroundColor(colorOrange);
        } else {
            int colorBlack = ContextCompat.getColor(context, R.color.black);
            mainView.setBackgroundColor(colorBlack);
        }
        return mainView;
    }
}
