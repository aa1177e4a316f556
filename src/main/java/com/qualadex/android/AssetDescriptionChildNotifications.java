package com.qualadex.android;

/**
 * Told by the asset description screen ({@link AssetDescriptionHostNotifications}) when its
 * current asset, or the asset's rating, content source or view count, changes.
 */
public interface AssetDescriptionChildNotifications {

    void assetViewsUpdated();

    void contentSourceUpdated();

    void indexUpdated();

    /**
     * The host is closing.
     */
    void notifyFinish();

    void ratingUpdated();
}
