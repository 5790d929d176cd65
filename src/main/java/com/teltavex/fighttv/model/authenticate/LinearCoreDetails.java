/*
 * Holds a channel's core details as text fields set through setters, with no getters and no logic,
 * so each field is null until set. It carries four stream URLs: live HLS and DASH, and catch-up
 * HLS and DASH.
 */
package com.teltavex.fighttv.model.authenticate;

/**
 * Core details of a linear channel (the channel response's coreDetails).
 */
public class LinearCoreDetails {
    private String coreChannelId;
    private String srcId;
    private String source;
    private String channelId;
    private String channelName;
    private String channelDescription;
    /**
     * The channel number is text, so ordering channels by it needs parsing; compared as strings,
     * "12" sorts before "9".
     */
    private String channelNumber;
    private String busId;
    private String channelGenre;
    private String channelLanguage;
    private String channelLogoUrl;
    /**
     * hdFlag, quality and activeFlag are kept as raw text and are not turned into booleans or
     * checked against any set of values here.
     */
    private String hdFlag;
    private String hlsUrl;
    private String dashUrl;
    /**
     * The catch-up URLs are separate from the live hlsUrl and dashUrl; a channel can have one pair
     * without the other, and nothing here falls back from one to the other.
     */
    private String catchupStreamHlsUrl;
    private String catchupStreamDashUrl;
    private String quality;
    private String activeFlag;
    /**
     * Kept as given, with no date format parsed or checked.
     */
    private String createdDate;
    private String callSign;

    public void setCoreChannelId(String coreChannelId) {
        this.coreChannelId = coreChannelId;
    }

    public void setSrcId(String srcId) {
        this.srcId = srcId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setChannelDescription(String channelDescription) {
        this.channelDescription = channelDescription;
    }

    public void setChannelNumber(String channelNumber) {
        this.channelNumber = channelNumber;
    }

    public void setBusId(String busId) {
        this.busId = busId;
    }

    public void setChannelGenre(String channelGenre) {
        this.channelGenre = channelGenre;
    }

    public void setChannelLanguage(String channelLanguage) {
        this.channelLanguage = channelLanguage;
    }

    public void setChannelLogoUrl(String channelLogoUrl) {
        this.channelLogoUrl = channelLogoUrl;
    }

    public void setHdFlag(String hdFlag) {
        this.hdFlag = hdFlag;
    }

    public void setHlsUrl(String hlsUrl) {
        this.hlsUrl = hlsUrl;
    }

    public void setDashUrl(String dashUrl) {
        this.dashUrl = dashUrl;
    }

    public void setCatchupStreamHlsUrl(String catchupStreamHlsUrl) {
        this.catchupStreamHlsUrl = catchupStreamHlsUrl;
    }

    public void setCatchupStreamDashUrl(String catchupStreamDashUrl) {
        this.catchupStreamDashUrl = catchupStreamDashUrl;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public void setActiveFlag(String activeFlag) {
        this.activeFlag = activeFlag;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setCallSign(String callSign) {
        this.callSign = callSign;
    }
}
