/*
 * Mutable holder for one guide listing, with a name, preformatted time text, a type string and a
 * preview flag, each stored and returned unchanged by its accessor pair with no checks or derived
 * values.
 */
package com.teltavex.fighttv.model.guide;

public class Programme {
    private String name;
    private String timeDisplay;

    /**
     * Starts false and changes only through setToBePreviewed.
     */
    private boolean toBePreviewed;
    private String type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTimeDisplay() {
        return timeDisplay;
    }

    public void setTimeDisplay(String timeDisplay) {
        this.timeDisplay = timeDisplay;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isToBePreviewed() {
        return toBePreviewed;
    }

    public void setToBePreviewed(boolean toBePreviewed) {
        this.toBePreviewed = toBePreviewed;
    }
}
