/*
 * Holds the full descriptive and playback record of one on-demand show: ids, names, descriptions,
 * genres, dates, counts, stream and trailer URLs, flags, rating and artwork URLs, every one as a
 * string. Gson binds each field by its annotated key, and most fields also have setters so the
 * record can be filled by hand field by field; a handful, such as the trailer URLs, bus_id, rating
 * and the gradient image, have getters only and so come from JSON alone. No value is parsed,
 * validated or defaulted, so any field may be null.
 */
package com.teltavex.fighttv.model.ondemand.shows;

import com.google.gson.annotations.SerializedName;

/**
 * Core details of an on-demand show, mapped by Gson or copied from a home CoreDetail.
 */
public class CoreDetails {
    @SerializedName("showId")
    private String showId;
    @SerializedName("showName")
    private String showName;
    /**
     * Kept as text rather than a boolean: callers must compare the string themselves, and a
     * missing key leaves it null.
     */
    @SerializedName("hasSeason")
    private String hasSeason;
    @SerializedName("showDescription")
    private String showDescription;
    @SerializedName("showShortDescription")
    private String showShortDescription;
    @SerializedName("showGenre")
    private String showGenre;
    @SerializedName("showSecondaryGenre")
    private String showSecondaryGenre;
    @SerializedName("showLanguage")
    private String showLanguage;
    @SerializedName("coreShowId")
    private String coreShowId;
    @SerializedName("srcId")
    private String srcId;
    @SerializedName("source")
    private String source;
    @SerializedName("category")
    private String category;
    @SerializedName("duration")
    private String duration;
    /**
     * The show's own stream URLs, separate from the trailer URLs below; set by Gson or by
     * setHlsUrl and setDashUrl, but this class offers no getters for them.
     */
    @SerializedName("hlsUrl")
    private String hlsUrl;
    @SerializedName("dashUrl")
    private String dashUrl;
    /**
     * The trailer URLs have getters but no setters, so a record filled only through setters
     * returns null for them.
     */
    @SerializedName("hlsUrlTrailer")
    private String hlsUrlTrailer;
    @SerializedName("dashUrlTrailer")
    private String dashUrlTrailer;
    /**
     * Mapped from the snake_case key "bus_id", unlike the camelCase keys around it; a JSON key
     * "busId" is not read into this field.
     */
    @SerializedName("bus_id")
    private String busId;
    @SerializedName("createdDate")
    private String createdDate;
    @SerializedName("publishDate")
    private String publishDate;
    @SerializedName("tmsSeriesId")
    private String tmsSeriesId;
    @SerializedName("releaseDate")
    private String releaseDate;
    @SerializedName("releaseYear")
    private String releaseYear;
    @SerializedName("keywords")
    private String keywords;
    @SerializedName("isFinished")
    private String isFinished;
    /**
     * Counts arrive as text, e.g. "12"; turning them into numbers, and handling null or non-digit
     * text, is left to callers.
     */
    @SerializedName("episodeCount")
    private String episodeCount;
    @SerializedName("seasonCount")
    private String seasonCount;
    @SerializedName("trailerUrl")
    private String trailerUrl;
    @SerializedName("activeFlag")
    private String activeFlag;
    /**
     * The show's average rating as text, e.g. "3.5".
     */
    @SerializedName("rating")
    private String rating;
    /**
     * Each image field accepts either the snake_case key, e.g. "img_2x3_md", or the camelCase
     * form, e.g. "img2x3Md", when read, and Gson writes the snake_case one back out.
     */
    @SerializedName(value = "img_2x3_md", alternate = {"img2x3Md"})
    private String img2x3Md;
    @SerializedName(value = "img_4x3_sm", alternate = {"img4x3Sm"})
    private String img4x3Sm;
    @SerializedName(value = "img_4x3_md", alternate = {"img4x3Md"})
    private String img4x3Md;
    @SerializedName(value = "img_4x3_lg", alternate = {"img4x3Lg"})
    private String img4x3Lg;
    @SerializedName(value = "img_4x3_ms", alternate = {"img4x3Ms"})
    private String img4x3Ms;
    @SerializedName(value = "img_16x9_md", alternate = {"img16x9Md"})
    private String img16x9Md;
    @SerializedName(value = "img_16x9_lg", alternate = {"img16x9Lg"})
    private String img16x9Lg;
    @SerializedName(value = "img_16x9_ms", alternate = {"img16x9Ms"})
    private String img16x9Ms;
    /**
     * The synopsis image used on tablets.
     */
    @SerializedName("img_16x9_md_gradient")
    private String img_16x9_md_gradient;

