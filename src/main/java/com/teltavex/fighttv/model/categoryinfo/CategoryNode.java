/*
 * Holds a node's name, description, parent and sequence, plus its content list, with setters only.
 */
package com.teltavex.fighttv.model.categoryinfo;

import java.util.ArrayList;

/**
 * One node of a category level, with the content it holds.
 */
public class CategoryNode {
    String node_name;
    String node_desc;
    String node_parent;
    /**
     * An int, so a node whose sequence is never set reads as 0 and ties with any node given 0.
     */
    int node_sequence;
    /**
     * Stored by reference through the setter; like the other fields it is package-visible and can
     * also be set directly.
     */
    ArrayList<NodeContent> node_content;

    public void setNode_name(String node_name) {
        this.node_name = node_name;
    }

    public void setNode_desc(String node_desc) {
        this.node_desc = node_desc;
    }

    public void setNode_parent(String node_parent) {
        this.node_parent = node_parent;
    }

    public void setNode_sequence(int node_sequence) {
        this.node_sequence = node_sequence;
    }

    public void setNode_content(ArrayList<NodeContent> node_content) {
        this.node_content = node_content;
    }
}
