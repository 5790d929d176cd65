/*
 * Describes a promo's call to action: a type, coupon details, a caption, start and end dates,
 * contact points, a frequency cap, an overlay image URL and social handles. All fourteen fields
 * are strings with setters only, so the class stores what it is given without any check and
 * exposes nothing through getters.
 */
package com.teltavex.fighttv.model.profile;

/**
 * The call to action of a promo.
 */
public class CallToAction {
    private String typeId;
    /**
     * A flag kept as text; setting a coupon code does not change it, so the two can disagree.
     */
    private String hasCoupon;
    private String couponCode;
    private String caption;
    private String couponId;
    private String startDate;
    private String endDate;
    private String phoneIn;
    private String micrositeUrl;
    private String email;
    /**
     * The cap is text too, so a caller using it as a count must parse it.
     */
    private String frequencyCap;
    private String overlayImageIngestionUrl;
    private String twitterHandle;
    private String facebookHandle;

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setHasCoupon(String hasCoupon) {
        this.hasCoupon = hasCoupon;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setPhoneIn(String phoneIn) {
        this.phoneIn = phoneIn;
    }

    public void setMicrositeUrl(String micrositeUrl) {
        this.micrositeUrl = micrositeUrl;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFrequencyCap(String frequencyCap) {
        this.frequencyCap = frequencyCap;
    }

    public void setOverlayImageIngestionUrl(String overlayImageIngestionUrl) {
        this.overlayImageIngestionUrl = overlayImageIngestionUrl;
    }

    public void setTwitterHandle(String twitterHandle) {
        this.twitterHandle = twitterHandle;
    }

    public void setFacebookHandle(String facebookHandle) {
        this.facebookHandle = facebookHandle;
    }
}
