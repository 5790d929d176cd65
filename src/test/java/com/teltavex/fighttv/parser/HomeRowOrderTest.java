/*
 * Checks the natural orderings of three home-row model types by sorting small lists and comparing
 * them with the expected order. Popular shows are ordered by an integer sequence number. Recently
 * added episodes are ordered by a sequence number held as text but compared as a number. Recently
 * watched items are ordered by transaction date and then reversed so the newest comes first. Each
 * helper builds an item with only the field that the test orders on.
 */
package com.teltavex.fighttv.parser;

import static org.junit.Assert.assertEquals;

import com.teltavex.fighttv.model.home.MostPopularShows;
import com.teltavex.fighttv.model.home.RecentlyAddedEpisode;
import com.teltavex.fighttv.model.home.RecentlyWatchedModel;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The orders HomeParser's sorts give the home rows: popular and recently added by sequence number,
 * lowest first; recently watched newest first.
 */
public class HomeRowOrderTest {

    @Test
    public void homeRowsSortTheWayHomeParserSortsThem() {
        // Sorting 1, 2, 10 as text would give 1, 10, 2, so the expected 1, 2, 10 shows that the
        // order is numeric.
        MostPopularShows first = popular(1), second = popular(2), tenth = popular(10);
        List<MostPopularShows> popular = Arrays.asList(tenth, first, second);
        Collections.sort(popular);
        assertEquals(Arrays.asList(first, second, tenth), popular);

        // Sequence numbers come as text: "10" sorts after "9", and text that is no number first.
        RecentlyAddedEpisode nine = added("9"), ten = added("10"), none = added("");
        // Arrays.asList gives a fixed-size list, and Collections.sort can still reorder it in
        // place because it only sets elements.
        List<RecentlyAddedEpisode> added = Arrays.asList(ten, nine, none);
        Collections.sort(added);
        assertEquals(Arrays.asList(none, nine, ten), added);

        // The year boundary and the one-minute gap between morning and today check that both date
        // and time of day decide the order.
        RecentlyWatchedModel lastYear = watched("2024-12-31 23:59:59"), today = watched("2025-03-02 08:00:00"),
                morning = watched("2025-03-02 07:59:00");
        List<RecentlyWatchedModel> watched = Arrays.asList(lastYear, today, morning);
        // Because reverseOrder flips the natural order, that natural order must run oldest first
        // for this assertion to put today first.
        Collections.sort(watched, Collections.<RecentlyWatchedModel>reverseOrder());
        assertEquals(Arrays.asList(today, morning, lastYear), watched);
    }

    private static MostPopularShows popular(int sequence) {
        MostPopularShows item = new MostPopularShows();
        item.setContentSequenceNumber(sequence);
        return item;
    }

    private static RecentlyAddedEpisode added(String sequence) {
        RecentlyAddedEpisode item = new RecentlyAddedEpisode();
        item.setContentSequenceNumber(sequence);
        return item;
    }

    private static RecentlyWatchedModel watched(String transactionDate) {
        RecentlyWatchedModel item = new RecentlyWatchedModel();
        item.setTransaction_date(transactionDate);
        return item;
    }
}
