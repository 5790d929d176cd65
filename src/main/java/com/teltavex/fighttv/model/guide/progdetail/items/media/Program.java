/*
 * Holds one programme title, which Gson fills from the JSON key Title; being Serializable, it can
 * travel inside serialized objects that hold it.
 */
package com.teltavex.fighttv.model.guide.progdetail.items.media;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The programme (series) a guide item belongs to.
 */
public class Program implements Serializable {
    @SerializedName("Title")
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
