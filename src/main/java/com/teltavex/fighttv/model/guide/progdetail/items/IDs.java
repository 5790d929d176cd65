package com.teltavex.fighttv.model.guide.progdetail.items;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Airing- and station-level identifiers. Other classes named IDs exist in the media and search
 * packages, so check imports before using the simple name.
 */
public class IDs implements Serializable {
    @SerializedName("SOURCE_ID")
    private String SOURCE_ID;
    @SerializedName("TELTAVEX_ID")
    private String TELTAVEX_ID;

    public String getTELTAVEX_ID() {
        return TELTAVEX_ID;
    }

    public void setTELTAVEX_ID(String TELTAVEX_ID) {
        this.TELTAVEX_ID = TELTAVEX_ID;
    }

    public String getSOURCE_ID() {
        return SOURCE_ID;
    }

    public void setSOURCE_ID(String SOURCE_ID) {
        this.SOURCE_ID = SOURCE_ID;
    }
}
