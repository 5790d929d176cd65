/*
 * Holds one on-demand show as a listing entry: business, geography and platform ids and names,
 * language, status flags, stream URLs and a nested CoreDetails with the descriptive fields. Gson
 * binds each field by its key, while the setters let a caller fill the same fields by hand. Only
 * the show id, HLS URL, core details and user rating can be read back through getters; the rest
 * are set only.
 */
package com.teltavex.fighttv.model.ondemand.shows;

import com.google.gson.annotations.SerializedName;

/**
 * An on-demand show, mapped by Gson or built by hand from an original show.
 */
public class ShowsData {
    @SerializedName("showId")
    private String showId;
    @SerializedName("busShowId")
    private String busShowId;
    @SerializedName("busId")
    private String busId;
    @SerializedName("geoId")
    private String geoId;
    @SerializedName("geoName")
    private String geoName;
    @SerializedName("platformId")
    private String platformId;
    @SerializedName("platformName")
    private String platformName;
    @SerializedName("showLanguage")
    private String showLanguage;
    @SerializedName("showSubtitle")
    private String showSubtitle;
    /**
     * Status values such as the active flag and suspended status are plain text; this class does
     * not interpret them.
     */
    @SerializedName("activeFlag")
    private String activeFlag;
    @SerializedName("suspendedStatus")
    private String suspendedStatus;
    @SerializedName("suspendedDate")
    private String suspendedDate;
    @SerializedName("showAdRevAggregate")
    private String showAdRevAggregate;
    /**
     * These stream URLs sit on the listing entry itself and are separate from the ones in
     * CoreDetails; nothing here keeps the two sets in step.
     */
    @SerializedName("dashUrl")
    private String dashUrl;
    @SerializedName("hlsUrl")
    private String hlsUrl;
    /**
     * Mapped from "coreDetails" with no alternate key; if the JSON lacks it, the field stays null,
     * so getCoreDetails callers must check before reading names or images.
     */
    @SerializedName("coreDetails")
    private CoreDetails coreDetails;
    /**
     * Not in the JSON: the consumer's own rating, set from the rating list.
     */
    private String userRating;

    public String getShowId() {
        return showId;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }

    public void setBusShowId(String busShowId) {
        this.busShowId = busShowId;
    }

    public void setBusId(String busId) {
        this.busId = busId;
    }

    public void setGeoId(String geoId) {
        this.geoId = geoId;
    }

    public void setGeoName(String geoName) {
        this.geoName = geoName;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public void setShowLanguage(String showLanguage) {
        this.showLanguage = showLanguage;
    }

    public void setShowSubtitle(String showSubtitle) {
        this.showSubtitle = showSubtitle;
    }

    public void setActiveFlag(String activeFlag) {
        this.activeFlag = activeFlag;
    }

    public void setSuspendedStatus(String suspendedStatus) {
        this.suspendedStatus = suspendedStatus;
    }

    public void setSuspendedDate(String suspendedDate) {
        this.suspendedDate = suspendedDate;
    }

    public void setShowAdRevAggregate(String showAdRevAggregate) {
        this.showAdRevAggregate = showAdRevAggregate;
    }

    public void setDashUrl(String dashUrl) {
        this.dashUrl = dashUrl;
    }

    public String getHlsUrl() {
        return hlsUrl;
    }

    public void setHlsUrl(String hlsUrl) {
        this.hlsUrl = hlsUrl;
    }

    public CoreDetails getCoreDetails() {
        return coreDetails;
    }

    public void setCoreDetails(CoreDetails coreDetails) {
        this.coreDetails = coreDetails;
    }

    /**
     * Null until setUserRating is called; once it holds a value, Gson also writes it under the key
     * "userRating" when serializing, as the field is not transient.
     */
    public String getUserRating() {
        return userRating;
    }

    public void setUserRating(String userRating) {
        this.userRating = userRating;
    }
}
