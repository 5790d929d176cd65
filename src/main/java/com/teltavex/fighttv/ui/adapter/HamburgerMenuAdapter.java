/*
 * Shows the hamburger menu labels as rows, translated through LanguageParser when language labels
 * are stored for the user. Every row view shares the click listener given to the constructor.
 * setItemViewSelected stores the highlighted index and rebinds every row, so the white highlight
 * moves to the chosen row. Row index alone decides text size and the notification badge.
 */
package com.teltavex.fighttv.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltavex.fighttv.R;
import com.teltavex.fighttv.parser.LanguageParser;
import com.teltavex.fighttv.session.UserSession;

public class HamburgerMenuAdapter extends RecyclerView.Adapter<HamburgerMenuAdapter.HolderView> {
    private String[] menuList;
    private View.OnClickListener mOnClickListener;
    private int selectedPosition;
    Context activity;
    View view;

    /**
     * Calling with -1 leaves every row unhighlighted, because no position can equal it.
     */
    public void setItemViewSelected(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public HamburgerMenuAdapter(Context mContext, String[] menuList, View.OnClickListener mOnClickListener) {
        super();
        activity = mContext;
        this.menuList = menuList;
        this.mOnClickListener = mOnClickListener;
    }

    @Override
    public HolderView onCreateViewHolder(ViewGroup parent, int viewType) {

        // The view field is overwritten on each inflation, so it refers only to the most recently
        // created row.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hamburger_item_view, parent, false);
        // The adapter passes no position to the listener, which receives only the clicked row
        // view.
        view.setOnClickListener(mOnClickListener);
        return new HolderView(view);
    }

    @Override
    public void onBindViewHolder(HolderView holder, int position) {
        // Hidden on every bind because holders are recycled; row 11 turns it back on below.
        holder.tvNotification.setVisibility(View.GONE);

        holder.tvMenuText.setText(menuList[position]);
        // Rows 0 to 5 get the larger size and rows 6 to 11 the smaller one; any row past 11 keeps
        // the size from the layout or from the view's previous binding.
        if (position == 0 || position == 1 || position == 2 || position == 3 || position == 4 || position == 5) {
            holder.tvMenuText.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.text_size_15));
        }
        if (position == 6 || position == 7 || position == 8 || position == 9 || position == 10 || position == 11) {
            holder.tvMenuText.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.text_size_11));
        }

        if(position == 11) {
           holder.tvNotification.setVisibility(View.VISIBLE);
        }


        if (selectedPosition != -1 && selectedPosition == position) {
            holder.tvMenuText.setTextColor(ContextCompat.getColor(activity, R.color.white));
        } else {
            holder.tvMenuText.setTextColor(ContextCompat.getColor(activity, R.color.hamburger_text_color));
        }


        // When stored labels exist, each menuList entry is used as a lookup key and the translated
        // text replaces the raw text set above.
        if (UserSession.getLanguageLabelsJSON(activity) != null && !UserSession.getLanguageLabelsJSON(activity).equalsIgnoreCase("")) {
            holder.tvMenuText.setText(LanguageParser.getLanguageSpecificLabel(activity, menuList[position]));
        }


    }

    @Override
    public int getItemCount() {
        return menuList.length;
    }


    public class HolderView extends RecyclerView.ViewHolder {
        TextView tvMenuText, tvNotification;

        public HolderView(View view) {
            super(view);

            tvMenuText = (TextView) view.findViewById(R.id.tvMenuText);
            tvNotification = (TextView) view.findViewById(R.id.tvNotification);
        }
    }
}
