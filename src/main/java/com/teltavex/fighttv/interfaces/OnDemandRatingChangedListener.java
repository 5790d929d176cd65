package com.teltavex.fighttv.interfaces;

/**
 * Told when the consumer has changed a show's rating, so the ratings can be fetched again.
 */
public interface OnDemandRatingChangedListener {
    void onRatingChangedListener();
}
