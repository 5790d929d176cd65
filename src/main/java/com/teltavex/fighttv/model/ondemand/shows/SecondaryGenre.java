/*
 * Pairs a secondary genre's id with its name, both plain strings with unchecked get/set access, so
 * either may be null until set.
 */
package com.teltavex.fighttv.model.ondemand.shows;

/**
 * A secondary genre of an on-demand tab.
 */
public class SecondaryGenre {
    private String secondaryGenreID;
    private String secondaryGenreName;

    public String getSecondaryGenreID() {
        return secondaryGenreID;
    }

    public void setSecondaryGenreID(String secondaryGenreID) {
        this.secondaryGenreID = secondaryGenreID;
    }

    public String getSecondaryGenreName() {
        return secondaryGenreName;
    }

    public void setSecondaryGenreName(String secondaryGenreName) {
        this.secondaryGenreName = secondaryGenreName;
    }
}
