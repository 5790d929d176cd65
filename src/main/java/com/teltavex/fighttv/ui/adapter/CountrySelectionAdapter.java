/*
 * Shows countries in a RecyclerView as upper-cased names, with a tick beside the selected one. A
 * row click clears the selected flag on every GeographyModel in the list, sets it on the clicked
 * row, and rebinds all rows so onBindViewHolder redraws the ticks from those flags. No listener is
 * notified, so callers read the selection back from the list they passed in.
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
import com.teltavex.fighttv.model.others.GeographyModel;

import java.util.List;

public class CountrySelectionAdapter extends RecyclerView.Adapter<CountrySelectionAdapter.MyViewHolder> {

    private List<GeographyModel> geographyModelList;

    public Context context;

    public  CountrySelectionAdapter(List<GeographyModel> geographyModelList, Context context) {
        this.geographyModelList = geographyModelList;
        this.context = context;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        TextView language_name;
        ImageView language_tick_icon;
        public LinearLayout main;

        MyViewHolder(View itemView) {
            super(itemView);
            language_name = (TextView) itemView.findViewById(R.id.language_name);
            language_tick_icon = (ImageView) itemView.findViewById(R.id.language_tick_icon);
            main = (LinearLayout) itemView.findViewById(R.id.main);
            main.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // Every flag is cleared first so only the clicked country remains selected. The layout
            // position stays known between notifyDataSetChanged and the next layout pass.
            for (int j = 0; j < getItemCount(); j++) {
                geographyModelList.get(j).setSelected(false);
            }
            // The layout position serves directly as the index into the same list that
            // onBindViewHolder reads.
            geographyModelList.get(getLayoutPosition()).setSelected(true);


             notifyDataSetChanged();
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.language_list_item, parent, false);

        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        GeographyModel p = geographyModelList.get(position);
        // The name is upper-cased for display using the default locale; the stored name keeps its
        // original case.
        holder.language_name.setText(p.getCountry_name().toUpperCase());
        // Both branches set the tick's visibility because a recycled holder may still show the
        // previous row's state; GONE also removes the icon's space.
        if(p.isSelected()){

            holder.language_tick_icon.setVisibility(View.VISIBLE);
        }else{
            holder.language_tick_icon.setVisibility(View.GONE);

        }
    }

    @Override
    public int getItemCount() {
        return geographyModelList.size();
    }

}
