package com.teltavex.fighttv.model.catchup;

import com.teltavex.fighttv.model.guide.progdetail.items.Media;

/**
 * A catch-up programme: its id, its Media and its airings.
 */
public class CatchupProgram {
    private String id;
    private Media media;
    private Airings airings;

    public void setId(String id) {
        this.id = id;
    }

    public void setMedia(Media media) {
        this.media = media;
    }

    public void setAirings(Airings airings) {
        this.airings = airings;
    }
}
