package com.teltavex.fighttv.model.catchup;

import com.google.gson.annotations.SerializedName;

/**
 * One catch-up airing, mapped by Gson. Nothing reads it back yet; only its station is mapped.
 */
public class Airing {
    @SerializedName("Station")
    private Station station;
}
