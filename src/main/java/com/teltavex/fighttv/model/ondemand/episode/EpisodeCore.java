/*
 * Holds the core fields of one episode: ids, names, descriptions, genres, sequence, stream URLs,
 * air date and image URLs. Gson fills it from JSON, where the image fields accept either
 * snake-case or camel-case keys, or code builds it through the setters. Every value except
 * episodeBaseImg is a string stored unchanged; that one field is typed Object, so it can hold
 * whatever value is placed in it. Being Serializable, it can only be serialized while every value
 * it holds is too.
 */
package com.teltavex.fighttv.model.ondemand.episode;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Core details of an episode, mapped by Gson or built by hand. Serializable with EpisodeData.
 */
public class EpisodeCore implements Serializable {
    @SerializedName("episodeId")
    private String episodeId;
    @SerializedName("episodeName")
    private String episodeName;
    @SerializedName("episodeTitle")
    private String episodeTitle;
    @SerializedName("episodeDescription")
    private String episodeDescription;
    @SerializedName("episodeShortDescription")
    private String episodeShortDescription;
    @SerializedName("episodeShowName")
    private String episodeShowName;
    @SerializedName("episodePrimaryGenre")
    private String episodePrimaryGenre;
    @SerializedName("episodeSecondaryGenre")
    private String episodeSecondaryGenre;
    /**
     * Sequence is text; any numeric ordering needs a parse that copes with null or non-numeric
     * values.
     */
    @SerializedName("episodeSequence")
    private String episodeSequence;
    /**
     * DASH and HLS URLs are separate and either may be null.
     */
    @SerializedName("episodeDashUrl")
    private String episodeDashUrl;
    @SerializedName("episodeHlsUrl")
    private String episodeHlsUrl;
    /**
     * The season id is stored as given.
     */
    @SerializedName("seasonId")
    private String seasonId;
    /**
     * Air date stays text in the source's format; nothing parses it here.
     */
    @SerializedName("originalAirDate")
    private String originalAirDate;
    /**
     * An image URL from the JSON, or the search hit's Image when built from search results.
     */
    @SerializedName("episodeBaseImg")
    private Object episodeBaseImg;
    /**
     * Gson reads this field from either key; on output it writes only the first name, img_16x9_sm.
     * If one JSON object carries both keys, the value read last is kept. The other seven image
     * fields follow the same rule.
     */
    @SerializedName(value = "img_16x9_sm", alternate = {"img16x9Sm"})
    private String img16x9Sm;
    @SerializedName(value = "img_16x9_md", alternate = {"img16x9Md"})
    private String img16x9Md;
    @SerializedName(value = "img_16x9_lg", alternate = {"img16x9Lg"})
    private String img16x9Lg;
    @SerializedName(value = "img_16x9_ms", alternate = {"img16x9Ms"})
    private String img16x9Ms;
    @SerializedName(value = "img_4x3_sm", alternate = {"img4x3Sm"})
    private String img4x3Sm;
    @SerializedName(value = "img_4x3_md", alternate = {"img4x3Md"})
    private String img4x3Md;
    @SerializedName(value = "img_4x3_lg", alternate = {"img4x3Lg"})
    private String img4x3Lg;
    @SerializedName(value = "img_4x3_ms", alternate = {"img4x3Ms"})
    private String img4x3Ms;

    /**
     * Getters return stored values unchanged; each is null until set or mapped.
     */
    public String getEpisodeId() {
        return episodeId;
    }

    public void setEpisodeId(String episodeId) {
        this.episodeId = episodeId;
    }

    public String getEpisodeName() {
        return episodeName;
    }

    public void setEpisodeName(String episodeName) {
        this.episodeName = episodeName;
    }

    public void setEpisodeTitle(String episodeTitle) {
        this.episodeTitle = episodeTitle;
    }

    public String getEpisodeDescription() {
        return episodeDescription;
    }

    public void setEpisodeDescription(String episodeDescription) {
        this.episodeDescription = episodeDescription;
    }

    public String getEpisodeShortDescription() {
        return episodeShortDescription;
    }

    public void setEpisodeShortDescription(String episodeShortDescription) {
        this.episodeShortDescription = episodeShortDescription;
    }

    /**
     * The show name here is the episode's own copy, independent of any show object.
     */
    public String getEpisodeShowName() {
        return episodeShowName;
    }

    public void setEpisodeShowName(String episodeShowName) {
        this.episodeShowName = episodeShowName;
    }

    public String getEpisodePrimaryGenre() {
        return episodePrimaryGenre;
    }

    public void setEpisodePrimaryGenre(String episodePrimaryGenre) {
        this.episodePrimaryGenre = episodePrimaryGenre;
    }

    public void setEpisodeSecondaryGenre(String episodeSecondaryGenre) {
        this.episodeSecondaryGenre = episodeSecondaryGenre;
    }

    public String getEpisodeSequence() {
        return episodeSequence;
    }

    public void setEpisodeSequence(String episodeSequence) {
        this.episodeSequence = episodeSequence;
    }

    public String getEpisodeDashUrl() {
        return episodeDashUrl;
    }

    public void setEpisodeDashUrl(String episodeDashUrl) {
        this.episodeDashUrl = episodeDashUrl;
    }

    public String getEpisodeHlsUrl() {
        return episodeHlsUrl;
    }

    public void setEpisodeHlsUrl(String episodeHlsUrl) {
        this.episodeHlsUrl = episodeHlsUrl;
    }

    public void setSeasonId(String seasonId) {
        this.seasonId = seasonId;
    }

    public String getOriginalAirDate() {
        return originalAirDate;
    }

    public void setOriginalAirDate(String originalAirDate) {
        this.originalAirDate = originalAirDate;
    }

    /**
     * Accepts any object, so a String URL and an Image both fit; whatever is stored must itself be
     * Serializable for this object to serialize.
     */
    public void setEpisodeBaseImg(Object episodeBaseImg) {
        this.episodeBaseImg = episodeBaseImg;
    }

    /**
     * Returns the field whichever of its two JSON keys filled it.
     */
    public String getImg16x9Sm() {
        return img16x9Sm;
    }

    public void setImg16x9Sm(String img16x9Sm) {
        this.img16x9Sm = img16x9Sm;
    }

    public String getImg16x9Md() {
        return img16x9Md;
    }

    public void setImg16x9Md(String img16x9Md) {
        this.img16x9Md = img16x9Md;
    }

    public void setImg16x9Lg(String img16x9Lg) {
        this.img16x9Lg = img16x9Lg;
    }

    public void setImg16x9Ms(String img16x9Ms) {
        this.img16x9Ms = img16x9Ms;
    }

    public void setImg4x3Sm(String img4x3Sm) {
        this.img4x3Sm = img4x3Sm;
    }

    public void setImg4x3Md(String img4x3Md) {
        this.img4x3Md = img4x3Md;
    }

    public void setImg4x3Lg(String img4x3Lg) {
        this.img4x3Lg = img4x3Lg;
    }

    /**
     * Overwrites any earlier value, including one Gson mapped from either key.
     */
    public void setImg4x3Ms(String img4x3Ms) {
        this.img4x3Ms = img4x3Ms;
    }
}
