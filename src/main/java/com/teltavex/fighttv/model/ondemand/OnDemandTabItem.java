/*
 * Groups one primary genre of the on-demand screen: its id, name and integer sequence, the list of
 * secondary genres under it, and a flag saying whether it has any. The list object is created once
 * with the tab and shared through its getter, while the flag is set on its own by the caller.
 */
package com.teltavex.fighttv.model.ondemand;

import com.teltavex.fighttv.model.ondemand.shows.SecondaryGenre;

import java.util.ArrayList;
import java.util.List;

/**
 * A primary-genre tab of the on-demand screen, with its secondary genres.
 */
public class OnDemandTabItem {
    private String primaryGenreID;
    private String primaryGenreName;
    /**
     * An int that defaults to 0 until set.
     */
    private int primaryGenreSequenceID;
    /**
     * Starts empty, never null; callers add to it directly.
     */
    private List<SecondaryGenre> secondaryGenreList = new ArrayList<>();
    /**
     * Set separately from the list; nothing here keeps it in step with whether the list has
     * entries.
     */
    private boolean hasSecondaryGenre;

    public String getPrimaryGenreID() {
        return primaryGenreID;
    }

    public void setPrimaryGenreID(String primaryGenreID) {
        this.primaryGenreID = primaryGenreID;
    }

    public String getPrimaryGenreName() {
        return primaryGenreName;
    }

    public void setPrimaryGenreName(String primaryGenreName) {
        this.primaryGenreName = primaryGenreName;
    }

    public int getPrimaryGenreSequenceID() {
        return primaryGenreSequenceID;
    }

    public void setPrimaryGenreSequenceID(int primaryGenreSequenceID) {
        this.primaryGenreSequenceID = primaryGenreSequenceID;
    }

    /**
     * No setter exists, so this list object stays the same for the tab's lifetime, and the getter
     * hands out that same instance, not a copy.
     */
    public List<SecondaryGenre> getSecondaryGenreList() {
        return secondaryGenreList;
    }

    public void setHasSecondaryGenre(boolean hasSecondaryGenre) {
        this.hasSecondaryGenre = hasSecondaryGenre;
    }
}
