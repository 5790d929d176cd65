package com.teltavex.fighttv.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltavex.fighttv.R;
import com.teltavex.fighttv.parser.LanguageParser;

/**
 * Child page of the synopsis for a show without seasons. It gets no show data, so it only tells
 * that the show has no seasons to list.
 */
public class OnDemandSynopsisSuggestionsFragment extends BaseFragment {

    public static OnDemandSynopsisSuggestionsFragment newInstance() {
        OnDemandSynopsisSuggestionsFragment fragment = new OnDemandSynopsisSuggestionsFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    public OnDemandSynopsisSuggestionsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_on_demand_synopsis_suggestions, container, false);
        TextView noSeasons = (TextView) view.findViewById(R.id.ondemand_synopsis_no_seasons_text);
        noSeasons.setText(LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.str_no_seasons_available)));
        return view;
    }
}
