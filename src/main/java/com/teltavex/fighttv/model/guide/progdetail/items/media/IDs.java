/*
 * Holds three identifiers that Gson reads and writes under the JSON keys named in @SerializedName;
 * only TELTAVEX_ID can be read back here.
 */
package com.teltavex.fighttv.model.guide.progdetail.items.media;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Media-level identifiers: like the airing and station IDs, plus TMS_SERIES_ID.
 */
public class IDs implements Serializable {
    /**
     * No serialVersionUID is declared, so Java derives one from the class shape; changing a field
     * makes earlier serialized copies unreadable.
     */
    @SerializedName("SOURCE_ID")
    private String SOURCE_ID;
    @SerializedName("TELTAVEX_ID")
    private String TELTAVEX_ID;
    @SerializedName("TMS_SERIES_ID")
    private String TMS_SERIES_ID;

    public void setSOURCE_ID(String SOURCE_ID) {
        this.SOURCE_ID = SOURCE_ID;
    }

    public String getTELTAVEX_ID() {
        return TELTAVEX_ID;
    }

    public void setTELTAVEX_ID(String TELTAVEX_ID) {
        this.TELTAVEX_ID = TELTAVEX_ID;
    }

    public void setTMS_SERIES_ID(String TMS_SERIES_ID) {
        this.TMS_SERIES_ID = TMS_SERIES_ID;
    }
}
