/*
 * Renders the home screen as a vertical list of sections, one per HomeScreenListModel. Each
 * section row holds a header, a "No … available" message and a nested horizontal RecyclerView.
 * onBindViewHolder reads the section's list type and items and, for the five recognised types,
 * builds a HomeLiveEventsRecyclerAdapter wrapped in a fade-in alpha adapter. It then shows either
 * the nested list or the message, depending on whether the items are empty. The section list is
 * held by reference and can be swapped through refreshAdapter.
 */
package com.teltavex.fighttv.ui.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltavex.fighttv.R;
import com.teltavex.fighttv.constants.Constants;
import com.teltavex.fighttv.model.others.HomeScreenListModel;

import java.util.List;

import jp.wasabeef.recyclerview.animators.FadeInAnimator;
import jp.wasabeef.recyclerview.animators.adapters.AlphaInAnimationAdapter;

public class HomeShowsCategoryListAdapter extends RecyclerView.Adapter<HomeShowsCategoryListAdapter.HolderView> {
    /**
     * Used for the horizontal layout managers and nested adapters created during binding;
     * inflation takes the parent's context instead.
     */
    Context context;
    /**
     * Sections in display order; RecyclerView positions index straight into this list.
     */
    private List<HomeScreenListModel> homeShowsList;

    public HomeShowsCategoryListAdapter(Context context, List<HomeScreenListModel> homeShowsList) {
        this.context = context;
        this.homeShowsList = homeShowsList;
    }

    /**
     * Only replaces the list reference; no change notification is sent from here, so rows keep
     * their bound data until the RecyclerView rebinds them.
     */
    public void refreshAdapter(List<HomeScreenListModel> homeShowsList) {
        this.homeShowsList = homeShowsList;
    }

