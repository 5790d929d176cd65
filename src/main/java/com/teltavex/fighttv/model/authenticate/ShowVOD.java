/*
 * Holds one show's details as text fields and its season list, all set through setters with no
 * getters and no logic, so each field is null until set. Its fields fall into several groups: the
 * _prd_flag fields, the availability flags, name and description text, the rev aggregates, eight
 * image values over two aspect ratios and four sizes, two stream URLs and the seasons.
 */
package com.teltavex.fighttv.model.authenticate;

import java.util.ArrayList;

/**
 * A subscribed show from the stored product media, with its seasons. The stream URLs stay null
 * unless the media carries them.
 */
public class ShowVOD {
    private String media_type;
    /**
     * The four _prd_flag fields for channel, show, season and movie are separate text fields;
     * nothing here keeps them consistent or treats them as exclusive.
     */
    private String channel_prd_flag;
    private String show_prd_flag;
    private String season_prd_flag;
    private String movie_prd_flag;
    /**
     * live_flag, vod_flag, catchup_flag and hasepg_flag are also raw text and are not turned into
     * booleans here.
     */
    private String live_flag;
    private String vod_flag;
    private String catchup_flag;
    private String hasepg_flag;
    private String bus_show_id;
    private String show_language;
    private String show_subtitle;
    /**
     * rev_aggregate and ad_rev_aggregate are kept as text, so any arithmetic on them needs parsing
     * first.
     */
    private String rev_aggregate;
    private String ad_rev_aggregate;
    private String show_name;
    private String show_description;
    /**
     * The create date is kept as given, with no date format parsed or checked.
     */
    private String show_create_date;
    /**
     * has_season is text and is set independently of seasonCollection; a show can say it has
     * seasons while the list is null, or the reverse.
     */
    private String has_season;
    /**
     * Each image field is independent; filling one size leaves the others null.
     */
    private String img_4x3_sm;
    private String img_4x3_md;
    private String img_4x3_lg;
    private String img_4x3_ms;
    private String img_16x9_sm;
    private String img_16x9_md;
    private String img_16x9_lg;
    private String img_16x9_ms;
    private String url_hls;
    private String url_dash;
    /**
     * The setter stores the list passed in, not a copy, so later changes to it show through this
     * show.
     */
    private ArrayList<SeasonCollection> seasonCollection;

    public void setMedia_type(String media_type) {
        this.media_type = media_type;
    }

    public void setChannel_prd_flag(String channel_prd_flag) {
        this.channel_prd_flag = channel_prd_flag;
    }

    public void setShow_prd_flag(String show_prd_flag) {
        this.show_prd_flag = show_prd_flag;
    }

    public void setSeason_prd_flag(String season_prd_flag) {
        this.season_prd_flag = season_prd_flag;
    }

    public void setMovie_prd_flag(String movie_prd_flag) {
        this.movie_prd_flag = movie_prd_flag;
    }

    public void setLive_flag(String live_flag) {
        this.live_flag = live_flag;
    }

    public void setVod_flag(String vod_flag) {
        this.vod_flag = vod_flag;
    }

    public void setCatchup_flag(String catchup_flag) {
        this.catchup_flag = catchup_flag;
    }

    public void setHasepg_flag(String hasepg_flag) {
        this.hasepg_flag = hasepg_flag;
    }

    public void setBus_show_id(String bus_show_id) {
        this.bus_show_id = bus_show_id;
    }

    public void setShow_language(String show_language) {
        this.show_language = show_language;
    }

    public void setShow_subtitle(String show_subtitle) {
        this.show_subtitle = show_subtitle;
    }

    public void setRev_aggregate(String rev_aggregate) {
        this.rev_aggregate = rev_aggregate;
    }

    public void setAd_rev_aggregate(String ad_rev_aggregate) {
        this.ad_rev_aggregate = ad_rev_aggregate;
    }

    public void setShow_name(String show_name) {
        this.show_name = show_name;
    }

    public void setShow_description(String show_description) {
        this.show_description = show_description;
    }

    public void setShow_create_date(String show_create_date) {
        this.show_create_date = show_create_date;
    }

    public void setHas_season(String has_season) {
        this.has_season = has_season;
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

    public void setUrl_hls(String url_hls) {
        this.url_hls = url_hls;
    }

    public void setUrl_dash(String url_dash) {
        this.url_dash = url_dash;
    }

    public void setSeasonCollection(ArrayList<SeasonCollection> seasonCollection) {
        this.seasonCollection = seasonCollection;
    }
}
