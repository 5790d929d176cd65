/*
 * Holds one airing of a programme as decoded from JSON by Gson, with each annotated field bound to
 * the JSON key named in its @SerializedName. Instances can be sorted by airing time through
 * compareTo. Because the class is Serializable, they can also go through Java serialization.
 */
package com.teltavex.fighttv.model.search;

import com.google.gson.annotations.SerializedName;
import com.teltavex.fighttv.model.guide.progdetail.items.IDs;
import com.teltavex.fighttv.model.guide.progdetail.items.Media;
import com.teltavex.fighttv.model.guide.progdetail.items.Station;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Java serialization of an instance also needs the IDs, Media and Station objects it holds to be
 * serializable. IDs here is the guide programme-detail type, not the IDs class in the search items
 * package.
 */
public class EPG implements Comparable<EPG>,Serializable {
    @SerializedName("AiringTime")
    private String AiringTime;
    @SerializedName("CatchupCategory")
    private String CatchupCategory;
    @SerializedName("IDs")
    private IDs IDs;
    @SerializedName("Duration")
    private String Duration;
    @SerializedName("Source")
    private String Source;
    @SerializedName("Media")
    private Media Media;
    @SerializedName("Station")
    private Station Station;
    @SerializedName("VideoQuality")
    private String VideoQuality;
    @SerializedName("CatchupUrls")
    private String CatchupUrls;

    private List<String> airingTimeArray = new ArrayList<>();

    public Station getStation() {
        return Station;
    }

    public void setStation(Station station) {
        Station = station;
    }

    public String getSource() {
        return Source;
    }

    public void setSource(String Source) {
        this.Source = Source;
    }

    public Media getMedia() {
        return Media;
    }

    public void setMedia(Media Media) {
        this.Media = Media;
    }

    public String getAiringTime() {
        return AiringTime;
    }

    public void setAiringTime(String AiringTime) {
        this.AiringTime = AiringTime;
    }

    public String getCatchupCategory() {
        return CatchupCategory;
    }

    public void setCatchupCategory(String CatchupCategory) {
        this.CatchupCategory = CatchupCategory;
    }

    public IDs getIDs() {
        return IDs;
    }

    public void setIDs(IDs IDs) {
        this.IDs = IDs;
    }

    public String getDuration() {
        return Duration;
    }

    public void setDuration(String Duration) {
        this.Duration = Duration;
    }


    public String getVideoQuality() {
        return VideoQuality;
    }

    public void setVideoQuality(String VideoQuality) {
        this.VideoQuality = VideoQuality;
    }
    public String getCatchupUrls() {
        return CatchupUrls;
    }

    public void setCatchupUrls(String CatchupUrls) {
        this.CatchupUrls = CatchupUrls;
    }

    public List<String> getAiringTimeArray() {
        return airingTimeArray;
    }

    public void setAiringTimeArray(List<String> airingTimeArray) {
        this.airingTimeArray = airingTimeArray;
    }

    /**
     * Orders by plain String comparison of AiringTime, character by character. The order is
     * chronological only when every value uses the same fixed-width, largest-unit-first format:
     * "9:30" sorts after "10:00" because '9' is greater than '1'. Both objects need a non-null
     * AiringTime.
     */
    @Override
    public int compareTo(EPG o) {
        return getAiringTime().compareTo(o.getAiringTime());
    }
}
