package com.teltavex.fighttv.model.ondemand.season;

import com.google.gson.annotations.SerializedName;

/**
 * Core details of a season, mapped by Gson. The season number is text and must be numeric for the
 * season tabs to sort.
 */
public class SeasonCore {
    @SerializedName(value = "seasonId", alternate = {"season_id"})
    private String seasonId;
    @SerializedName(value = "seasonName", alternate = {"season_name"})
    private String seasonName;
    @SerializedName(value = "seasonNo", alternate = {"season_no"})
    private String seasonNo;

    public String getSeasonId() {
        return seasonId;
    }

    public String getSeasonName() {
        return seasonName;
    }

    public String getSeasonNo() {
        return seasonNo;
    }
}
