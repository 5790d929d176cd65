/*
 * Holds one rating activity row as plain text fields named after their JSON keys, so a
 * reflection-based mapper needs no annotations; nothing is parsed or checked.
 */
package com.teltavex.fighttv.model.ondemand.rating.consumer;

/**
 * One of the consumer's RATE activity rows.
 */
public class ConsumerShowsRating {
    /**
     * Only this field and cnt_rating have getters; the other ten fields can be set but are read
     * back only by reflection.
     */
    private String bus_show_id;
    /**
     * The rating stays text, e.g. "4"; a caller that needs a number must parse it and handle null
     * or non-numeric values itself.
     */
    private String cnt_rating;
    /**
     * Dates here and below are kept as the raw strings they arrive as, with no format enforced.
     */
    private String actvty_date;
    private String actvty_desc;
    private String actvty_name;
    private String bus_channel_id;
    private String bus_episode_id;
    private String bus_movie_id;
    private String chkin_airing_date;
    private String reminder_date;
    private String trvs_cnsmr_cnt_actvty_assoc_id;
    private String trvs_cnsmr_id;

    public String getBus_show_id() {
        return bus_show_id;
    }

    public void setBus_show_id(String bus_show_id) {
        this.bus_show_id = bus_show_id;
    }

    public String getCnt_rating() {
        return cnt_rating;
    }

    public void setCnt_rating(String cnt_rating) {
        this.cnt_rating = cnt_rating;
    }

    public void setActvty_date(String actvty_date) {
        this.actvty_date = actvty_date;
    }

    public void setActvty_desc(String actvty_desc) {
        this.actvty_desc = actvty_desc;
    }

    public void setActvty_name(String actvty_name) {
        this.actvty_name = actvty_name;
    }

    public void setBus_channel_id(String bus_channel_id) {
        this.bus_channel_id = bus_channel_id;
    }

    public void setBus_episode_id(String bus_episode_id) {
        this.bus_episode_id = bus_episode_id;
    }

    public void setBus_movie_id(String bus_movie_id) {
        this.bus_movie_id = bus_movie_id;
    }

    public void setChkin_airing_date(String chkin_airing_date) {
        this.chkin_airing_date = chkin_airing_date;
    }

    public void setReminder_date(String reminder_date) {
        this.reminder_date = reminder_date;
    }

    public void setTrvs_cnsmr_cnt_actvty_assoc_id(String trvs_cnsmr_cnt_actvty_assoc_id) {
        this.trvs_cnsmr_cnt_actvty_assoc_id = trvs_cnsmr_cnt_actvty_assoc_id;
    }

    public void setTrvs_cnsmr_id(String trvs_cnsmr_id) {
        this.trvs_cnsmr_id = trvs_cnsmr_id;
    }
}
