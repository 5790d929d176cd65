/*
 * Shows a grid of shows for one secondary genre, with the genre as the heading and a back control
 * that pops the fragment back stack. newInstance sets the genre and show list as fields rather
 * than storing them in the arguments bundle. onCreateView passes them straight to the heading and
 * a new grid adapter. onAttach requires the host context to implement OnDemandViewAllGridListener
 * and keeps it in mOnDemandViewAllGridListener.
 */
package com.teltavex.fighttv.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltavex.fighttv.R;
import com.teltavex.fighttv.model.ondemand.shows.ShowsData;
import com.teltavex.fighttv.ui.adapter.OnDemandViewAllGridAdapter;

import java.util.List;

public class OnDemandViewAllFragment extends BaseFragment {
    private GridView mViewAllShowsGrid;
    private RelativeLayout backButtonRelativeLayout;
    private TextView headingTextView;
    private OnDemandViewAllGridListener mOnDemandViewAllGridListener;

    private String secondaryGenre;
    private List<ShowsData> showsDataList;

    public static OnDemandViewAllFragment newInstance() {
        OnDemandViewAllFragment fragment = new OnDemandViewAllFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The values go straight into fields, so an instance the framework recreates through the empty
     * constructor has a null genre and a null list.
     */
    public static OnDemandViewAllFragment newInstance(String secondaryGenre, List<ShowsData> showsDataListFilteredBySecondaryGenre) {
        OnDemandViewAllFragment fragment = new OnDemandViewAllFragment();
        fragment.showsDataList = showsDataListFilteredBySecondaryGenre;
        fragment.secondaryGenre = secondaryGenre;
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public OnDemandViewAllFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_on_demand_view_all, container, false);
        getViews(view);
        headingTextView.setText(secondaryGenre);
        mViewAllShowsGrid.setAdapter(new OnDemandViewAllGridAdapter(getActivity(), showsDataList));
        return view;
    }

    private void getViews(View v) {
        mViewAllShowsGrid = (GridView) v.findViewById(R.id.on_demand_view_all_grid);
        backButtonRelativeLayout = (RelativeLayout) v.findViewById(R.id.back_button_relative_layout);
        headingTextView = (TextView) v.findViewById(R.id.ondemand_synopsis_heading_text);

        backButtonRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // popBackStackImmediate pops the back stack at once, returning to the previous
                // screen.
                getActivity().getSupportFragmentManager().popBackStackImmediate();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The cast fails at attach time if the host lacks the listener, and the rethrown
            // exception names the context in its message.
            mOnDemandViewAllGridListener = (OnDemandViewAllGridListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnDemandViewAllListener");
        }
    }


    /**
     * Declares the callback that takes the ShowsData of a clicked grid item.
     */
    public interface OnDemandViewAllGridListener {
        void onDemandViewAllGridItemClick(ShowsData showsData);
    }

}
