/*
 * Builds the on-demand screen's list of show categories for a ListView. Each row has a category
 * title bar, a "View All" link with an arrow, and a horizontal RecyclerView of that category's
 * shows. Category keys are copied from the map once in the constructor, and each position indexes
 * that key list to find both the title and the shows. The link and arrow call back into
 * OnDemandMainFragment: on the ALL tab they switch to the tab named by the category, otherwise
 * they request a grid for the primary genre plus the first show's secondary genre.
 */
package com.teltavex.fighttv.ui.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltavex.fighttv.R;
import com.teltavex.fighttv.model.ondemand.shows.ShowsData;
import com.teltavex.fighttv.parser.LanguageParser;
import com.teltavex.fighttv.ui.fragment.OnDemandMainFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OnDemandALLCategoriesListAdapter extends BaseAdapter {

    /**
     * Snapshot of the map's keys in its iteration order; row order follows that order, and later
     * changes to the map are not reflected here.
     */
    private List<String> showsMapKeys = new ArrayList<>();
    private final Context context;
    private OnDemandMainFragment callingOnDemandMainFragment;
    private Map<String, List<ShowsData>> allCategoriesShowsMap;
    private boolean isALLTab;
    /**
     * Passed unchanged to fetchShowsForGrid when this adapter is not for the ALL tab.
     */
    private String primaryGenreID;

    public OnDemandALLCategoriesListAdapter(Context context, Map<String, List<ShowsData>> allCategoriesShowsMap,
                                            OnDemandMainFragment callingOnDemandMainFragment, boolean isALLTab, String primaryGenreID) {
        this.context = context;
        this.callingOnDemandMainFragment = callingOnDemandMainFragment;
        this.allCategoriesShowsMap = allCategoriesShowsMap;
        this.isALLTab = isALLTab;
        this.primaryGenreID = primaryGenreID;
        for (String aKey : allCategoriesShowsMap.keySet()) {
            showsMapKeys.add(aKey);
        }
        Log.d("ondemandd", "keys size " + showsMapKeys.size());
    }

    public int getCount() {
        // Both branches return the key count, so an empty map gives 0 rows.
        return showsMapKeys.size() != 0 ? showsMapKeys.size() : 0;
    }

    public Object getItem(int position) {
        // Returns the category key, or an Integer 0 when the stored key is null.
        return showsMapKeys.get(position) != null ? showsMapKeys.get(position) : 0;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder = new ViewHolder();
        // A fresh row is inflated on every call and the passed-in view is discarded, so the
        // ViewHolder lives only for this call and is never attached to the view.
        view = inflater.inflate(R.layout.on_demand_parent_list_row_item, null);
        holder.categoryTitle = (TextView) view.findViewById(R.id.ondemand_show_category);
        holder.viewAll = (TextView) view.findViewById(R.id.on_demand_view_all);
        holder.viewAllArrow = (ImageView) view.findViewById(R.id.ondemand_viewall_arrow);
        holder.ondemandCategoryRecycler = (RecyclerView) view.findViewById(R.id.ondemand_category_recycler);
        holder.titleBar = (RelativeLayout) view.findViewById(R.id.ondemand_title_bar);

        holder.viewAll.setText(LanguageParser.getLanguageSpecificLabel(context, context.getString(R.string.View_All)));

        LinearLayoutManager horizontalLayoutManager
                = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        holder.ondemandCategoryRecycler.setLayoutManager(horizontalLayoutManager);
        // A null key, or the text "null" in any letter case, hides the title bar; any other key
        // becomes the visible title.
        if (showsMapKeys.get(position) != null && !showsMapKeys.get(position).equalsIgnoreCase("null")) {
            holder.titleBar.setVisibility(View.VISIBLE);
            holder.categoryTitle.setText(showsMapKeys.get(position));
            Log.d("ondemandd", "title is NOT null");
        } else {
            Log.d("ondemandd", "title is null");
            holder.titleBar.setVisibility(View.GONE);
        }

        // Each row gets its own nested adapter over the shows list stored under this row's key.
        OnDemandShowsRecyclerAdapter onDemandShowsRecyclerAdapter
                = new OnDemandShowsRecyclerAdapter(context, allCategoriesShowsMap.get(showsMapKeys.get(position)));
        holder.ondemandCategoryRecycler.setAdapter(onDemandShowsRecyclerAdapter);

        // isALLTab is fixed at construction and decides the action of both the text link and the
        // arrow.
        if (isALLTab) {
            holder.viewAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callingOnDemandMainFragment.selectTabByLabel(showsMapKeys.get(position));
                }
            });
            holder.viewAllArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callingOnDemandMainFragment.selectTabByLabel(showsMapKeys.get(position));
                }
            });
        } else {
            holder.viewAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The secondary genre comes from the first show in the category, so the
                    // category must hold at least one show when tapped.
                    callingOnDemandMainFragment.fetchShowsForGrid(primaryGenreID, allCategoriesShowsMap.get(showsMapKeys.get(position)).get(0).getCoreDetails().getShowSecondaryGenre());
                }
            });
            holder.viewAllArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callingOnDemandMainFragment.fetchShowsForGrid(primaryGenreID, allCategoriesShowsMap.get(showsMapKeys.get(position)).get(0).getCoreDetails().getShowSecondaryGenre());
                }
            });
        }

        return view;
    }

    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Groups the row's views for the duration of one getView call.
     */
    public class ViewHolder {
        TextView categoryTitle;
        RecyclerView ondemandCategoryRecycler;
        RelativeLayout titleBar;
        TextView viewAll;
        ImageView viewAllArrow;
    }

}
