/*
 * Represents one item of a popular-shows row, pairing a nested MostPopularShowDetail with a
 * subscription flag, an integer sequence number and several ids kept as text. Sorting a list of
 * these with its natural order arranges them by that sequence number, which is the only field
 * compareTo reads.
 */
package com.teltavex.fighttv.model.home;

/**
 * A most-popular row item. Its natural order is by content sequence number, lowest first.
 */
public class MostPopularShows implements Comparable<MostPopularShows> {
    private MostPopularShowDetail mostPopularShowDetail;
    /**
     * Plain boolean, false by default, so an item whose flag is never set reads as not subscribed.
     */
    private boolean isContentSubscribed;
    /**
     * Defaults to 0 when never set, so such items sort before any with a positive number.
     */
    private int contentSequenceNumber;
    private String activeFlag;
    private String busChannelId;
    private String busMovieId;
    private String busSeasonId;
    private String busShowId;
    private String collectionContentAssocId;
    private String entityType;
    private String episodeId;
    private String geographyId;
    private String platformId;

    public MostPopularShowDetail getMostPopularShowDetail() {
        return mostPopularShowDetail;
    }

    public void setMostPopularShowDetail(MostPopularShowDetail mostPopularShowDetail) {
        this.mostPopularShowDetail = mostPopularShowDetail;
    }

    public boolean isContentSubscribed() {
        return isContentSubscribed;
    }

    public void setContentSubscribed(boolean isContentSubscribed) {
        this.isContentSubscribed = isContentSubscribed;
    }

    public void setContentSequenceNumber(int contentSequenceNumber) {
        this.contentSequenceNumber = contentSequenceNumber;
    }

    public void setActiveFlag(String activeFlag) {
        this.activeFlag = activeFlag;
    }

    public void setBusChannelId(String busChannelId) {
        this.busChannelId = busChannelId;
    }

    public void setBusMovieId(String busMovieId) {
        this.busMovieId = busMovieId;
    }

    public void setBusSeasonId(String busSeasonId) {
        this.busSeasonId = busSeasonId;
    }

    public void setBusShowId(String busShowId) {
        this.busShowId = busShowId;
    }

    public void setCollectionContentAssocId(String collectionContentAssocId) {
        this.collectionContentAssocId = collectionContentAssocId;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public void setEpisodeId(String episodeId) {
        this.episodeId = episodeId;
    }

    public void setGeographyId(String geographyId) {
        this.geographyId = geographyId;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    /**
     * Compares with explicit less-than and equality tests rather than subtracting, so extreme
     * values cannot overflow: Integer.MIN_VALUE minus 1 would wrap to a large positive number and
     * flip the order.
     */
    @Override
    public int compareTo(MostPopularShows o) {
        // Example: sequence 2 against 5 gives -1 and 5 against 2 gives 1, so a sort puts 2 first;
        // equal numbers give 0, and since equals is not overridden, a TreeSet would keep only one
        // of two items sharing a number.
        return contentSequenceNumber < o.contentSequenceNumber ? -1
                : (contentSequenceNumber == o.contentSequenceNumber ? 0 : 1);
    }
}
