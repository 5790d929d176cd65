/*
 * Holds one platform row as plain text fields, filled one at a time through setters; no value is
 * checked or converted on the way in.
 */
package com.teltavex.fighttv.model.profile;

/**
 * A platform a promo is shown on.
 */
public class Platform {
    private String platform_name;
    private String platform_id;
    private String promo_platform_id;
    private String platform_desc;
    /**
     * The active state is kept as text rather than a boolean, so whatever value the caller passes
     * is stored unchanged.
     */
    private String is_active;
    private String created_by;
    /**
     * Both date fields keep raw text; this class enforces no format and does no parsing.
     */
    private String created_date;
    private String updated_by;
    private String updated_date;

    public void setPlatform_name(String platform_name) {
        this.platform_name = platform_name;
    }

    public void setPlatform_id(String platform_id) {
        this.platform_id = platform_id;
    }

    public void setPromo_platform_id(String promo_platform_id) {
        this.promo_platform_id = promo_platform_id;
    }

    public void setPlatform_desc(String platform_desc) {
        this.platform_desc = platform_desc;
    }

    public void setIs_active(String is_active) {
        this.is_active = is_active;
    }

    public void setCreated_by(String created_by) {
        this.created_by = created_by;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    public void setUpdated_by(String updated_by) {
        this.updated_by = updated_by;
    }

    public void setUpdated_date(String updated_date) {
        this.updated_date = updated_date;
    }
}
