/*
 * Holds the consumer's current subscription as text fields filled and read through plain
 * accessors. Status, flag, dates and payment amount are all kept unconverted.
 */
package com.teltavex.fighttv.model.profile;

/**
 * The consumer's current subscription.
 */
public class SubscriptionDetails {
    /**
     * Two ids are kept side by side, subscriptionId and coreSubscriptionId. Each has its own
     * accessor and neither is derived from the other.
     */
    private String subscriptionId;
    private String productId;
    private String productName;
    /**
     * The status and activeFlag are separate strings. Nothing in this class keeps them consistent
     * with each other.
     */
    private String subscriptionStatus;
    private String subscriptionStartDate;
    /**
     * The subscription and payment dates are raw text and are not compared or parsed here.
     */
    private String subscriptionEndDate;
    private String activeFlag;
    private String lastPaymentDate;
    private String consumerId;
    /**
     * The amount is text, not a number, so no arithmetic, rounding or currency handling happens
     * here.
     */
    private String lastPaymentAmount;
    private String coreSubscriptionId;

    public String getSubscriptionId() {
        return subscriptionId;
    }

    public void setSubscriptionId(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getSubscriptionStatus() {
        return subscriptionStatus;
    }

    public void setSubscriptionStatus(String subscriptionStatus) {
        this.subscriptionStatus = subscriptionStatus;
    }

    public void setSubscriptionStartDate(String subscriptionStartDate) {
        this.subscriptionStartDate = subscriptionStartDate;
    }

    public void setSubscriptionEndDate(String subscriptionEndDate) {
        this.subscriptionEndDate = subscriptionEndDate;
    }

    public String getActiveFlag() {
        return activeFlag;
    }

    public void setActiveFlag(String activeFlag) {
        this.activeFlag = activeFlag;
    }

    public void setLastPaymentDate(String lastPaymentDate) {
        this.lastPaymentDate = lastPaymentDate;
    }

    public void setConsumerId(String consumerId) {
        this.consumerId = consumerId;
    }

    public void setLastPaymentAmount(String lastPaymentAmount) {
        this.lastPaymentAmount = lastPaymentAmount;
    }

    public String getCoreSubscriptionId() {
        return coreSubscriptionId;
    }

    public void setCoreSubscriptionId(String coreSubscriptionId) {
        this.coreSubscriptionId = coreSubscriptionId;
    }
}
