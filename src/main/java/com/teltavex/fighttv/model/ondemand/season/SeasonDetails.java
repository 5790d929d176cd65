package com.teltavex.fighttv.model.ondemand.season;

import com.google.gson.annotations.SerializedName;

/**
 * A season of a show, mapped by Gson.
 */
public class SeasonDetails {
    @SerializedName(value = "coreDetails", alternate = {"seasonCore"})
    private SeasonCore seasonCore;

    public SeasonCore getSeasonCore() {
        return seasonCore;
    }
}
