/*
 * Loads the flashcards for a navigation item and keeps the list after the first load. A quiz
 * grouping destination loads flashcards by grouping id. Any other destination loads them by
 * resource id through the three-argument call. Later starts hand back the kept list without
 * querying again.
 */
package com.qualadex.android.loader;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.loader.content.AsyncTaskLoader;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.model.FlashcardAsset;
import com.qualadex.android.model.NavigationDestination;
import com.qualadex.android.model.NavigationItemAsset;

import java.util.ArrayList;

/**
 * Loads the flashcards of a reviewed quiz with the user's states: those of the quiz grouping
 * (resourceId) for a grouping review, else those of the category (resourceId). The result is
 * cached.
 */
public class FlashcardAssetsLoader extends AsyncTaskLoader<ArrayList<FlashcardAsset>> {

    private final NavigationItemAsset mNavigationItemAsset;
    /**
     * Cache filled by loadInBackground and returned by onStartLoading, so a loader reused after a
     * restart skips the query.
     */
    private ArrayList<FlashcardAsset> mFlashcardAssets;

    public FlashcardAssetsLoader(@NonNull Context context, @NonNull NavigationItemAsset navigationItemAsset) {
        super(context);

        mNavigationItemAsset = navigationItemAsset;

        Debug.v("navigationItemAsset: %s", navigationItemAsset);
    }

    @Override
    protected void onStartLoading() {
        // Only the first start loads; once the list is set, the stored list is delivered directly.
        if (mFlashcardAssets == null) {
            forceLoad();
        } else {
            deliverResult(mFlashcardAssets);
        }
    }

    @Override
    public ArrayList<FlashcardAsset> loadInBackground() {
        Context context = getContext();
        int resourceId = mNavigationItemAsset.getResourceId();

        // The same resourceId means a grouping id for quiz groupings and the other lookup's id
        // otherwise.
        mFlashcardAssets = NavigationDestination.isQuizGrouping(mNavigationItemAsset.getNavigationDestination())
                ? AssetHelper.loadFlashcardsForGroupingId(context, resourceId)
                : AssetHelper.loadFlashcards(context, resourceId, false);

        Debug.v("flashcards: %d", mFlashcardAssets.size());

        return mFlashcardAssets;
    }
}
