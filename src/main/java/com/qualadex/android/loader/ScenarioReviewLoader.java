/*
 * Runs a background search for a scenario and keeps what it finds in mTopicAsset, which
 * onStartLoading hands back on later starts instead of searching again; while nothing has been
 * found, each start searches anew.
 */
package com.qualadex.android.loader;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.loader.content.AsyncTaskLoader;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.model.FlashcardAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.TopicAsset;

/**
 * Loads the scenario of a reviewed scenario quiz: the scenario box of the first flashcard of the
 * scenario's category (resourceId) that has one, or null.
 */
public class ScenarioReviewLoader extends AsyncTaskLoader<TopicAsset> {

    private final NavigationItemAsset mNavigationItemAsset;
    private TopicAsset mTopicAsset;

    public ScenarioReviewLoader(@NonNull Context context, @NonNull NavigationItemAsset navigationItemAsset) {
        super(context);

        mNavigationItemAsset = navigationItemAsset;

        Debug.v("navigationItemAsset: %s", navigationItemAsset);
    }

    @Override
    protected void onStartLoading() {
        // A null field means no scenario was found yet, so a start after an empty search loads
        // again.
        if (mTopicAsset == null) {
            forceLoad();
        } else {
            deliverResult(mTopicAsset);
        }
    }

    @Override
    public TopicAsset loadInBackground() {
        for (FlashcardAsset flashcardAsset : AssetHelper.loadFlashcards(getContext(), mNavigationItemAsset.getResourceId(), false)) {
            if (flashcardAsset.getScenarioBox() != null) {
                // Stored in the field as well as returned, so onStartLoading can redeliver it; the
                // break keeps the first match in the order loaded.
                mTopicAsset = flashcardAsset.getScenarioBox();
                break;
            }
        }

        Debug.v("topicAsset: %s", mTopicAsset);

        return mTopicAsset;
    }
}
