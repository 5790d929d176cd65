/*
 * Holds one caption text with start and end dates and a sequence id, all strings with setters
 * only; nothing here sorts captions by sequence.
 */
package com.teltavex.fighttv.model.profile;

/**
 * A caption of a promo.
 */
public class Captions {
    private String caption;
    private String startDate;
    private String endDate;
    private String sequenceId;

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setSequenceId(String sequenceId) {
        this.sequenceId = sequenceId;
    }
}
