/*
 * Wraps the consumer's rating rows; Gson fills the list from "data" or "consumerRatingList",
 * leaving it empty when the key is absent, and the getter hands back that same list.
 */
package com.teltavex.fighttv.model.ondemand.rating.consumer;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The consumer's rating of one show, mapped by Gson.
 */
public class ConsumerRatingMain {
    @SerializedName(value = "data", alternate = {"consumerRatingList"})
    private List<ConsumerRating> consumerRatingList = new ArrayList<>();

    public List<ConsumerRating> getConsumerRatingList() {
        return consumerRatingList;
    }
}
