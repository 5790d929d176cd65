package com.teltavex.fighttv.model.rss;

/**
 * A category of an RSS item.
 */
public class Category {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
