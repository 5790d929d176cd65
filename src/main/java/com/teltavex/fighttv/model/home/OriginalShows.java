/*
 * Holds one original show for the home screen: a nested CoreDetail with the descriptive fields,
 * plus ids, stream URLs, platform and geography values, revenue aggregates and suspension state,
 * all as text. Each field starts null, has a plain setter, and is read back unchanged through its
 * getter where one exists; no field is parsed or checked against another.
 */
package com.teltavex.fighttv.model.home;

/**
 * An original show of the home screen.
 */
public class OriginalShows {
    private String activeFlag;
    private String busShowId;
    /**
     * The nested details hold their own DASH and HLS URLs; those are separate from dashUrl and
     * hlsUrl here, and nothing keeps the two sets in step.
     */
    private CoreDetail coreDetail;
    /**
     * Stream URLs at the show level; either may be null, so a player choosing one must handle the
     * other being absent.
     */
    private String dashUrl;
    private String hlsUrl;
    /**
     * Platform id and name are set independently; nothing ensures the name matches the id.
     */
    private String platformId;
    private String platformName;
    /**
     * Aggregates are strings; any sum or comparison needs a parse that copes with null.
     */
    private String showAdRevAggregate;
    private String showId;
    private String showLanguage;
    private String showSubtitle;
    /**
     * Suspension date and status are stored as sent, with no check that they agree.
     */
    private String suspendedDate;
    private String suspendedStatus;
    private String busId;
    /**
     * Geography id and name, like the platform pair, are stored side by side with no link between
     * them.
     */
    private String geoId;
    private String geoName;
    private String showSubscriptionRevAggregate;

    public String getActiveFlag() {
        return activeFlag;
    }

    public void setActiveFlag(String activeFlag) {
        this.activeFlag = activeFlag;
    }

    public String getBusShowId() {
        return busShowId;
    }

    public void setBusShowId(String busShowId) {
        this.busShowId = busShowId;
    }

    /**
     * Returns the nested object itself, not a copy, so edits through it change this show.
     */
    public CoreDetail getCoreDetail() {
        return coreDetail;
    }

    public void setCoreDetail(CoreDetail coreDetail) {
        this.coreDetail = coreDetail;
    }

    public String getDashUrl() {
        return dashUrl;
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

    public String getPlatformId() {
        return platformId;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    public String getPlatformName() {
        return platformName;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public String getShowAdRevAggregate() {
        return showAdRevAggregate;
    }

    public void setShowAdRevAggregate(String showAdRevAggregate) {
        this.showAdRevAggregate = showAdRevAggregate;
    }

    /**
     * Returns showId as set; it is separate from busShowId and busId, and neither is derived from
     * the other.
     */
    public String getShowId() {
        return showId;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }

    public String getShowLanguage() {
        return showLanguage;
    }

    public void setShowLanguage(String showLanguage) {
        this.showLanguage = showLanguage;
    }

    public String getShowSubtitle() {
        return showSubtitle;
    }

    public void setShowSubtitle(String showSubtitle) {
        this.showSubtitle = showSubtitle;
    }

    public String getSuspendedDate() {
        return suspendedDate;
    }

    public void setSuspendedDate(String suspendedDate) {
        this.suspendedDate = suspendedDate;
    }

    public String getSuspendedStatus() {
        return suspendedStatus;
    }

    public void setSuspendedStatus(String suspendedStatus) {
        this.suspendedStatus = suspendedStatus;
    }

    public String getBusId() {
        return busId;
    }

    public void setBusId(String busId) {
        this.busId = busId;
    }

    public String getGeoId() {
        return geoId;
    }

    public void setGeoId(String geoId) {
        this.geoId = geoId;
    }

    public String getGeoName() {
        return geoName;
    }

    public void setGeoName(String geoName) {
        this.geoName = geoName;
    }

    /**
     * The value is stored as given, with no parsing or check.
     */
    public void setShowSubscriptionRevAggregate(String showSubscriptionRevAggregate) {
        this.showSubscriptionRevAggregate = showSubscriptionRevAggregate;
    }
}
