/*
 * Holds one viewing record: media title, URLs, image and show and episode ids, plus the
 * transaction data and platform codes kept as text. Only transaction_date takes part in ordering;
 * every other field is plain state set and read back unchanged. Sorting a list by natural order
 * arranges records by that date string, character by character.
 */
package com.teltavex.fighttv.model.home;

/**
 * A recently watched item. Its natural order is by transaction_date, compared as text, so the
 * server's date format must sort in time order (yyyy-MM-dd HH:mm:ss does). The parser sorts in
 * reverse, newest first.
 */
public class RecentlyWatchedModel implements Comparable<RecentlyWatchedModel> {
    /**
     * Ids, names, URLs and codes are all strings as received, with no parsing or validation.
     */
    private String bus_id;
    private String channel_id;
    private String description;
    private String duration;
    private String episode_id;
    private String media_image;
    private String media_title;
    /**
     * HLS and DASH URLs are separate fields; either may be null, so a player must choose and
     * handle absence.
     */
    private String media_url;
    private String media_url_dash;
    private String show_id;
    private String show_name;
    /**
     * Plain boolean defaulting to false; a record whose flag is never set reads as not subscribed.
     */
    private boolean isContentSubscribed;
    private String consumer_id;
    private String episode_name;
    private String event_id;
    private String event_name;
    /**
     * The sort key; it must be non-null in every record being sorted, since compareTo calls a
     * method on it and String.compareTo throws on a null argument.
     */
    private String transaction_date;
    private String transaction_type;
    private String trvs_cnsmr_activity_id;
    private String trvs_country_code;
    private String trvs_platform_code;

    /**
     * Like the other getters here, returns the stored value as is, null until set.
     */
    public String getBus_id() {
        return bus_id;
    }

    public void setBus_id(String bus_id) {
        this.bus_id = bus_id;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getEpisode_id() {
        return episode_id;
    }

    public void setEpisode_id(String episode_id) {
        this.episode_id = episode_id;
    }

    public String getMedia_image() {
        return media_image;
    }

    public void setMedia_image(String media_image) {
        this.media_image = media_image;
    }

    public String getMedia_title() {
        return media_title;
    }

    public void setMedia_title(String media_title) {
        this.media_title = media_title;
    }

    /**
     * Returns the HLS-side URL only; the DASH one comes from getMedia_url_dash.
     */
    public String getMedia_url() {
        return media_url;
    }

    public void setMedia_url(String media_url) {
        this.media_url = media_url;
    }

    public String getMedia_url_dash() {
        return media_url_dash;
    }

    public void setMedia_url_dash(String media_url_dash) {
        this.media_url_dash = media_url_dash;
    }

    public String getShow_id() {
        return show_id;
    }

    public void setShow_id(String show_id) {
        this.show_id = show_id;
    }

    public String getShow_name() {
        return show_name;
    }

    public void setShow_name(String show_name) {
        this.show_name = show_name;
    }

    /**
     * Reads the subscription flag; false until setContentSubscribed(true) is called.
     */
    public boolean isContentSubscribed() {
        return isContentSubscribed;
    }

    public void setContentSubscribed(boolean isContentSubscribed) {
        this.isContentSubscribed = isContentSubscribed;
    }

    /**
     * Consumer and event values are stored as given and have no effect on ordering.
     */
    public void setConsumer_id(String consumer_id) {
        this.consumer_id = consumer_id;
    }

    public void setEpisode_name(String episode_name) {
        this.episode_name = episode_name;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public void setEvent_name(String event_name) {
        this.event_name = event_name;
    }

    /**
     * Sets the only field compareTo uses, so changing it on a record already in a sorted list
     * leaves that list out of order.
     */
    public void setTransaction_date(String transaction_date) {
        this.transaction_date = transaction_date;
    }

    public void setTransaction_type(String transaction_type) {
        this.transaction_type = transaction_type;
    }

    public void setTrvs_cnsmr_activity_id(String trvs_cnsmr_activity_id) {
        this.trvs_cnsmr_activity_id = trvs_cnsmr_activity_id;
    }

    public void setTrvs_country_code(String trvs_country_code) {
        this.trvs_country_code = trvs_country_code;
    }

    /**
     * The platform code is stored unchanged, like the other values.
     */
    public void setTrvs_platform_code(String trvs_platform_code) {
        this.trvs_platform_code = trvs_platform_code;
    }

    @Override
    public int compareTo(RecentlyWatchedModel o) {
        // Lexicographic comparison, so digits must be zero-padded to line up with time order:
        // "10:05" sorts before "9:30" because '1' is less than '9'. Equal strings give 0, and
        // since equals is not overridden a TreeSet would keep only one of two records with the
        // same date.
        return transaction_date.compareTo(o.transaction_date);
    }
}
