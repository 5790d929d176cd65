/*
 * Holds one episode's identifiers, language, subtitle and core details, filled either by Gson from
 * JSON keys or through its setters, plus a subscription flag the JSON does not carry. Every field
 * is a plain get/set pair with no checks, so nulls pass through unchanged; Java serialization
 * copies all of them, the flag included.
 */
package com.teltavex.fighttv.model.ondemand.episode;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An episode, mapped by Gson or built by hand. Serializable: lists of these travel in Intent extras.
 */
public class EpisodeData implements Serializable {
    @SerializedName("busEpisodeId")
    private String busEpisodeId;
    @SerializedName("episodeId")
    private String episodeId;
    @SerializedName("busId")
    private String busId;
    @SerializedName("geoId")
    private String geoId;
    @SerializedName("platformId")
    private String platformId;
    @SerializedName("language")
    private String language;
    @SerializedName("subtitle")
    private String subtitle;
    /**
     * Gson reads the nested object from either key "coreDetails" or "episodeCore" and writes it
     * back as "coreDetails"; when the JSON has neither, the field stays null, so callers of
     * getEpisodeCore must allow for that.
     */
    @SerializedName(value = "coreDetails", alternate = {"episodeCore"})
    private EpisodeCore episodeCore;
    /**
     * Not in the JSON: set after matching the subscribed episodes.
     */
    private boolean isContentSubscribed;

    public String getBusEpisodeId() {
        return busEpisodeId;
    }

    public void setBusEpisodeId(String busEpisodeId) {
        this.busEpisodeId = busEpisodeId;
    }

    public String getEpisodeId() {
        return episodeId;
    }

    public void setEpisodeId(String episodeId) {
        this.episodeId = episodeId;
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

    public String getPlatformId() {
        return platformId;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public EpisodeCore getEpisodeCore() {
        return episodeCore;
    }

    public void setEpisodeCore(EpisodeCore episodeCore) {
        this.episodeCore = episodeCore;
    }

    /**
     * False by default; it changes only through setContentSubscribed or a JSON key of the same
     * name.
     */
    public boolean isContentSubscribed() {
        return isContentSubscribed;
    }

    public void setContentSubscribed(boolean isContentSubscribed) {
        this.isContentSubscribed = isContentSubscribed;
    }
}
