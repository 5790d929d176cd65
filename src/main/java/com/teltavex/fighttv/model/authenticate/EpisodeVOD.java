package com.teltavex.fighttv.model.authenticate;

/**
 * A subscribed on-demand episode: only its bus episode id, which unlocks the matching episode.
 */
public class EpisodeVOD {
    private String bus_episode_id;

    public String getBus_episode_id() {
        return bus_episode_id;
    }

    public void setBus_episode_id(String bus_episode_id) {
        this.bus_episode_id = bus_episode_id;
    }
}
