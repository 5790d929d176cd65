/*
 * Holds one episode's details as text fields set through setters, with no getters and no logic, so
 * each field is null until set. It carries two stream URLs, one DASH and one HLS. It also has
 * eight image values laid out as two aspect ratios, 4x3 and 16x9, each in the sizes sm, md, lg and
 * ms.
 */
package com.teltavex.fighttv.model.authenticate;

/**
 * An episode of a subscribed show's season, from the stored product media.
 */
public class EpisodeCollection {
    private String episode_id;
    private String episode_name;
    private String episode_description;
    private String episode_base_img;
    /**
     * The sequence is text, so putting episodes in order needs it parsed as a number; compared as
     * strings, "10" comes before "2".
     */
    private String episode_sequence;
    /**
     * The DASH and HLS URLs are independent fields; either may be null while the other is set.
     */
    private String episode_dash_url;
    private String episode_hls_url;
    /**
     * Kept as given; no date format is read or checked here, unlike the event dates handled by
     * AppFunctions.
     */
    private String original_air_date;
    /**
     * The season this episode is filed under, held as a plain id; nothing here ties it to a
     * SeasonCollection object.
     */
    private String season_id;
    private String language;
    private String subtitle;
    /**
     * Each image field is independent; filling one size does not fill the others, so a missing
     * size stays null.
     */
    private String img_4x3_sm;
    private String img_4x3_md;
    private String img_4x3_lg;
    private String img_4x3_ms;
    private String img_16x9_sm;
    private String img_16x9_md;
    private String img_16x9_lg;
    private String img_16x9_ms;
    private String episode_primary_genre;
    private String episode_secondary_genre;

    public void setEpisode_id(String episode_id) {
        this.episode_id = episode_id;
    }

    public void setEpisode_name(String episode_name) {
        this.episode_name = episode_name;
    }

    public void setEpisode_description(String episode_description) {
        this.episode_description = episode_description;
    }

    public void setEpisode_base_img(String episode_base_img) {
        this.episode_base_img = episode_base_img;
    }

    public void setEpisode_sequence(String episode_sequence) {
        this.episode_sequence = episode_sequence;
    }

    public void setEpisode_dash_url(String episode_dash_url) {
        this.episode_dash_url = episode_dash_url;
    }

    public void setEpisode_hls_url(String episode_hls_url) {
        this.episode_hls_url = episode_hls_url;
    }

    public void setOriginal_air_date(String original_air_date) {
        this.original_air_date = original_air_date;
    }

    public void setSeason_id(String season_id) {
        this.season_id = season_id;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setImg_4x3_sm(String img_4x3_sm) {
        this.img_4x3_sm = img_4x3_sm;
    }

    public void setImg_4x3_md(String img_4x3_md) {
        this.img_4x3_md = img_4x3_md;
    }

    public void setImg_4x3_lg(String img_4x3_lg) {
        this.img_4x3_lg = img_4x3_lg;
    }

    public void setImg_4x3_ms(String img_4x3_ms) {
        this.img_4x3_ms = img_4x3_ms;
    }

    public void setImg_16x9_sm(String img_16x9_sm) {
        this.img_16x9_sm = img_16x9_sm;
    }

    public void setImg_16x9_md(String img_16x9_md) {
        this.img_16x9_md = img_16x9_md;
    }

    public void setImg_16x9_lg(String img_16x9_lg) {
        this.img_16x9_lg = img_16x9_lg;
    }

    public void setImg_16x9_ms(String img_16x9_ms) {
        this.img_16x9_ms = img_16x9_ms;
    }

    public void setEpisode_primary_genre(String episode_primary_genre) {
        this.episode_primary_genre = episode_primary_genre;
    }

    public void setEpisode_secondary_genre(String episode_secondary_genre) {
        this.episode_secondary_genre = episode_secondary_genre;
    }
}
