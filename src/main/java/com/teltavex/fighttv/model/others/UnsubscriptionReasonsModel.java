/*
 * Describes one cancellation reason by text, description, three ids and a selection flag; only the
 * text, the CRM id and the flag can be read back.
 */
package com.teltavex.fighttv.model.others;

/**
 * A reason the consumer can give for cancelling.
 */
public class UnsubscriptionReasonsModel {
    private String reasonText;
    /**
     * The only numeric id here, an int that reads 0 until set, while the two other ids are strings
     * that read null until set.
     */
    private int subscriptionCancelReasonCrmId;
    /**
     * False until setSelected(true); the class does not clear other reasons when one is selected.
     */
    private boolean selected;
    private String reasonDescription;
    private String subscriptionCancelReasonCoreId;
    private String subscriptionCancelReasonId;

    public String getReasonText() {
        return reasonText;
    }

    public void setReasonText(String reasonText) {
        this.reasonText = reasonText;
    }

    public int getSubscriptionCancelReasonCrmId() {
        return subscriptionCancelReasonCrmId;
    }

    public void setSubscriptionCancelReasonCrmId(int subscriptionCancelReasonCrmId) {
        this.subscriptionCancelReasonCrmId = subscriptionCancelReasonCrmId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setReasonDescription(String reasonDescription) {
        this.reasonDescription = reasonDescription;
    }

    public void setSubscriptionCancelReasonCoreId(String subscriptionCancelReasonCoreId) {
        this.subscriptionCancelReasonCoreId = subscriptionCancelReasonCoreId;
    }

    public void setSubscriptionCancelReasonId(String subscriptionCancelReasonId) {
        this.subscriptionCancelReasonId = subscriptionCancelReasonId;
    }
}
