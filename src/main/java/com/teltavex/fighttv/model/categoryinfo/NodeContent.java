/*
 * Holds one content entry of a category node: its type, two identifiers, a call letter and a
 * sequence number, with plain getters and setters.
 */
package com.teltavex.fighttv.model.categoryinfo;

public class NodeContent {
    String content_type,bus_content_id,core_content_id,call_letter;
    /**
     * As an int this defaults to 0 when never set, so an unset entry cannot be told apart from one
     * whose sequence really is 0.
     */
    int content_sequence;

    public String getContent_type() {
        return content_type;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public String getBus_content_id() {
        return bus_content_id;
    }

    public void setBus_content_id(String bus_content_id) {
        this.bus_content_id = bus_content_id;
    }

    public String getCore_content_id() {
        return core_content_id;
    }

    public void setCore_content_id(String core_content_id) {
        this.core_content_id = core_content_id;
    }

    public String getCall_letter() {
        return call_letter;
    }

    public void setCall_letter(String call_letter) {
        this.call_letter = call_letter;
    }

    public int getContent_sequence() {
        return content_sequence;
    }

    public void setContent_sequence(int content_sequence) {
        this.content_sequence = content_sequence;
    }
}
