/*
 * Holds a pay-per-view offer as text fields. The two event ids, event name, price, currency, core
 * product id and geo id can be read back; the rest are kept through setters. Nothing is parsed or
 * validated, so each field is null until set.
 */
package com.teltavex.fighttv.model.events;

import java.io.Serializable;

/**
 * The pay-per-view offer of a live event. Serializable because LiveEventModel, which holds it, is.
 */
public class OneTimePurchaseMediaModel implements Serializable {
    /**
     * Every field is a String, so the whole object serializes; a field of a non-Serializable type
     * would make writing a LiveEventModel that holds it fail with NotSerializableException.
     */
    private String trvs_bus_event_id;
    private String trvs_core_event_id;
    private String event_name;
    private String event_description;
    /**
     * Held as text; "0" marks a free event.
     */
    private String price;
    /**
     * Kept apart from price, so showing a cost needs both fields.
     */
    private String currency;
    /**
     * valid_from and valid_to are plain text; no window check against the clock happens in this
     * class.
     */
    private String valid_from;
    private String valid_to;
    private String event_image_small;
    private String event_image_large;
    private String trvs_core_product_id;
    private String business_unit;
    private String geo_id;
    /**
     * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing
     * or retyping a field makes copies serialized before the change unreadable.
     */
    private String platform_id;

    public String getTrvs_bus_event_id() {
        return trvs_bus_event_id;
    }

    public void setTrvs_bus_event_id(String trvs_bus_event_id) {
        this.trvs_bus_event_id = trvs_bus_event_id;
    }

    public String getTrvs_core_event_id() {
        return trvs_core_event_id;
    }

    public void setTrvs_core_event_id(String trvs_core_event_id) {
        this.trvs_core_event_id = trvs_core_event_id;
    }

    public String getEvent_name() {
        return event_name;
    }

    public void setEvent_name(String event_name) {
        this.event_name = event_name;
    }

    public void setEvent_description(String event_description) {
        this.event_description = event_description;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setValid_from(String valid_from) {
        this.valid_from = valid_from;
    }

    public void setValid_to(String valid_to) {
        this.valid_to = valid_to;
    }

    public void setEvent_image_small(String event_image_small) {
        this.event_image_small = event_image_small;
    }

    public void setEvent_image_large(String event_image_large) {
        this.event_image_large = event_image_large;
    }

    public String getTrvs_core_product_id() {
        return trvs_core_product_id;
    }

    public void setTrvs_core_product_id(String trvs_core_product_id) {
        this.trvs_core_product_id = trvs_core_product_id;
    }

    public void setBusiness_unit(String business_unit) {
        this.business_unit = business_unit;
    }

    public String getGeo_id() {
        return geo_id;
    }

    public void setGeo_id(String geo_id) {
        this.geo_id = geo_id;
    }

    public void setPlatform_id(String platform_id) {
        this.platform_id = platform_id;
    }
}