    @Override
    public HolderView onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.homeshows_category_row_item, parent, false);
        return new HolderView(view);
    }

    @Override
    public void onBindViewHolder(HolderView holder, final int position) {
        // The message is derived from the header, so a header of "Live Events" yields "No Live
        // Events available"; both texts are set before the type check and apply to every list
        // type.
        holder.txtHomeHeader.setText(homeShowsList.get(position).getHeader());
        holder.textViewHomeNoEvent.setText("No " + homeShowsList.get(position).getHeader() + " available");
        // Each bind configures the nested RecyclerView afresh: fixed size, a fade-in item animator
        // and a new horizontal, non-reversed LinearLayoutManager.
        holder.recylcerViewHomeShows.setHasFixedSize(true);
        holder.recylcerViewHomeShows.setItemAnimator(new FadeInAnimator());

        LinearLayoutManager horizontalLayoutManager
                = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        holder.recylcerViewHomeShows.setLayoutManager(horizontalLayoutManager);

        // The five branches differ mainly in the type constant handed to
        // HomeLiveEventsRecyclerAdapter, plus header styling for original shows; a list type
        // matching none of them leaves the nested adapter and the visibility of both views as they
        // were.
        if (homeShowsList.get(position).getListType() == Constants.HOME_LIVE_EVENTS) {


            HomeLiveEventsRecyclerAdapter homeShowsCategoryRecyclerAdapter
                    = new HomeLiveEventsRecyclerAdapter(context,
                    homeShowsList.get(position).getListObject(), Constants.HOME_LIVE_EVENTS, homeShowsList.get(position).getHeader());

            // getListObject is cast to a raw List only to read its size; a non-empty list attaches
            // the adapter, shows the nested RecyclerView and hides the message, and an empty one
            // does the reverse without attaching anything.
            if (((List) homeShowsList.get(position).getListObject()).
                    size() > 0) {
                // Wrapping the category adapter makes items fade in as they are first shown.
                AlphaInAnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(homeShowsCategoryRecyclerAdapter);
                holder.recylcerViewHomeShows.setAdapter(alphaAdapter);
                holder.textViewHomeNoEvent.setVisibility(View.GONE);
                holder.recylcerViewHomeShows.setVisibility(View.VISIBLE);

            } else {
                holder.textViewHomeNoEvent.setVisibility(View.VISIBLE);
                holder.recylcerViewHomeShows.setVisibility(View.GONE);
            }

        } else
        if (homeShowsList.get(position).getListType() == Constants.HOME_RECENTLY_WATCHED) {


            HomeLiveEventsRecyclerAdapter homeShowsCategoryRecyclerAdapter
                    = new HomeLiveEventsRecyclerAdapter(context,
                    homeShowsList.get(position).getListObject(), Constants.HOME_RECENTLY_WATCHED, homeShowsList.get(position).getHeader());

            // Same visibility rule as the live events branch, with the recently watched type
            // passed to the nested adapter.
            if (((List) homeShowsList.get(position).getListObject()).
                    size() > 0) {
                AlphaInAnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(homeShowsCategoryRecyclerAdapter);
                holder.recylcerViewHomeShows.setAdapter(alphaAdapter);
                holder.textViewHomeNoEvent.setVisibility(View.GONE);
                holder.recylcerViewHomeShows.setVisibility(View.VISIBLE);

            } else {
                holder.textViewHomeNoEvent.setVisibility(View.VISIBLE);
                holder.recylcerViewHomeShows.setVisibility(View.GONE);
            }

        }else
        if (homeShowsList.get(position).getListType() == Constants.HOME_MOST_POPULAR) {


            HomeLiveEventsRecyclerAdapter homeShowsCategoryRecyclerAdapter
                    = new HomeLiveEventsRecyclerAdapter(context,
                    homeShowsList.get(position).getListObject(), Constants.HOME_MOST_POPULAR, homeShowsList.get(position).getHeader());


            if (((List) homeShowsList.get(position).getListObject()).
                    size() > 0) {
                AlphaInAnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(homeShowsCategoryRecyclerAdapter);
                holder.recylcerViewHomeShows.setAdapter(alphaAdapter);
                holder.textViewHomeNoEvent.setVisibility(View.GONE);
                holder.recylcerViewHomeShows.setVisibility(View.VISIBLE);
            } else {
                holder.textViewHomeNoEvent.setVisibility(View.VISIBLE);
                holder.recylcerViewHomeShows.setVisibility(View.GONE);
            }
        } else if (homeShowsList.get(position).getListType() == Constants.HOME_FIGHT_ORIGINAL_SHOWS) {

            // Only this branch touches the header's visibility; an original-shows section whose
            // header has no characters shows just the nested list or the message.
            if (homeShowsList.get(position).getHeader().equalsIgnoreCase("")) {
                holder.txtHomeHeader.setVisibility(View.GONE);
            }

            HomeLiveEventsRecyclerAdapter homeShowsCategoryRecyclerAdapter
                    = new HomeLiveEventsRecyclerAdapter(context,
                    homeShowsList.get(position).getListObject(), Constants.HOME_FIGHT_ORIGINAL_SHOWS, homeShowsList.get(position).getHeader());

            if (((List) homeShowsList.get(position).getListObject()).
                    size() > 0) {
                AlphaInAnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(homeShowsCategoryRecyclerAdapter);
                holder.recylcerViewHomeShows.setAdapter(alphaAdapter);
                holder.textViewHomeNoEvent.setVisibility(View.GONE);
                holder.recylcerViewHomeShows.setVisibility(View.VISIBLE);
            } else {
                holder.textViewHomeNoEvent.setVisibility(View.VISIBLE);
                holder.recylcerViewHomeShows.setVisibility(View.GONE);
            }
            // featured header is kept on a single line and not capitalised
            holder.txtHomeHeader.setLines(1);
            holder.txtHomeHeader.setAllCaps(false);
        } else if (homeShowsList.get(position).getListType() == Constants.HOME_RECENTLY_ADDED_EPISODE) {

            // The adapter is built before the size check, so one is created even for an empty list
            // but is attached only when items exist.
            HomeLiveEventsRecyclerAdapter homeShowsCategoryRecyclerAdapter
                    = new HomeLiveEventsRecyclerAdapter(context,
                    homeShowsList.get(position).getListObject(), Constants.HOME_RECENTLY_ADDED_EPISODE, homeShowsList.get(position).getHeader());
            if (((List) homeShowsList.get(position).getListObject()).
                    size() > 0) {
                AlphaInAnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(homeShowsCategoryRecyclerAdapter);
                holder.recylcerViewHomeShows.setAdapter(alphaAdapter);
                holder.textViewHomeNoEvent.setVisibility(View.GONE);
                holder.recylcerViewHomeShows.setVisibility(View.VISIBLE);
            } else {
                holder.textViewHomeNoEvent.setVisibility(View.VISIBLE);
                holder.recylcerViewHomeShows.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {

        // One row per section; the list must be non-null by the time the RecyclerView first lays
        // out.
        return homeShowsList.size();
    }

    /**
     * Returning the position gives every row its own view type, so a holder bound at one position
     * is only reused for that same position and sections never share pooled rows.
     */
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Ids mirror positions, so they shift whenever sections are inserted or removed.
     */
    public long getItemId(int position) {
        return position;
    }


    class HolderView extends RecyclerView.ViewHolder {
        TextView txtHomeHeader;
        TextView textViewHomeNoEvent;
        RecyclerView recylcerViewHomeShows;

        private HolderView(View view) {
            super(view);
            txtHomeHeader = (TextView) view.findViewById(R.id.textViewHomeHeader);
            textViewHomeNoEvent = (TextView) view.findViewById(R.id.textViewHomeNoEvent);
            recylcerViewHomeShows = (RecyclerView) view.findViewById(R.id.recyclerViewHomeShows);
        }
    }
}
