/*
 * Holds one channel entry as text fields plus a subscribed flag and a LinearCoreDetails object.
 * Only the two stream URLs and the subscribed flag can be read back; the other fields are kept
 * through setters. Nothing is parsed, so flags such as activeFlag and suspendedStatus stay text
 * and each field is null until set.
 */
package com.teltavex.fighttv.model.authenticate;

/**
 * A linear channel from the channel response, flagged as subscribed or not.
 */
public class LinearChannel {
    private String busChannelId;
    /**
     * channelId, busId and channelLanguage also exist on LinearCoreDetails; the two copies are
     * independent fields.
     */
    private String channelId;
    private String busId;
    private String geoId;
    private String platformId;
    private String channelLanguage;
    private String channelSubtitle;
    private String activeFlag;
    private String suspendedStatus;
    /**
     * Kept as text, with no date format enforced.
     */
    private String suspended_date;
    private String channelSubscriptionRevAggregate;
    private String channelAdRevAggregate;
    /**
     * These URLs belong to this entry and are separate from the hlsUrl and dashUrl in
     * LinearCoreDetails; setting one pair leaves the other unchanged.
     */
    private String hlsUrl;
    private String dashUrl;
    private String geoName;
    private String platformName;
    /**
     * Defaults to false, so a channel whose flag is never set reads as not subscribed.
     */
    private boolean isContentSubscribed;
    /**
     * Stored as the reference passed in, not copied, so later changes to that object show here;
     * null until set.
     */
    private LinearCoreDetails linearCoreDetails;

    public void setBusChannelId(String busChannelId) {
        this.busChannelId = busChannelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setBusId(String busId) {
        this.busId = busId;
    }

    public void setGeoId(String geoId) {
        this.geoId = geoId;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    public void setChannelLanguage(String channelLanguage) {
        this.channelLanguage = channelLanguage;
    }

    public void setChannelSubtitle(String channelSubtitle) {
        this.channelSubtitle = channelSubtitle;
    }

    public void setActiveFlag(String activeFlag) {
        this.activeFlag = activeFlag;
    }

    public void setSuspendedStatus(String suspendedStatus) {
        this.suspendedStatus = suspendedStatus;
    }

    public void setSuspended_date(String suspended_date) {
        this.suspended_date = suspended_date;
    }

    public void setChannelSubscriptionRevAggregate(String channelSubscriptionRevAggregate) {
        this.channelSubscriptionRevAggregate = channelSubscriptionRevAggregate;
    }

    public void setChannelAdRevAggregate(String channelAdRevAggregate) {
        this.channelAdRevAggregate = channelAdRevAggregate;
    }

    public String getHlsUrl() {
        return hlsUrl;
    }

    public void setHlsUrl(String hlsUrl) {
        this.hlsUrl = hlsUrl;
    }

    public String getDashUrl() {
        return dashUrl;
    }

    public void setDashUrl(String dashUrl) {
        this.dashUrl = dashUrl;
    }

    public void setGeoName(String geoName) {
        this.geoName = geoName;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public boolean isContentSubscribed() {
        return isContentSubscribed;
    }

    public void setContentSubscribed(boolean isContentSubscribed) {
        this.isContentSubscribed = isContentSubscribed;
    }

    public void setLinearCoreDetails(LinearCoreDetails linearCoreDetails) {
        this.linearCoreDetails = linearCoreDetails;
    }
}
