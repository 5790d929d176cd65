/*
 * Holds one purchasable subscription product together with the user's state for it: subscribed or
 * not, a status text, selection, and subscription identifiers. Every product detail is stored as
 * unparsed text, including prices, dates, trial settings and the active flag, so callers do any
 * conversion. No method links one field to another; each setter changes only its own field.
 */
package com.teltavex.fighttv.model.settings;

public class SubscriptionSaleableProductModel {
    private String availableProductName;
    private String availableProductDesc;
    private String productCurrencyByCountry;
    /**
     * activeFlag is text as well, so any check on it is a String comparison.
     */
    private String activeFlag;
    /**
     * Start and end dates stay as text, and nothing here checks that the end comes after the
     * start.
     */
    private String productStartDate;
    private String productEndDate;
    private String productCountry;
    private String coreProductId;
    private String crmId;
    /**
     * trialenabled and trialduration are Strings. A trial check is therefore a text comparison,
     * and the caller must parse the duration. Both are null until set.
     */
    private String trialenabled;
    private String trialduration;
    /**
     * productPrice, productPriceByCountry and productCurrencyByCountry are separate text fields,
     * with no formatting or conversion between them.
     */
    private String productPrice;
    private String productCountryId;
    private String productPriceByCountry;
    private String category;
    /**
     * Starts as "Not Subscribed". setSubscribed does not change this text, so code that marks a
     * product subscribed must also update the status to keep the two in step.
     */
    private String subscriptionStatus = "Not Subscribed";
    /**
     * Defaults to false and is not tied to subscriptionStatus or isSelected.
     */
    private boolean isSubscribed = false;
    /**
     * Selection state, false for a new product. Setting it here does not clear selection on any
     * other product.
     */
    private boolean isSelected = false;
    /**
     * subscriptionId and coreSubscriptionId stay null until their setters run.
     */
    private String subscriptionId;
    private String coreSubscriptionId;

    public String getAvailableProductName() {
        return availableProductName;
    }

    public void setAvailableProductName(String availableProductName) {
        this.availableProductName = availableProductName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getProductEndDate() {
        return productEndDate;
    }

    public void setProductEndDate(String productEndDate) {
        this.productEndDate = productEndDate;
    }

    public String getCoreProductId() {
        return coreProductId;
    }

    public void setCoreProductId(String coreProductId) {
        this.coreProductId = coreProductId;
    }


    public String getCrmId() {
        return crmId;
    }

    public void setCrmId(String crmId) {
        this.crmId = crmId;
    }

    public String getTrialenabled() {
        return trialenabled;
    }

    public void setTrialenabled(String trialenabled) {
        this.trialenabled = trialenabled;
    }

    public String getTrialduration() {
        return trialduration;
    }

    public void setTrialduration(String trialduration) {
        this.trialduration = trialduration;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getProductCountry() {
        return productCountry;
    }

    public void setProductCountry(String productCountry) {
        this.productCountry = productCountry;
    }

    public String getProductCountryId() {
        return productCountryId;
    }

    public void setProductCountryId(String productCountryId) {
        this.productCountryId = productCountryId;
    }

    public String getProductPriceByCountry() {
        return productPriceByCountry;
    }

    public void setProductPriceByCountry(String productPriceByCountry) {
        this.productPriceByCountry = productPriceByCountry;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getProductCurrencyByCountry() {
        return productCurrencyByCountry;
    }

    public void setProductCurrencyByCountry(String productCurrencyByCountry) {
        this.productCurrencyByCountry = productCurrencyByCountry;
    }

    public String getAvailableProductDesc() {
        return availableProductDesc;
    }

    public void setAvailableProductDesc(String availableProductDesc) {
        this.availableProductDesc = availableProductDesc;
    }

    public String getProductStartDate() {
        return productStartDate;
    }

    public void setProductStartDate(String productStartDate) {
        this.productStartDate = productStartDate;
    }

    public String getSubscriptionStatus() {
        return subscriptionStatus;
    }

    public void setSubscriptionStatus(String subscriptionStatus) {
        this.subscriptionStatus = subscriptionStatus;
    }

    public String getActiveFlag() {
        return activeFlag;
    }

    public void setActiveFlag(String activeFlag) {
        this.activeFlag = activeFlag;
    }

    public boolean isSubscribed() {
        return isSubscribed;
    }

    public void setSubscribed(boolean subscribed) {
        isSubscribed = subscribed;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }

    public void setSubscriptionId(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    public String getCoreSubscriptionId() {
        return coreSubscriptionId;
    }

    public void setCoreSubscriptionId(String coreSubscriptionId) {
        this.coreSubscriptionId = coreSubscriptionId;
    }
}
