/*
 * Holds one season's details as text fields and its episode list, set through setters with no
 * getters; each field is null until set.
 */
package com.teltavex.fighttv.model.authenticate;

import java.util.ArrayList;

/**
 * A season of a subscribed show, with its episodes.
 */
public class SeasonCollection {
    private String season_id;
    private String has_episodes;
    private String season_name;
    /**
     * season_no and has_episodes are text, so a number or flag must be parsed by whoever reads
     * them.
     */
    private String season_no;
    private String publish_date;
    private String create_date;
    private String language;
    private String subtitle;
    /**
     * The setter stores the list passed in, not a copy, so later changes to that list show up in
     * this season.
     */
    private ArrayList<EpisodeCollection> episodeCollection;

    public void setSeason_id(String season_id) {
        this.season_id = season_id;
    }

    public void setHas_episodes(String has_episodes) {
        this.has_episodes = has_episodes;
    }

    public void setSeason_name(String season_name) {
        this.season_name = season_name;
    }

    public void setSeason_no(String season_no) {
        this.season_no = season_no;
    }

    public void setPublish_date(String publish_date) {
        this.publish_date = publish_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setEpisodeCollection(ArrayList<EpisodeCollection> episodeCollection) {
        this.episodeCollection = episodeCollection;
    }
}
