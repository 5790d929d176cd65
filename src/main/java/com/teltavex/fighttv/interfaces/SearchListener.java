package com.teltavex.fighttv.interfaces;

import android.view.View;

import com.teltavex.fighttv.model.search.EPG;

/**
 * Clicks on the rows of the search result lists.
 */
public interface SearchListener {
    void onRelevantItemClicked(int position);

    void onFightSportsTVItemClicked(int position, View v);

    void onNewsItemClicked(int position);

    /**
     * A tap on one of a guide item's airing times; airingPosition indexes its airing time list.
     */
    void onAiringTimeClicked(EPG epg, int airingPosition);
}
