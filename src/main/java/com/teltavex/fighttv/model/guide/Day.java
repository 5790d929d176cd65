/*
 * One day tab: its date and day name as text, its timestamp and whether it is selected, all with
 * getters and setters.
 */
package com.teltavex.fighttv.model.guide;

/**
 * One day tab of the guide.
 */
public class Day {
    private String date;
    private String dayName;
    /**
     * A long, so a day never given a timestamp reads as 0.
     */
    private long timestamp;
    /**
     * False until set; nothing here clears other days when one is selected.
     */
    private boolean isSelected;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDayName() {
        return dayName;
    }

    public void setDayName(String dayName) {
        this.dayName = dayName;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
