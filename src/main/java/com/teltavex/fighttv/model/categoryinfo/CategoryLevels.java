/*
 * Holds a level's current_level and level_name as text, along with its node list.
 */
package com.teltavex.fighttv.model.categoryinfo;

import java.util.ArrayList;

/**
 * One level of the category tree.
 */
public class CategoryLevels {
    /**
     * The fields have no access modifier, so classes in this package can read and write them
     * directly without going through the setters.
     */
    String current_level;
    String level_name;
    ArrayList<CategoryNode> level_node_list;

    public void setCurrent_level(String current_level) {
        this.current_level = current_level;
    }

    public void setLevel_name(String level_name) {
        this.level_name = level_name;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that edits it changes this level;
     * null until set.
     */
    public ArrayList<CategoryNode> getLevel_node_list() {
        return level_node_list;
    }

    public void setLevel_node_list(ArrayList<CategoryNode> level_node_list) {
        this.level_node_list = level_node_list;
    }
}
