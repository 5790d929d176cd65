/*
 * Wraps the shows list; Gson reads it from "data" or "showsDataList", and it stays an empty list
 * when the key is absent.
 */
package com.teltavex.fighttv.model.ondemand.shows;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The on-demand shows response, mapped by Gson.
 */
public class ShowMain {
    @SerializedName(value = "data", alternate = {"showsDataList"})
    private List<ShowsData> showsDataList = new ArrayList<>();

    public List<ShowsData> getShowsDataList() {
        return showsDataList;
    }
}
