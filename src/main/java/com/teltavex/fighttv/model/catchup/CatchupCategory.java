/*
 * Pairs a category name with its list of CatchupProgram entries; the setter keeps the list passed
 * in rather than a copy.
 */
package com.teltavex.fighttv.model.catchup;

import java.util.ArrayList;

/**
 * A named catch-up category and its programmes.
 */
public class CatchupCategory {
    private String name;
    private ArrayList<CatchupProgram> catchupProgram;

    public void setName(String name) {
        this.name = name;
    }

    public void setCatchupProgram(ArrayList<CatchupProgram> catchupProgram) {
        this.catchupProgram = catchupProgram;
    }
}
