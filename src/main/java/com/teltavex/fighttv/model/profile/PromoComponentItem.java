/*
 * Describes one home promo: its text details, its media lists, the platforms it is shown on, its
 * captions and one call to action. The fields start as null and are filled through setters. Each
 * list setter stores the list it is given, and each getter hands back that same list, so the item
 * and its caller share one list object. Dates, flags and links are all kept as plain text.
 */
package com.teltavex.fighttv.model.profile;

import java.util.ArrayList;

/**
 * A home promo with its media. The image and video lists each hold PromoMedia entries of one kind;
 * the promo media list holds both.
 */
public class PromoComponentItem {
    private String name;
    private String promo_id;
    private String description;
    /**
     * The start and end dates are text and are not checked against each other here.
     */
    private String startDate;
    private String endDate;
    private String keywords;
    /**
     * is_enable and is_active are two separate text flags; nothing here combines them into one
     * state.
     */
    private String is_enable;
    private String countryName;
    private String productCategoryName;
    private String productcategoryContentName;
    /**
     * The social links are stored as given and are not validated as URLs.
     */
    private String facebookLink;
    private String twitterLink;
    private String is_active;
    /**
     * A text flag like the others, stored unchanged.
     */
    private String is_sticky;
    /**
     * Stays null until setImagesArrayList is called, so callers must check for null before
     * iterating.
     */
    private ArrayList<PromoMedia> imagesArrayList;
    private ArrayList<PromoMedia> videosArrayList;
    private ArrayList<PromoMedia> promoMediaArrayList;
    /**
     * The platform and caption lists also start as null and are filled only by their setters.
     */
    private ArrayList<Platform> platformArrayList;
    private ArrayList<Captions> captionsArrayList;
    /**
     * A single object rather than a list: a promo carries at most one call to action.
     */
    private CallToAction callToAction;

    public void setName(String name) {
        this.name = name;
    }

    public void setPromo_id(String promo_id) {
        this.promo_id = promo_id;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setIs_enable(String is_enable) {
        this.is_enable = is_enable;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setProductCategoryName(String productCategoryName) {
        this.productCategoryName = productCategoryName;
    }

    public void setProductcategoryContentName(String productcategoryContentName) {
        this.productcategoryContentName = productcategoryContentName;
    }

    public void setFacebookLink(String facebookLink) {
        this.facebookLink = facebookLink;
    }

    public void setTwitterLink(String twitterLink) {
        this.twitterLink = twitterLink;
    }

    public void setIs_active(String is_active) {
        this.is_active = is_active;
    }

    public void setIs_sticky(String is_sticky) {
        this.is_sticky = is_sticky;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing items through it changes
     * this promo.
     */
    public ArrayList<PromoMedia> getImagesArrayList() {
        return imagesArrayList;
    }

    public void setImagesArrayList(ArrayList<PromoMedia> imagesArrayList) {
        this.imagesArrayList = imagesArrayList;
    }

    public ArrayList<PromoMedia> getVideosArrayList() {
        return videosArrayList;
    }

    public void setVideosArrayList(ArrayList<PromoMedia> videosArrayList) {
        this.videosArrayList = videosArrayList;
    }

    /**
     * Returns the combined list kept in this field. Setting the image or video list does not
     * update it.
     */
    public ArrayList<PromoMedia> getPromoMediaArrayList() {
        return promoMediaArrayList;
    }

    public void setPromoMediaArrayList(ArrayList<PromoMedia> promoMediaArrayList) {
        this.promoMediaArrayList = promoMediaArrayList;
    }

    public void setPlatformArrayList(ArrayList<Platform> platformArrayList) {
        this.platformArrayList = platformArrayList;
    }

    public void setCaptionsArrayList(ArrayList<Captions> captionsArrayList) {
        this.captionsArrayList = captionsArrayList;
    }

    public void setCallToAction(CallToAction callToAction) {
        this.callToAction = callToAction;
    }
}
