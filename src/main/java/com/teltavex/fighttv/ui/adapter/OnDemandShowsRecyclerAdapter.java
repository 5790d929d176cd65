/*
 * Binds on-demand shows to simple tiles with a title and an artwork image. Tapping a tile hands
 * that show to MainActivity through onDemandViewAllGridItemClick, so the context must be a
 * MainActivity.
 */
package com.teltavex.fighttv.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.teltavex.fighttv.R;
import com.teltavex.fighttv.model.ondemand.shows.ShowsData;
import com.teltavex.fighttv.ui.activity.MainActivity;

import java.util.List;

class OnDemandShowsRecyclerAdapter extends RecyclerView.Adapter<OnDemandShowsRecyclerAdapter.SimpleViewHolder>
{
    /**
     * Held by reference and read by position on every bind and tap, so whoever changes the list
     * must notify the adapter.
     */
    private List<ShowsData> showsDataList;
    private Context context;
    private View view;

    OnDemandShowsRecyclerAdapter(Context context, List<ShowsData> showsDataList) {
        this.context = context;
        this.showsDataList = showsDataList;
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.on_demand_recyclerview_item, parent, false);
        return new SimpleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SimpleViewHolder holder, final int position)
    {
        holder.showTitle.setText(showsDataList.get(position).getCoreDetails().getShowName());
        //Load image from showsDataList and set it into ondemand_show_imageView
        if (holder.showImage != null && showsDataList.get(position).getCoreDetails().getImg16x9Md() != null)
        {
            if (showsDataList.get(position).getCoreDetails().getImg16x9Md().trim().length() == 0)
            {
                Picasso.with(context).load(R.drawable.ic_placeholder)
                        .placeholder(R.drawable.ic_placeholder).error(R.drawable.ic_placeholder_error)
                        .into(holder.showImage);
            }
            else
            {
                Picasso.with(context).load(showsDataList.get(position).getCoreDetails().getImg16x9Md())
                        .placeholder(R.drawable.ic_placeholder).error(R.drawable.ic_placeholder_error)
                        .into(holder.showImage);
            }
        }
        // The whole tile is clickable, and the listener reads the list at the bound position when
        // tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // on click of on-demand item, hand the show over to MainActivity
                ((MainActivity)context).onDemandViewAllGridItemClick(showsDataList.get(position));
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list as well as an empty one.
        return ((showsDataList == null || showsDataList.size() == 0) ? 0 : showsDataList.size());
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets its own view type, so holders are never reused across positions.
        return position;
    }

    class SimpleViewHolder extends RecyclerView.ViewHolder
    {
        private final ImageView showImage;
        private final TextView showTitle;

        private SimpleViewHolder(View view) {
            super(view);
            showImage = (ImageView) view.findViewById(R.id.ondemand_show_imageView);
            showTitle = (TextView) view.findViewById(R.id.ondemand_show_textView);

        }
    }
}
