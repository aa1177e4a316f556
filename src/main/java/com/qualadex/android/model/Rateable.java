package com.qualadex.android.model;

/**
 * An asset the user can rate.
 */
public interface Rateable {

    RatingState getRatingState();
}
