package com.teltavex.fighttv.model.guide.progdetail.items.media;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An image of a guide or search item. Serializable because search builds episodes around it, and
 * those travel in Intent extras.
 */
public class Image implements Serializable {
    @SerializedName("ImageId")
    private String imageId;
    @SerializedName("ImageTitle")
    private String imageTitle;
    @SerializedName("ImageUrl")
    private String imageUrl;

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public void setImageTitle(String imageTitle) {
        this.imageTitle = imageTitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
