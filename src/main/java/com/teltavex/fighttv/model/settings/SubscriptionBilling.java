/*
 * Holds one subscription billing record as text fields and orders records by date, so sorting a
 * list of them runs from oldest to newest.
 */
package com.teltavex.fighttv.model.settings;

import android.support.annotation.NonNull;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SubscriptionBilling implements Comparable<SubscriptionBilling> {
    private String mDate;
    private String mPackTitle;
    private String mTransactionId;
    private String mPaymentType;
    private String mAmount;
    /**
     * Per-instance parser for yyyy-MM-dd text. Locale.ENGLISH keeps parsing independent of the
     * device locale.
     */
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

    public String getDate() {
        return mDate;
    }

    public void setDate(String date) {
        mDate = date;
    }

    public String getPackTitle() {
        return mPackTitle;
    }

    public void setPackTitle(String packTitle) {
        mPackTitle = packTitle;
    }

    public String getTransactionId() {
        return mTransactionId;
    }

    public void setTransactionId(String transactionId) {
        mTransactionId = transactionId;
    }

    public String getPaymentType() {
        return mPaymentType;
    }

    public void setPaymentType(String paymentType) {
        mPaymentType = paymentType;
    }

    public String getAmount() {
        return mAmount;
    }

    public void setAmount(String amount) {
        mAmount = amount;
    }

    /**
     * Parses both dates and compares this record's date against the argument's, which gives
     * ascending order. If either date is null or fails to parse, the result is 0 and the two
     * records count as equal. Any text after the yyyy-MM-dd part, such as a time, is ignored by
     * the parse.
     */
    @Override
    public int compareTo(@NonNull SubscriptionBilling subscriptionBilling) {
        Date paramDate, currDate;
        try {
            if (subscriptionBilling.getDate() != null && getDate() != null) {
                paramDate = dateFormat.parse(subscriptionBilling.getDate());
                currDate = dateFormat.parse(getDate());
                return currDate.compareTo(paramDate);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
