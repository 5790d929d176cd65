/*
 * Shows the selectable languages as rows with an upper-cased name and a tick icon, allowing one
 * selection at a time. Taps are handled in each view holder, which rewrites the selected flags in
 * the shared Language list and asks the adapter to redraw every row. onBindViewHolder then shows
 * the tick only where the flag is set. Because the state lives in the Language objects, callers
 * read the choice from the same list they passed in.
 */
package com.teltavex.fighttv.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltavex.fighttv.R;
import com.teltavex.fighttv.model.language.Language;

import java.util.List;

public class LanguageSelectionAdapter extends RecyclerView.Adapter<LanguageSelectionAdapter.MyViewHolder> {

    /**
     * Public and changed in place by taps; it is the only store of the selection state.
     */
    public List<Language> languageList;
    public Context context;

    public LanguageSelectionAdapter(List<Language> languageList, Context context) {
        this.languageList = languageList;
        this.context = context;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView language_name;
        public ImageView language_tick_icon;
        public LinearLayout main;

        public MyViewHolder(View view) {
            super(view);
            language_name = (TextView) view.findViewById(R.id.language_name);
            language_tick_icon = (ImageView) view.findViewById(R.id.language_tick_icon);
            main = (LinearLayout) view.findViewById(R.id.main);
            // The whole row container takes the click, not just the name or the icon.
            main.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            // Every item is cleared before the tapped one is marked, so at most one language is
            // selected after a tap. notifyDataSetChanged rebinds all rows so the old tick
            // disappears. The layout position stays known until the layout pass that follows.
            for (int i = 0; i < getItemCount(); i++) {
                languageList.get(i).setSelected(false);
            }
            languageList.get(getLayoutPosition()).setSelected(true);

            notifyDataSetChanged();
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.language_list_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Language language = languageList.get(position);
        // Upper-casing is for display only; the stored Language name is unchanged.
        holder.language_name.setText(language.getLanguage_name().toUpperCase());

        // Both branches set visibility, so a recycled holder never carries a tick over from
        // another language.
        if (language.isSelected()) {
            holder.language_tick_icon.setVisibility(View.VISIBLE);
        } else {
            holder.language_tick_icon.setVisibility(View.GONE);
        }


    }


    @Override
    public int getItemCount() {
        return languageList.size();
    }


}
