/*
 * Lists languages in a RecyclerView, choosing rounded row backgrounds by position, and keeps only
 * the tapped language selected. onBindViewHolder copies each Language's name and selected flag
 * into its row. A tap rewrites the selected flags across the list, reports the tapped Language to
 * the OnItemSelectedListener and rebinds every row. The list is held by reference, so the flags
 * set here are visible to the code that passed it in.
 */
package com.teltavex.fighttv.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltavex.fighttv.R;
import com.teltavex.fighttv.model.language.Language;

import java.util.List;

public class ChangeLanguageAdapter extends RecyclerView.Adapter<ChangeLanguageAdapter.HolderView> {

    Context context;
    private List<Language> changeLanguageModels;
    private OnItemSelectedListener mListener;

    public ChangeLanguageAdapter(Context context, List<Language> changeLanguageModels, OnItemSelectedListener mListener) {
        this.context = context;
        this.changeLanguageModels = changeLanguageModels;
        this.mListener = mListener;
    }

    @Override
    public HolderView onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.settings_new_language_item, parent, false);
        return new HolderView(itemView);

    }

    @Override
    public void onBindViewHolder(HolderView holder, int position) {

        // The background depends on the row's place in the list: top, middle or bottom, or all
        // corners when a single row is both first and last. With three items the rows get top,
        // middle and bottom.
        if (position == 0) {
            holder.main.setBackgroundResource(R.drawable.language_bg_selector_top);
            if (position == getItemCount() - 1) {
                holder.main.setBackgroundResource(R.drawable.language_bg_selector_all_corners);
            }
        } else {
            if (position == getItemCount() - 1) {
                holder.main.setBackgroundResource(R.drawable.language_bg_selector_bottom);
            } else {
                holder.main.setBackgroundResource(R.drawable.language_bg_selector);
            }
        }

        holder.txt_language_item.setText(changeLanguageModels.get(position).getLanguage_name());

        holder.main.setSelected(changeLanguageModels.get(position).isSelected());

        holder.txt_language_item.setSelected(changeLanguageModels.get(position).isSelected());

        // The divider under the last row is made INVISIBLE, which keeps its space in the layout.
        if (position == getItemCount() - 1) {
            holder.item_border.setVisibility(View.INVISIBLE);
        } else {
            holder.item_border.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public int getItemCount() {
        return changeLanguageModels.size();
    }

    /**
     * Ids and view types both equal the position, so no two rows share a view type, and a holder
     * is only reused for the position it was created for.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    class HolderView extends RecyclerView.ViewHolder implements View.OnClickListener {
        View item_border;
        TextView txt_language_item;
        LinearLayout main;

        private HolderView(View view) {
            super(view);
            item_border = view.findViewById(R.id.item_border);
            txt_language_item = (TextView) view.findViewById(R.id.txt_language_item);
            main = (LinearLayout) view.findViewById(R.id.main);
            main.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Walks the whole list so the tapped row becomes selected and every other row is
            // cleared, calling the listener once with the tapped Language before rebinding. If the
            // adapter position is NO_POSITION, no index matches, so every flag is cleared and the
            // listener is not called.
            switch (v.getId()) {
                case R.id.main:
                    for (int i = 0; i < changeLanguageModels.size(); i++) {
                        if (getAdapterPosition() == i) {
                            changeLanguageModels.get(i).setSelected(true);
                            mListener.onItemSelected(changeLanguageModels.get(i));
                        } else {
                            changeLanguageModels.get(i).setSelected(false);
                        }
                    }
                    notifyDataSetChanged();
                    break;
            }
        }
    }

    public interface OnItemSelectedListener {

        void onItemSelected(Language language);
    }
}
