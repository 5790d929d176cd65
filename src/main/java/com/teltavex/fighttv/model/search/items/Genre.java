/*
 * Holds the primary and secondary genre names of a search result, filled by Gson from the
 * "PrimaryGenre" and "SecodaryGenre" keys. Either one is null when its key is missing.
 */
package com.teltavex.fighttv.model.search.items;

import com.google.gson.annotations.SerializedName;

public class Genre {
    @SerializedName("SecodaryGenre")
    private String secodaryGenre;
    @SerializedName("PrimaryGenre")
    private String primaryGenre;

    public String getSecodaryGenre() {
        return secodaryGenre;
    }

    public void setSecodaryGenre(String secodaryGenre) {
        this.secodaryGenre = secodaryGenre;
    }

    public String getPrimaryGenre() {
        return primaryGenre;
    }

    public void setPrimaryGenre(String primaryGenre) {
        this.primaryGenre = primaryGenre;
    }
}
