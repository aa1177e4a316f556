package com.qualadex.android;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.model.BaseAsset;
import com.qualadex.android.model.Rateable;
import com.qualadex.android.model.RatingState;

import java.util.HashMap;

/**
 * The thumbs up / thumbs down ("updown") rating of flashcards, topics, comments and attachments: 1
 * is up, 0 is down and null not rated.
 */
public final class RatingHelper {

    private RatingHelper() {
    }

    /**
     * @param selected Whether the tapped button was already selected; tapping it again clears the
     *                 rating.
     */
    @Nullable
    public static Integer getNewRating(boolean selected, boolean isUpvote) {
        return selected ? null : isUpvote ? 1 : 0;
    }

    /**
     * Stores the rating for upload, in the asset's own rating state when it is {@link Rateable} (so
     * the asset shows it at once), and tracks it.
     */
    public static void saveRating(@NonNull Context context, @NonNull BaseAsset asset, @Nullable Integer rating,
            boolean isUpvote, int categoryId, @Nullable String categoryName) {
        Debug.v("rating: %s, asset: %s %d", rating, asset.getType(), asset.getId());

        RatingState ratingState = asset instanceof Rateable ? ((Rateable) asset).getRatingState() : null;
        if (ratingState != null) {
            ratingState.setRating(rating);
            ratingState.setMobileCreatedAt(System.currentTimeMillis());
            ratingState.setSynced(false);
            AssetHelper.saveState(context, ratingState);
        } else {
            AssetHelper.saveRatingState(context, asset.getId(), asset.getType(), "updown", rating);
        }

        HashMap<String, String> properties = new HashMap<>();
        properties.put(context.getString(R.string.property_asset_id), String.valueOf(asset.getId()));
        properties.put(context.getString(R.string.property_asset_type), asset.getType());
        // A category id of 0 is sent as a null value.
        properties.put(context.getString(R.string.property_category_id), categoryId != 0 ? String.valueOf(categoryId) : null);
        properties.put(context.getString(R.string.property_category_name), categoryName);
        properties.put(context.getString(R.string.property_rated), context.getString(isUpvote ? R.string.value_upvote : R.string.value_downvote));

        Analytics.getInstance().trackEvent(rating != null ? R.string.event_rated_asset : R.string.event_removed_asset_rating, properties);
    }

    /**
     * Selects the button that matches the rating and deselects the other; null deselects both.
     */
    public static void updateRatingUI(@NonNull View upvote, @NonNull View downvote, @Nullable Integer rating) {
        upvote.setSelected(rating != null && rating == 1);
        downvote.setSelected(rating != null && rating == 0);
    }
}
