/*
 * Wraps a show's seasons; Gson fills the list from "data" or "seasonDetailsList", and it stays an
 * empty list when the key is missing.
 */
package com.teltavex.fighttv.model.ondemand.season;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The seasons-by-show response, mapped by Gson.
 */
public class SeasonMain {
    @SerializedName(value = "data", alternate = {"seasonDetailsList"})
    private List<SeasonDetails> seasonDetailsList = new ArrayList<>();

    public List<SeasonDetails> getSeasonDetailsList() {
        return seasonDetailsList;
    }
}
