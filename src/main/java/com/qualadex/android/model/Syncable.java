package com.qualadex.android.model;

/**
 * An asset the user can keep state on (bookmarks, notes, highlights, views).
 */
public interface Syncable {

    int getId();

    String getType();

    boolean isHighlightable();
}
