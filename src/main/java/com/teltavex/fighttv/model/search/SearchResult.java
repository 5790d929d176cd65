/*
 * Holds one search hit as decoded from JSON by Gson. Each annotated field is filled from the key
 * in its @SerializedName, and an absent key leaves its field null. Nested objects go into Genre,
 * IDs, LiveStreamingUrls and Image. The class also carries one flag, isContentSubscribed, whose
 * JSON key is not renamed. Some fields have two accessor pairs with different capitalisation, and
 * both pairs read and write the same field.
 */
package com.teltavex.fighttv.model.search;

import com.google.gson.annotations.SerializedName;
import com.teltavex.fighttv.model.guide.progdetail.items.media.Image;
import com.teltavex.fighttv.model.search.items.Genre;
import com.teltavex.fighttv.model.search.items.IDs;
import com.teltavex.fighttv.model.search.items.LiveStreamingUrls;

import java.io.Serializable;

public class SearchResult implements Serializable {
    @SerializedName("Duration")
    private Integer duration;
    @SerializedName("Genre")
    private Genre genre;
    @SerializedName("LiveStreamingUrls")
    private LiveStreamingUrls liveStreamingUrls;
    @SerializedName("Description")
    private String description;
    @SerializedName("EpisodeTitle")
    private String episodeTitle;
    /**
     * IDs and Genre come from the search items package, while Image comes from the guide
     * programme-detail package.
     */
    @SerializedName("IDs")
    private IDs iDs;
    @SerializedName("QCWorkflow")
    private String qCWorkflow;
    @SerializedName("TitleType")
    private String titleType;
    /**
     * EpisodeNoInSeries and SeasonId are Strings, so numeric ordering needs parsing first.
     * Compared as text, "10" comes before "9".
     */
    @SerializedName("EpisodeNoInSeries")
    private String episodeNoInSeries;
    /**
     * CreateDate is kept as the raw text from the JSON; nothing in this class parses it as a date.
     */
    @SerializedName("CreateDate")
    private String createDate;
    @SerializedName("Earnings")
    private String earnings;
    @SerializedName("RightsWorkflow")
    private String rightsWorkflow;
    @SerializedName("SeasonId")
    private String seasonId;
    @SerializedName("Title")
    private String title;
    @SerializedName("Source")
    private String source;
    @SerializedName("Status")
    private String status;
    @SerializedName("Category")
    private String category;
    @SerializedName("Image")
    private Image image;
    @SerializedName("SeriesId")
    private String seriesId;
    /**
     * Airings is kept as one String; nothing in this class splits or parses it.
     */
    @SerializedName("Airings")
    private String airings;
    @SerializedName("SeriesTitle")
    private String seriesTitle;
    private boolean isContentSubscribed = false;

    public boolean isContentSubscribed() {
        return isContentSubscribed;
    }

    public void setContentSubscribed(boolean contentSubscribed) {
        isContentSubscribed = contentSubscribed;
    }

    /**
     * getiDs/setiDs and getIDs/setIDs both use the iDs field, so a value set through either pair
     * is seen by the other.
     */
    public IDs getiDs() {
        return iDs;
    }

    public void setiDs(IDs iDs) {
        this.iDs = iDs;
    }

    /**
     * getqCWorkflow/setqCWorkflow and getQCWorkflow/setQCWorkflow likewise share the qCWorkflow
     * field.
     */
    public String getqCWorkflow() {
        return qCWorkflow;
    }

    public void setqCWorkflow(String qCWorkflow) {
        this.qCWorkflow = qCWorkflow;
    }

    public String getEpisodeNoInSeries() {
        return episodeNoInSeries;
    }

    public void setEpisodeNoInSeries(String episodeNoInSeries) {
        this.episodeNoInSeries = episodeNoInSeries;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getEpisodeTitle() {
        return episodeTitle;
    }

    public void setEpisodeTitle(String episodeTitle) {
        this.episodeTitle = episodeTitle;
    }

    public String getTitleType() {
        return titleType;
    }

    public void setTitleType(String titleType) {
        this.titleType = titleType;
    }

    public LiveStreamingUrls getLiveStreamingUrls() {
        return liveStreamingUrls;
    }

    public void setLiveStreamingUrls(LiveStreamingUrls liveStreamingUrls) {
        this.liveStreamingUrls = liveStreamingUrls;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getEarnings() {
        return earnings;
    }

    public void setEarnings(String earnings) {
        this.earnings = earnings;
    }

    public String getSeasonId() {
        return seasonId;
    }

    public void setSeasonId(String seasonId) {
        this.seasonId = seasonId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public IDs getIDs() {
        return iDs;
    }

    public void setIDs(IDs iDs) {
        this.iDs = iDs;
    }

    public String getRightsWorkflow() {
        return rightsWorkflow;
    }

    public void setRightsWorkflow(String rightsWorkflow) {
        this.rightsWorkflow = rightsWorkflow;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public Genre getGenre() {
        return genre;
    }

    public void setGenre(Genre genre) {
        this.genre = genre;
    }

    public String getQCWorkflow() {
        return qCWorkflow;
    }

    public void setQCWorkflow(String qCWorkflow) {
        this.qCWorkflow = qCWorkflow;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    public String getAirings() {
        return airings;
    }

    public void setAirings(String airings) {
        this.airings = airings;
    }

    public String getSeriesTitle() {
        return seriesTitle;
    }

    public void setSeriesTitle(String seriesTitle) {
        this.seriesTitle = seriesTitle;
    }
}
