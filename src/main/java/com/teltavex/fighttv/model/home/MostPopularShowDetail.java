/*
 * Carries one episode entry of a popular-shows row: an episode id, a nested CoreDetail with the
 * descriptive, URL and image fields, and a set of ids, URLs and status values kept as text.
 * Nothing is parsed or validated, and every field starts null until its setter runs.
 */
package com.teltavex.fighttv.model.home;

/**
 * The episode detail of a most-popular row item.
 */
public class MostPopularShowDetail {
    private String busEpisodeId;
    /**
     * Null until setCoreDetail runs; the getter hands back the same object, so changes made
     * through it show in this entry too.
     */
    private CoreDetail coreDetail;
    private String activeFlag;
    private String busShowId;
    private String busId;
    private String dashUrl;
    private String geoId;
    private String hlsUrl;
    private String platformId;
    /**
     * Revenue aggregates are text, not numbers; any arithmetic needs a parse first.
     */
    private String showAdRevAggregate;
    private String showId;
    private String showLanguage;
    private String showSubscriptionRevAggregate;
    private String showSubtitle;
    /**
     * Suspension date and status are stored as given, with no check that one is set when the other
     * is.
     */
    private String suspendedDate;
    private String suspendedStatus;

    public String getBusEpisodeId() {
        return busEpisodeId;
    }

    public void setBusEpisodeId(String busEpisodeId) {
        this.busEpisodeId = busEpisodeId;
    }

    public CoreDetail getCoreDetail() {
        return coreDetail;
    }

    public void setCoreDetail(CoreDetail coreDetail) {
        this.coreDetail = coreDetail;
    }

    public void setActiveFlag(String activeFlag) {
        this.activeFlag = activeFlag;
    }

    public void setBusShowId(String busShowId) {
        this.busShowId = busShowId;
    }

    public void setBusId(String busId) {
        this.busId = busId;
    }

    public void setDashUrl(String dashUrl) {
        this.dashUrl = dashUrl;
    }

    public void setGeoId(String geoId) {
        this.geoId = geoId;
    }

    public void setHlsUrl(String hlsUrl) {
        this.hlsUrl = hlsUrl;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    public void setShowAdRevAggregate(String showAdRevAggregate) {
        this.showAdRevAggregate = showAdRevAggregate;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }

    public void setShowLanguage(String showLanguage) {
        this.showLanguage = showLanguage;
    }

    public void setShowSubscriptionRevAggregate(String showSubscriptionRevAggregate) {
        this.showSubscriptionRevAggregate = showSubscriptionRevAggregate;
    }

    public void setShowSubtitle(String showSubtitle) {
        this.showSubtitle = showSubtitle;
    }

    public void setSuspendedDate(String suspendedDate) {
        this.suspendedDate = suspendedDate;
    }

    public void setSuspendedStatus(String suspendedStatus) {
        this.suspendedStatus = suspendedStatus;
    }
}
