/*
 * Holds one news search hit as text fields, set and read through plain accessors.
 */
package com.teltavex.fighttv.model.search;

/**
 * A news search hit.
 */
public class News {
    private String title;
    private String link;
    /**
     * The publication date is kept as raw text and returned unchanged by getPubDate.
     */
    private String pubDate;
    private String description;
    /**
     * A single string here, unlike the list of Category objects on a feed item.
     */
    private String category;
    /**
     * The image address is stored as given and is not checked.
     */
    private String img_url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getPubDate() {
        return pubDate;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
}
