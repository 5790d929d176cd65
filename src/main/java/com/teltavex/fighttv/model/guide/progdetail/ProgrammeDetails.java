/*
 * Gson model of one guide airing that nests Station, Media, CatchupUrls and IDs objects under
 * capitalised JSON keys and keeps airing time, duration and creation time as unparsed strings. Its
 * getters and setters pass values through unchanged, with no checks. Four extra boolean flags sit
 * beside the JSON data and start false; this class never computes them, so they change only
 * through their setters.
 */
package com.teltavex.fighttv.model.guide.progdetail;

import com.google.gson.annotations.SerializedName;
import com.teltavex.fighttv.model.guide.progdetail.items.CatchupUrls;
import com.teltavex.fighttv.model.guide.progdetail.items.IDs;
import com.teltavex.fighttv.model.guide.progdetail.items.Media;
import com.teltavex.fighttv.model.guide.progdetail.items.Station;

public class ProgrammeDetails {
    /**
     * Each field shares its name with its type: in declarations Java reads the first word as the
     * type, and in setters the bare name means the field, so an assignment like Station = station
     * writes the field.
     */
    @SerializedName("Station")
    private Station Station;
    @SerializedName("Source")
    private String Source;
    @SerializedName("Media")
    private Media Media;
    @SerializedName("AiringTime")
    private String AiringTime;
    @SerializedName("CatchupUrls")
    private CatchupUrls CatchupUrls;
    @SerializedName("CatchupCategory")
    private String CatchupCategory;
    @SerializedName("IDs")
    private IDs IDs;
    @SerializedName("AiringCreatedAt")
    private String AiringCreatedAt;
    @SerializedName("Duration")
    private String Duration;
    @SerializedName("VideoQuality")
    private String VideoQuality;

    //extra fields
    private boolean liveNow = false;
    /**
     * These flags and liveNow have no SerializedName, yet Gson writes them under their own names
     * when serializing and reads them if such keys appear. Gson builds the object through the
     * implicit no-argument constructor, so each flag starts false when the JSON omits it.
     */
    private boolean selected = false;
    private boolean toBeReminded = false;
    private boolean timePassed = false;

    public Station getStation() {
        return Station;
    }

    public void setStation(Station station) {
        Station = station;
    }

    public String getSource() {
        return Source;
    }

    public void setSource(String source) {
        Source = source;
    }

    public Media getMedia() {
        return Media;
    }

    public void setMedia(Media media) {
        Media = media;
    }

    public String getAiringTime() {
        return AiringTime;
    }

    public void setAiringTime(String airingTime) {
        AiringTime = airingTime;
    }

    public CatchupUrls getCatchupUrls() {
        return CatchupUrls;
    }

    public void setCatchupUrls(CatchupUrls catchupUrls) {
        CatchupUrls = catchupUrls;
    }

    public String getCatchupCategory() {
        return CatchupCategory;
    }

    public void setCatchupCategory(String catchupCategory) {
        CatchupCategory = catchupCategory;
    }

    public IDs getIDs() {
        return IDs;
    }

    /**
     * The parameter shadows the field, hence this.IDs; here IDs is the items-package class holding
     * SOURCE_ID and TELTAVEX_ID, not the class Media uses.
     */
    public void setIDs(IDs IDs) {
        this.IDs = IDs;
    }

    public String getAiringCreatedAt() {
        return AiringCreatedAt;
    }

    public void setAiringCreatedAt(String airingCreatedAt) {
        AiringCreatedAt = airingCreatedAt;
    }

    public String getDuration() {
        return Duration;
    }

    public void setDuration(String duration) {
        Duration = duration;
    }

    public String getVideoQuality() {
        return VideoQuality;
    }

    public void setVideoQuality(String videoQuality) {
        VideoQuality = videoQuality;
    }

    public boolean isLiveNow() {
        return liveNow;
    }

    public void setLiveNow(boolean liveNow) {
        this.liveNow = liveNow;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isToBeReminded() {
        return toBeReminded;
    }

    public void setToBeReminded(boolean toBeReminded) {
        this.toBeReminded = toBeReminded;
    }

    public boolean isTimePassed() {
        return timePassed;
    }

    public void setTimePassed(boolean timePassed) {
        this.timePassed = timePassed;
    }
}
