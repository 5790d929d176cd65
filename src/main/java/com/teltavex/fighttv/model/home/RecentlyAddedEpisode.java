/*
 * Represents one item of a recently-added row, pairing EpisodeData with a subscription flag, a
 * sequence number held as text and a set of ids. Its compareTo parses both sequence numbers
 * through sequenceNumber and compares the results as ints, so sorting a list follows numeric order
 * rather than text order. A sequence number must be set before sorting, because a null value
 * reaches trim.
 */
package com.teltavex.fighttv.model.home;

import com.teltavex.fighttv.model.ondemand.episode.EpisodeData;

/**
 * A recently-added row item. Its natural order is by content sequence number, lowest first. The
 * number is held as text and compared by value; text that is not a number counts as 0.
 */
public class RecentlyAddedEpisode implements Comparable<RecentlyAddedEpisode> {
    /**
     * Null until setEpisodeData runs; the getter returns that same instance.
     */
    private EpisodeData episodeData;
    private boolean isContentSubscribed;
    /**
     * Stored as text exactly as given, spaces included; the trim happens only when comparing.
     */
    private String contentSequenceNumber;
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

    public EpisodeData getEpisodeData() {
        return episodeData;
    }

    public void setEpisodeData(EpisodeData episodeData) {
        this.episodeData = episodeData;
    }

    public boolean isContentSubscribed() {
        return isContentSubscribed;
    }

    public void setContentSubscribed(boolean isContentSubscribed) {
        this.isContentSubscribed = isContentSubscribed;
    }

    public void setContentSequenceNumber(String contentSequenceNumber) {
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
     * Example: "3" against "10" parses to 3 and 10 and gives -1, whereas comparing the text would
     * put "10" first because '1' sorts before '3'.
     */
    @Override
    public int compareTo(RecentlyAddedEpisode o) {
        int sequence1 = sequenceNumber(contentSequenceNumber);
        int sequence2 = sequenceNumber(o.contentSequenceNumber);
        // Explicit comparisons instead of subtraction avoid int overflow for extreme parsed
        // values.
        return sequence1 < sequence2 ? -1 : (sequence1 == sequence2 ? 0 : 1);
    }

    /**
     * Converts the stored text to an int for ordering only; the field itself is never changed.
     */
    private static int sequenceNumber(String text) {
        try {
            // Trims first so " 12 " parses to 12; a null argument throws NullPointerException at
            // trim, which the catch below does not cover.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            // Non-numeric text such as "abc", or a number too large for an int, lands here and
            // sorts as 0, level with a real "0".
            return 0;
        }
    }
}
