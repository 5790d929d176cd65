/*
 * Carries a category response: a timestamp, the level count and the list of category levels, all
 * held as given with no checks.
 */
package com.teltavex.fighttv.model.categoryinfo;

import java.util.ArrayList;

public class CategoryInfo {
    /**
     * total_levels is text, not a number, so callers must parse it themselves.
     */
    String timestamp,total_levels;
    ArrayList<CategoryLevels> category_levels;

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getTotal_levels() {
        return total_levels;
    }

    public void setTotal_levels(String total_levels) {
        this.total_levels = total_levels;
    }

    public ArrayList<CategoryLevels> getCategory_levels() {
        return category_levels;
    }

    public void setCategory_levels(ArrayList<CategoryLevels> category_levels) {
        this.category_levels = category_levels;
    }
}
