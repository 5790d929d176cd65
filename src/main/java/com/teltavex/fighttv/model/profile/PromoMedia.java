/*
 * Describes one media entry of a promo: text fields, two ints for ordering and kind, and optional
 * lists of live events and shows. Every field is filled through a setter and returned unchanged by
 * its getter, with no checks.
 */
package com.teltavex.fighttv.model.profile;

import com.teltavex.fighttv.model.events.LiveEventModel;
import com.teltavex.fighttv.model.ondemand.shows.ShowsData;

import java.util.List;

/**
 * One image or video of a promo. Media type 1 is an image, 2 a video. For a video, imageUrl is
 * its thumbnail and url the stream; for an image, url is the picture.
 */
public class PromoMedia {
    /**
     * The role of url depends on mediaType; this class does not enforce it.
     */
    private String url;
    private String title;
    private String desc;
    private String keyword;
    private String caption;
    private String startDate;
    private String endDate;
    /**
     * An int that defaults to 0 when unset. Ordering by it is left to the callers.
     */
    private int sequenceId;
    /**
     * Defaults to 0 when never set, which is neither 1 nor 2, so callers that branch on the kind
     * see an unmatched value.
     */
    private int mediaType;
    /**
     * A text field separate from mediaType; nothing here keeps the two in step.
     */
    private String type;
    private String imageUrl;
    /**
     * Both attached lists are null until set; the getters return the stored list objects
     * themselves.
     */
    private List<LiveEventModel> eventDetail;
    private List<ShowsData> showsDataList;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getSequenceId() {
        return sequenceId;
    }

    public void setSequenceId(int sequenceId) {
        this.sequenceId = sequenceId;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public List<LiveEventModel> getEventDetail() {
        return eventDetail;
    }

    public void setEventDetail(List<LiveEventModel> eventDetail) {
        this.eventDetail = eventDetail;
    }

    public List<ShowsData> getShowsDataList() {
        return showsDataList;
    }

    public void setShowsDataList(List<ShowsData> showsDataList) {
        this.showsDataList = showsDataList;
    }
}
