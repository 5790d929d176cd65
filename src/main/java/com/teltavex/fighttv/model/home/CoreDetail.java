/*
 * Holds the descriptive, playback and image fields of one show or episode as plain strings, with
 * no parsing, defaults or validation. Every field starts null and changes only through its setter,
 * and each getter returns the stored value unchanged. Counts, flags, years and dates all stay
 * text, so any code that needs a number, boolean or time must convert it itself and cope with null
 * or malformed values. Nothing here ties related fields together, such as the several ids or the
 * several stream URLs.
 */
package com.teltavex.fighttv.model.home;

/**
 * Core details of a home-screen show or episode, filled by hand from the coreDetails object.
 */
public class CoreDetail {
    /**
     * Kept as raw text with no check on its value; it stays null until setActiveFlag is called.
     */
    private String activeFlag;
    /**
     * Underscored unlike the other fields, so its accessors are getBus_id and setBus_id, and any
     * code that looks them up by name must use exactly those.
     */
    private String bus_id;
    private String category;
    private String coreShowId;
    private String createdDate;
    /**
     * The DASH URL fields are independent of each other and of the HLS ones; setting one never
     * fills another, so a reader must pick the variant it wants and handle null.
     */
    private String dashUrl;
    private String dashUrlLive;
    private String dashUrlPlayback;
    private String dashUrlTrailer;
    /**
     * Duration is text with no unit or format enforced; a consumer must parse it and cope with
     * null or non-numeric values.
     */
    private String duration;
    /**
     * A count held as a string: turning it into a number needs a parse that handles null and
     * non-numeric text, since the setter accepts anything.
     */
    private String episodeCount;
    private String episodeShowName;
    /**
     * Held as text rather than a boolean, so whatever the source sends is stored unchanged and the
     * reader decides which values count as true.
     */
    private String hasSeason;
    private String hlsUrl;
    private String hlsUrlLive;
    private String hlsUrlPlayback;
    private String hlsUrlTrailer;
    /**
     * Ten image fields named by ratio and suffix; each is set on its own, none falls back to
     * another, and any of them may stay null.
     */
    private String img_16x9_lg;
    private String img_16x9_md;
    private String img_16x9_ms;
    private String img_16x9_sm;
    private String img_2x3_md;
    private String img_4x3_lg;
    private String img_4x3_md;
    private String img_4x3_ms;
    private String img_4x3_sm;
    /**
     * Another flag kept as text, with the same caveat as hasSeason: its meaning is decided by
     * whoever reads it.
     */
    private String isFinished;
    private String isOriginal;
    private String keywords;
    /**
     * Created, publish and release dates stay as text in whatever format the source uses; no
     * parsing happens here, so ordering them as strings only works if that format sorts in time
     * order.
     */
    private String publishDate;
    private String releaseDate;
    private String releaseYear;
    /**
     * Like episodeCount, a numeric value in text form that must be parsed by the caller.
     */
    private String seasonCount;
    private String showDescription;
    private String showGenre;
    /**
     * Several identifiers sit side by side (showId, coreShowId, srcId, tmsSeriesId, bus_id); this
     * class checks none of them against the others.
     */
    private String showId;
    private String showLanguage;
    private String showName;
    private String showSecondaryGenre;
    private String showShortDescription;
    private String source;
    private String srcId;
    private String tmsSeriesId;
    /**
     * Kept apart from the DASH and HLS trailer fields; nothing here keeps them in sync.
     */
    private String trailerUrl;

    /**
     * Like every getter here it returns the stored reference with no default, so it yields null
     * until the matching setter has run.
     */
    public String getActiveFlag() {
        return activeFlag;
    }

    public void setActiveFlag(String activeFlag) {
        this.activeFlag = activeFlag;
    }

    public String getBus_id() {
        return bus_id;
    }

