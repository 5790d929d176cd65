/*
 * Holds a search result's HLS and DASH stream URLs, read by Gson from the "HLS_URL" and "DASH_URL"
 * keys. Either is null when the JSON omits it.
 */
package com.teltavex.fighttv.model.search.items;

import com.google.gson.annotations.SerializedName;

public class LiveStreamingUrls {
    @SerializedName("HLS_URL")
    private String hLSURL;
    @SerializedName("DASH_URL")
    private String dASHURL;

    public String getHLSURL() {
        return hLSURL;
    }

    public void setHLSURL(String hLSURL) {
        this.hLSURL = hLSURL;
    }

    public String getDASHURL() {
        return dASHURL;
    }

    public void setDASHURL(String dASHURL) {
        this.dASHURL = dASHURL;
    }
}