    public String getShowId() {
        return showId;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    /**
     * Returns the text as stored; a caller testing for seasons must handle null as well as
     * whatever values the service sends.
     */
    public String getHasSeason() {
        return hasSeason;
    }

    public void setHasSeason(String hasSeason) {
        this.hasSeason = hasSeason;
    }

    public String getShowDescription() {
        return showDescription;
    }

    public void setShowDescription(String showDescription) {
        this.showDescription = showDescription;
    }

    public String getShowShortDescription() {
        return showShortDescription;
    }

    public void setShowShortDescription(String showShortDescription) {
        this.showShortDescription = showShortDescription;
    }

    public String getShowGenre() {
        return showGenre;
    }

    public void setShowGenre(String showGenre) {
        this.showGenre = showGenre;
    }

    public String getShowSecondaryGenre() {
        return showSecondaryGenre;
    }

    public void setShowSecondaryGenre(String showSecondaryGenre) {
        this.showSecondaryGenre = showSecondaryGenre;
    }

    public void setShowLanguage(String showLanguage) {
        this.showLanguage = showLanguage;
    }

    public void setCoreShowId(String coreShowId) {
        this.coreShowId = coreShowId;
    }

    public void setSrcId(String srcId) {
        this.srcId = srcId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setHlsUrl(String hlsUrl) {
        this.hlsUrl = hlsUrl;
    }

    public void setDashUrl(String dashUrl) {
        this.dashUrl = dashUrl;
    }

    public String getHlsUrlTrailer() {
        return hlsUrlTrailer;
    }

    public String getDashUrlTrailer() {
        return dashUrlTrailer;
    }

    public String getBusId() {
        return busId;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public void setTmsSeriesId(String tmsSeriesId) {
        this.tmsSeriesId = tmsSeriesId;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public void setReleaseYear(String releaseYear) {
        this.releaseYear = releaseYear;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setIsFinished(String isFinished) {
        this.isFinished = isFinished;
    }

    public String getEpisodeCount() {
        return episodeCount;
    }

    public void setEpisodeCount(String episodeCount) {
        this.episodeCount = episodeCount;
    }

    public void setSeasonCount(String seasonCount) {
        this.seasonCount = seasonCount;
    }

    public void setTrailerUrl(String trailerUrl) {
        this.trailerUrl = trailerUrl;
    }

    public void setActiveFlag(String activeFlag) {
        this.activeFlag = activeFlag;
    }

    /**
     * Returns the text unparsed; with no setter it comes only from JSON, so a hand-built copy has
     * none and callers must handle null.
     */
    public String getRating() {
        return rating;
    }

    public void setImg2x3Md(String img2x3Md) {
        this.img2x3Md = img2x3Md;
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

    public void setImg4x3Ms(String img4x3Ms) {
        this.img4x3Ms = img4x3Ms;
    }

    /**
     * One of the few image fields with a getter; the other sizes can be set or read from JSON but
     * not read back through this class.
     */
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

    /**
     * Only the snake_case key "img_16x9_md_gradient" is read into this field, with no camelCase
     * alternate, and it has no setter, so it is null unless it came from JSON.
     */
    public String getImg_16x9_md_gradient() {
        return img_16x9_md_gradient;
    }
}