    public void setBus_id(String bus_id) {
        this.bus_id = bus_id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCoreShowId() {
        return coreShowId;
    }

    public void setCoreShowId(String coreShowId) {
        this.coreShowId = coreShowId;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getDashUrl() {
        return dashUrl;
    }

    public void setDashUrl(String dashUrl) {
        this.dashUrl = dashUrl;
    }

    public void setDashUrlLive(String dashUrlLive) {
        this.dashUrlLive = dashUrlLive;
    }

    public void setDashUrlPlayback(String dashUrlPlayback) {
        this.dashUrlPlayback = dashUrlPlayback;
    }

    public void setDashUrlTrailer(String dashUrlTrailer) {
        this.dashUrlTrailer = dashUrlTrailer;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getEpisodeCount() {
        return episodeCount;
    }

    public void setEpisodeCount(String episodeCount) {
        this.episodeCount = episodeCount;
    }

    public String getEpisodeShowName() {
        return episodeShowName;
    }

    public void setEpisodeShowName(String episodeShowName) {
        this.episodeShowName = episodeShowName;
    }

    public String getHasSeason() {
        return hasSeason;
    }

    public void setHasSeason(String hasSeason) {
        this.hasSeason = hasSeason;
    }

    /**
     * Returns only the plain HLS URL; the live, playback and trailer HLS values sit in separate
     * fields.
     */
    public String getHlsUrl() {
        return hlsUrl;
    }

    public void setHlsUrl(String hlsUrl) {
        this.hlsUrl = hlsUrl;
    }

    public void setHlsUrlLive(String hlsUrlLive) {
        this.hlsUrlLive = hlsUrlLive;
    }

    public void setHlsUrlPlayback(String hlsUrlPlayback) {
        this.hlsUrlPlayback = hlsUrlPlayback;
    }

    public void setHlsUrlTrailer(String hlsUrlTrailer) {
        this.hlsUrlTrailer = hlsUrlTrailer;
    }

    public String getImg_16x9_lg() {
        return img_16x9_lg;
    }

    public void setImg_16x9_lg(String img_16x9_lg) {
        this.img_16x9_lg = img_16x9_lg;
    }

    public String getImg_16x9_md() {
        return img_16x9_md;
    }

    public void setImg_16x9_md(String img_16x9_md) {
        this.img_16x9_md = img_16x9_md;
    }

    public String getImg_16x9_ms() {
        return img_16x9_ms;
    }

    public void setImg_16x9_ms(String img_16x9_ms) {
        this.img_16x9_ms = img_16x9_ms;
    }

    public String getImg_16x9_sm() {
        return img_16x9_sm;
    }

    public void setImg_16x9_sm(String img_16x9_sm) {
        this.img_16x9_sm = img_16x9_sm;
    }

    public String getImg_2x3_md() {
        return img_2x3_md;
    }

    public void setImg_2x3_md(String img_2x3_md) {
        this.img_2x3_md = img_2x3_md;
    }

    public String getImg_4x3_lg() {
        return img_4x3_lg;
    }

    public void setImg_4x3_lg(String img_4x3_lg) {
        this.img_4x3_lg = img_4x3_lg;
    }

    public String getImg_4x3_md() {
        return img_4x3_md;
    }

    public void setImg_4x3_md(String img_4x3_md) {
        this.img_4x3_md = img_4x3_md;
    }

    public String getImg_4x3_ms() {
        return img_4x3_ms;
    }

    public void setImg_4x3_ms(String img_4x3_ms) {
        this.img_4x3_ms = img_4x3_ms;
    }

    public String getImg_4x3_sm() {
        return img_4x3_sm;
    }

    public void setImg_4x3_sm(String img_4x3_sm) {
        this.img_4x3_sm = img_4x3_sm;
    }

    public String getIsFinished() {
        return isFinished;
    }

    public void setIsFinished(String isFinished) {
        this.isFinished = isFinished;
    }

    public void setIsOriginal(String isOriginal) {
        this.isOriginal = isOriginal;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public String getReleaseYear() {
        return releaseYear;
    }

    public void setReleaseYear(String releaseYear) {
        this.releaseYear = releaseYear;
    }

    public String getSeasonCount() {
        return seasonCount;
    }

    public void setSeasonCount(String seasonCount) {
        this.seasonCount = seasonCount;
    }

    public String getShowDescription() {
        return showDescription;
    }

    public void setShowDescription(String showDescription) {
        this.showDescription = showDescription;
    }

    public String getShowGenre() {
        return showGenre;
    }

    public void setShowGenre(String showGenre) {
        this.showGenre = showGenre;
    }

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

    /**
     * Returns the show name as set; it is separate from episodeShowName and neither is derived
     * from the other.
     */
    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getShowSecondaryGenre() {
        return showSecondaryGenre;
    }

    public void setShowSecondaryGenre(String showSecondaryGenre) {
        this.showSecondaryGenre = showSecondaryGenre;
    }

    public String getShowShortDescription() {
        return showShortDescription;
    }

    public void setShowShortDescription(String showShortDescription) {
        this.showShortDescription = showShortDescription;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSrcId() {
        return srcId;
    }

    public void setSrcId(String srcId) {
        this.srcId = srcId;
    }

    public String getTmsSeriesId() {
        return tmsSeriesId;
    }

    public void setTmsSeriesId(String tmsSeriesId) {
        this.tmsSeriesId = tmsSeriesId;
    }

    public String getTrailerUrl() {
        return trailerUrl;
    }

    /**
     * Overwrites any earlier value, null included; there is no merging with existing data.
     */
    public void setTrailerUrl(String trailerUrl) {
        this.trailerUrl = trailerUrl;
    }
}
