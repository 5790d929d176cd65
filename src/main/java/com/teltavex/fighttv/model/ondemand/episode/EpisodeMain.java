/*
 * Wraps the episode list of a response; Gson takes it from key "data" or "episodeDataList", and
 * when neither is present the list stays empty rather than null.
 */
package com.teltavex.fighttv.model.ondemand.episode;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The episodes-by-season response, mapped by Gson.
 */
public class EpisodeMain {
    @SerializedName(value = "data", alternate = {"episodeDataList"})
    private List<EpisodeData> episodeDataList = new ArrayList<>();

    public List<EpisodeData> getEpisodeDataList() {
        return episodeDataList;
    }
}
