/*
 * Describes one country entry by code, id and name, with a validation flag and a selection flag;
 * field names match snake_case keys so a reflection-based mapper needs no annotations.
 */
package com.teltavex.fighttv.model.others;

/**
 * A country of the init geography list.
 */
public class GeographyModel {
    private String country_cd;
    private String country_id;
    private String country_name;
    /**
     * Held as text rather than a boolean, and set-only: the class has no getter for it.
     */
    private String is_validation_enforced;
    /**
     * Starts false and changes only through setSelected; nothing here keeps a single country
     * selected at a time.
     */
    private boolean selected;

    public String getCountry_cd() {
        return country_cd;
    }

    public void setCountry_cd(String country_cd) {
        this.country_cd = country_cd;
    }

    public String getCountry_id() {
        return country_id;
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }

    public String getCountry_name() {
        return country_name;
    }

    public void setCountry_name(String country_name) {
        this.country_name = country_name;
    }

    public void setIs_validation_enforced(String is_validation_enforced) {
        this.is_validation_enforced = is_validation_enforced;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
