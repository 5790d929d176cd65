package com.teltavex.fighttv.model.others;

/**
 * One home-screen row: a header, the row's items and the row type (0 original shows,
 * 2 most popular, 3 live events, 4 recently watched, 5 recently added).
 */
public class HomeScreenListModel {
    private String header;
    /**
     * The row's item list, held untyped because its element type depends on the row type.
     */
    private Object listObject;
    private int listType;

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public Object getListObject() {
        return listObject;
    }

    public void setListObject(Object listObject) {
        this.listObject = listObject;
    }

    public int getListType() {
        return listType;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }
}
