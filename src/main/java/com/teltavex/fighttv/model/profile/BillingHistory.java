/*
 * Records one payment with its subscription period, consumer, product, amount, instrument, date
 * and currency, all as strings. The class has setters only, so its fields are written one by one
 * and can be read back only through reflection.
 */
package com.teltavex.fighttv.model.profile;

/**
 * One payment of the consumer.
 */
public class BillingHistory {
    private String paymentId;
    private String subscriptionId;
    /**
     * Start, end and payment dates keep whatever format the caller passes; nothing orders or
     * checks them.
     */
    private String subscriptionStartDate;
    private String subscriptionEndDate;
    private String consumerId;
    private String productId;
    private String productName;
    /**
     * The amount stays text, e.g. "9.99", kept apart from its currency code; no rounding, parsing
     * or currency check happens here.
     */
    private String paymentAmount;
    private String paymentInstrument;
    private String paymentDate;
    private String currencyCode;

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public void setSubscriptionId(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    public void setSubscriptionStartDate(String subscriptionStartDate) {
        this.subscriptionStartDate = subscriptionStartDate;
    }

    public void setSubscriptionEndDate(String subscriptionEndDate) {
        this.subscriptionEndDate = subscriptionEndDate;
    }

    public void setConsumerId(String consumerId) {
        this.consumerId = consumerId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setPaymentAmount(String paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    public void setPaymentInstrument(String paymentInstrument) {
        this.paymentInstrument = paymentInstrument;
    }

    public void setPaymentDate(String paymentDate) {
        this.paymentDate = paymentDate;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }
}
