/*
 * Holds one station's details as Gson maps them from JSON: each field takes the value under the
 * key named in its @SerializedName annotation, and the getters and setters give plain access with
 * no checks or conversions.
 */
package com.teltavex.fighttv.model.catchup;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltavex.fighttv.model.guide.progdetail.items.IDs;

public class Station {

    @SerializedName("Category")
    @Expose
    private String category;
    @SerializedName("SourceDisplayName")
    @Expose
    private String sourceDisplayName;
    /**
     * Unlike the other fields, this one is a nested object, so Gson builds an IDs instance from
     * the JSON object under "IDs" rather than reading a string.
     */
    @SerializedName("IDs")
    @Expose
    private IDs iDs;
    @SerializedName("Image")
    @Expose
    private String image;
    /**
     * Kept as text, so the channel number is neither checked nor converted and holds whatever
     * string the JSON gives.
     */
    @SerializedName("ChannelNo")
    @Expose
    private String channelNo;
    @SerializedName("Language")
    @Expose
    private String language;
    @SerializedName("SourceLongName")
    @Expose
    private String sourceLongName;
    @SerializedName("CallLetters")
    @Expose
    private String callLetters;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSourceDisplayName() {
        return sourceDisplayName;
    }

    public void setSourceDisplayName(String sourceDisplayName) {
        this.sourceDisplayName = sourceDisplayName;
    }

    public IDs getIDs() {
        return iDs;
    }

    public void setIDs(IDs iDs) {
        this.iDs = iDs;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(String channelNo) {
        this.channelNo = channelNo;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getSourceLongName() {
        return sourceLongName;
    }

    public void setSourceLongName(String sourceLongName) {
        this.sourceLongName = sourceLongName;
    }

    public String getCallLetters() {
        return callLetters;
    }

    public void setCallLetters(String callLetters) {
        this.callLetters = callLetters;
    }
}
