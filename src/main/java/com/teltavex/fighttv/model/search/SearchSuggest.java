package com.teltavex.fighttv.model.search;

/**
 * A search suggestion: the suggested term and its type.
 */
public class SearchSuggest {
    private String term;
    private String type;

    public String getTerm() {
        return term;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public void setType(String type) {
        this.type = type;
    }
}
