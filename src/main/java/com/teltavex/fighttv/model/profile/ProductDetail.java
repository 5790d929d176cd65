/*
 * Holds the subscribed product's detail as text fields, each filled and read through plain
 * accessors with no checks or conversion. Callers decide what a flag value means, for example
 * comparing freeLiveStreamEnabled with "Y".
 */
package com.teltavex.fighttv.model.profile;

/**
 * The detail of the subscribed product, stored at login.
 */
public class ProductDetail {
    private String core_product_id;
    /**
     * "Y" lets live events be played.
     */
    private String freeLiveStreamEnabled;
    private String availableproduct_id;
    private String product_name;
    private String product_description;
    /**
     * The start and end dates are stored as text and never compared here, so an end before the
     * start is kept as given.
     */
    private String product_start_date;
    private String product_end_date;
    /**
     * Trial and sell flags are strings like the rest and are never turned into booleans.
     */
    private String trial_flag;
    private String sell_flag;
    /**
     * Kept as text and not parsed, so this class checks no unit or range.
     */
    private String trial_duration;
    /**
     * A separate field from freeLiveStreamEnabled; nothing here links the two or derives one from
     * the other.
     */
    private String liveStreamEnabled;

    public String getCore_product_id() {
        return core_product_id;
    }

    public void setCore_product_id(String core_product_id) {
        this.core_product_id = core_product_id;
    }

    /**
     * Returns the raw stored string, or null if it was never set, so a check such as
     * "Y".equals(...) must handle null.
     */
    public String getFreeLiveStreamEnabled() {
        return freeLiveStreamEnabled;
    }

    public void setFreeLiveStreamEnabled(String freeLiveStreamEnabled) {
        this.freeLiveStreamEnabled = freeLiveStreamEnabled;
    }

    public void setAvailableproduct_id(String availableproduct_id) {
        this.availableproduct_id = availableproduct_id;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setProduct_description(String product_description) {
        this.product_description = product_description;
    }

    public void setProduct_start_date(String product_start_date) {
        this.product_start_date = product_start_date;
    }

    public void setProduct_end_date(String product_end_date) {
        this.product_end_date = product_end_date;
    }

    public void setTrial_flag(String trial_flag) {
        this.trial_flag = trial_flag;
    }

    public void setSell_flag(String sell_flag) {
        this.sell_flag = sell_flag;
    }

    public void setTrial_duration(String trial_duration) {
        this.trial_duration = trial_duration;
    }

    public void setLiveStreamEnabled(String liveStreamEnabled) {
        this.liveStreamEnabled = liveStreamEnabled;
    }
}
