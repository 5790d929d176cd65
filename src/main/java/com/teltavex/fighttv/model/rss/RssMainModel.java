/*
 * Holds one feed item as text fields plus a list of categories, each set and read through plain
 * accessors.
 */
package com.teltavex.fighttv.model.rss;

import java.util.List;

/**
 * An item of the RSS news feed.
 */
public class RssMainModel {
    private String title;
    /**
     * Stored as received. Setting a new description does not recompute imageUrl, which has its own
     * setter.
     */
    private String description;
    private String link;
    /**
     * The publication date is kept as raw text, with no parsing.
     */
    private String pubDate;
    /**
     * Taken from the first image in the description's HTML.
     */
    private String imageUrl;
    /**
     * Null until setCategory is called; the getter returns the stored list itself.
     */
    private List<Category> category;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public List<Category> getCategory() {
        return category;
    }

    public void setCategory(List<Category> category) {
        this.category = category;
    }
}
