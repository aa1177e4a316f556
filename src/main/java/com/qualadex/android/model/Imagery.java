package com.qualadex.android.model;

/**
 * An image with a URL that is either loaded from the app's image storage or downloaded.
 */
public interface Imagery {

    String getUrl();

    void setUrl(String url);

    boolean isLoadFromStorage();
}
