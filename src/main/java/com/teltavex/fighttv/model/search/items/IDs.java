/*
 * Holds a search result's two identifiers as read from JSON by Gson.
 */
package com.teltavex.fighttv.model.search.items;

import com.google.gson.annotations.SerializedName;

public class IDs {
    /**
     * Typed as Object, so Gson stores whatever JSON type arrives: a number becomes a Double, text
     * a String, an object a map. Check the type before casting.
     */
    @SerializedName("SOURCE_ID")
    private Object sOURCEID;
    @SerializedName("TELTAVEX_ID")
    private String tRIVUSID;

    public String getTRIVUSID() {
        return tRIVUSID;
    }

    public void setTRIVUSID(String tRIVUSID) {
        this.tRIVUSID = tRIVUSID;
    }

    public Object getSOURCEID() {
        return sOURCEID;
    }

    public void setSOURCEID(Object sOURCEID) {
        this.sOURCEID = sOURCEID;
    }
}
