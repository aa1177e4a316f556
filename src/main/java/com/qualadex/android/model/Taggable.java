package com.qualadex.android.model;

/**
 * An asset that library tags can list; getType() tells the list which kind of row to show.
 */
public interface Taggable {

    String getType();
}
