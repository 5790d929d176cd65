package com.teltavex.fighttv.model.ondemand.rating.consumer;

import com.google.gson.annotations.SerializedName;

/**
 * One RATE activity row of the consumer, mapped by Gson.
 */
public class ConsumerRating {
    @SerializedName("cnt_rating")
    private String cntRating;
    @SerializedName("trvs_cnsmr_cnt_actvty_assoc_id")
    private String trvsCnsmrCntActvtyAssocId;

    public String getCntRating() {
        return cntRating;
    }

    public String getTrvsCnsmrCntActvtyAssocId() {
        return trvsCnsmrCntActvtyAssocId;
    }
}
