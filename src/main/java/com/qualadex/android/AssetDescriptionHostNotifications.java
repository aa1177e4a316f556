package com.qualadex.android;

import androidx.annotation.NonNull;

import com.qualadex.android.model.AssetDescription;

import java.util.List;

/**
 * The screen hosting the asset description fragments: it holds the assets shown, which one is
 * current, and saves their ratings.
 */
public interface AssetDescriptionHostNotifications {

    @NonNull
    List<AssetDescription> getAllAssets();

    @NonNull
    AssetDescription getCurrentAsset();

    int getCurrentIndex();

    void setCurrentIndex(int index);

    /**
     * The last asset has been played to its end.
     */
    void onFinished();

    /**
     * @param orientation An {@link android.content.pm.ActivityInfo} screen orientation.
     */
    void requestOrientation(int orientation);

    /**
     * Saves the rating the user tapped on the current asset.
     *
     * @param selected Whether the tapped rating was already selected (the tap clears it).
     * @param upvote   Whether the upvote was tapped.
     */
    void saveRating(boolean selected, boolean upvote);
}
