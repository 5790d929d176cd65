package com.teltavex.fighttv.model.catchup;

import java.util.ArrayList;

/**
 * The airings of one catch-up programme.
 */
public class Airings {
    private ArrayList<Airing> airing;

    public void setAiring(ArrayList<Airing> airing) {
        this.airing = airing;
    }
}
