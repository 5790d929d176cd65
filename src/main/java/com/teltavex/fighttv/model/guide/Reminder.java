/*
 * Gson data object for one reminder record, binding snake_case JSON keys to camel-case fields
 * through SerializedName, with plain accessors and no logic. Every field carries Expose, so a Gson
 * set to skip unexposed fields still reads and writes all twelve. Dates stay as raw strings, and
 * several ids are typed Object, so callers must check what Gson produced before using them.
 */
package com.teltavex.fighttv.model.guide;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Reminder {
    @Expose
    @SerializedName("actvty_name")
    private String actvtyName;
    @Expose
    @SerializedName("actvty_desc")
    private String actvtyDesc;
    /**
     * Typed Object, so Gson fills it with whatever the JSON holds: a JSON number arrives as a
     * Double (an id of 42 reads back as 42.0), a string as String, an object as a map, and null or
     * an absent key leaves null.
     */
    @Expose
    @SerializedName("bus_channel_id")
    private Object busChannelId;
    @Expose
    @SerializedName("bus_movie_id")
    private Object busMovieId;
    @Expose
    @SerializedName("bus_show_id")
    private String busShowId;
    @Expose
    @SerializedName("bus_episode_id")
    private Object busEpisodeId;
    @Expose
    @SerializedName("trvs_cnsmr_id")
    private String trvsCnsmrId;
    @Expose
    @SerializedName("cnt_rating")
    private Object cntRating;
    /**
     * Kept as the server's text; nothing here parses or checks its format, so comparing it with
     * other dates needs parsing first.
     */
    @Expose
    @SerializedName("reminder_date")
    private String reminderDate;
    @Expose
    @SerializedName("chkin_airing_date")
    private Object chkinAiringDate;
    @Expose
    @SerializedName("actvty_date")
    private String actvtyDate;
    /**
     * Bound like the other fields; its JSON key must match exactly, because Gson leaves the field
     * null without any error when the key is not present.
     */
    @Expose
    @SerializedName("trvs_cnsmr_cnt_actvty_assoc_id")
    private String trvsCnsmrCntActvtyAssocId;

    public String getTrvsCnsmrCntActvtyAssocId() {
        return trvsCnsmrCntActvtyAssocId;
    }

    public void setTrvsCnsmrCntActvtyAssocId(String trvsCnsmrCntActvtyAssocId) {
        this.trvsCnsmrCntActvtyAssocId = trvsCnsmrCntActvtyAssocId;
    }

    public String getActvtyName() {
        return actvtyName;
    }

    public void setActvtyName(String actvtyName) {
        this.actvtyName = actvtyName;
    }

    public String getActvtyDesc() {
        return actvtyDesc;
    }

    public void setActvtyDesc(String actvtyDesc) {
        this.actvtyDesc = actvtyDesc;
    }

    public Object getBusChannelId() {
        return busChannelId;
    }

    public void setBusChannelId(Object busChannelId) {
        this.busChannelId = busChannelId;
    }

    public Object getBusMovieId() {
        return busMovieId;
    }

    public void setBusMovieId(Object busMovieId) {
        this.busMovieId = busMovieId;
    }

    public String getBusShowId() {
        return busShowId;
    }

    public void setBusShowId(String busShowId) {
        this.busShowId = busShowId;
    }

    public Object getBusEpisodeId() {
        return busEpisodeId;
    }

    public void setBusEpisodeId(Object busEpisodeId) {
        this.busEpisodeId = busEpisodeId;
    }

    public String getTrvsCnsmrId() {
        return trvsCnsmrId;
    }

    public void setTrvsCnsmrId(String trvsCnsmrId) {
        this.trvsCnsmrId = trvsCnsmrId;
    }

    public Object getCntRating() {
        return cntRating;
    }

    public void setCntRating(Object cntRating) {
        this.cntRating = cntRating;
    }

    public String getReminderDate() {
        return reminderDate;
    }

    public void setReminderDate(String reminderDate) {
        this.reminderDate = reminderDate;
    }

    public Object getChkinAiringDate() {
        return chkinAiringDate;
    }

    public void setChkinAiringDate(Object chkinAiringDate) {
        this.chkinAiringDate = chkinAiringDate;
    }

    public String getActvtyDate() {
        return actvtyDate;
    }

    public void setActvtyDate(String actvtyDate) {
        this.actvtyDate = actvtyDate;
    }
}
