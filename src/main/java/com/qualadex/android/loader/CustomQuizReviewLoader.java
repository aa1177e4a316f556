/*
 * Produces the review summary for a finished custom quiz. It loads the user quiz and its
 * flashcards by the navigation item's id, then counts correct answers and sums answer time from
 * each flashcard's state. It also reads the longest streak from the quiz category's state. It
 * returns the flashcards together with a holder that contains one CategoryInfo named after the
 * navigation item plus the totals.
 */
package com.qualadex.android.loader;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.loader.content.AsyncTaskLoader;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.model.CategoryInfo;
import com.qualadex.android.model.CategoryInfoHolder;
import com.qualadex.android.model.CategoryState;
import com.qualadex.android.model.FlashcardAsset;
import com.qualadex.android.model.FlashcardState;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.UserQuizAsset;

import java.util.ArrayList;

public class CustomQuizReviewLoader extends AsyncTaskLoader<CustomQuizReviewLoader.LoaderData> {

    private LoaderData mLoaderData;
    private NavigationItemAsset mNavigationItemAsset;

    /**
     * An inner (non-static) class whose fields start as an empty holder and an empty list, so
     * callers receive non-null fields even when the quiz is not found.
     */
    public class LoaderData {
        public CategoryInfoHolder categoryInfoHolder = new CategoryInfoHolder();
        public ArrayList<FlashcardAsset> flashcardAssets = new ArrayList<>();
    }

    public CustomQuizReviewLoader(@NonNull Context context, @NonNull NavigationItemAsset navigationItemAsset) {
        super(context);

        Debug.v("navigationItemAsset: %s", navigationItemAsset);

        mNavigationItemAsset = navigationItemAsset;
    }

    @Override
    protected void onStartLoading() {
        if (mLoaderData == null) {
            forceLoad();
        }
    }

    @Override
    public LoaderData loadInBackground() {
        Debug.v();

        Context context = getContext();
        UserQuizAsset userQuizAsset;

        // The field is assigned before loading, so onStartLoading will not force another load
        // later, even if the quiz lookup fails.
        mLoaderData = new LoaderData();

        // Load the flashcards for the quiz definition.
        userQuizAsset = AssetHelper.loadUserQuizWithFlashcards(context, mNavigationItemAsset.getId(), true);

        if (userQuizAsset != null) {
            int countCorrect = 0;
            int totalTimeInSeconds = 0;
            CategoryState categoryState;

            // Aggregate the correct/incorrect state of the total quiz.
            for (FlashcardAsset flashcardAsset : userQuizAsset.getFlashcardAssets()) {
                FlashcardState flashcardState = flashcardAsset.getFlashcardState();

                if (flashcardState != null) {
                    // A null correctness flag is not counted as correct.
                    if ((flashcardState.getCorrect() != null) && flashcardState.getCorrect()) {
                        countCorrect++;
                    }

                    // Time is summed only from flashcards that have a state; flashcards without a
                    // state add nothing.
                    totalTimeInSeconds += flashcardState.getTimeInSeconds();
                }
            }

            mLoaderData.flashcardAssets = userQuizAsset.getFlashcardAssets();

            // Load the category state to be able to use the longest streak.
            categoryState = AssetHelper.loadCategoryState(context.getContentResolver(), userQuizAsset.getCategoryId());

            // Create a new CategoryInfo object to show in this screen.
            CategoryInfo categoryInfo = new CategoryInfo();

            categoryInfo.setName(mNavigationItemAsset.getName());
            // Falls back to 0 when the category has no stored state.
            categoryInfo.longestStreak = (categoryState != null) ? categoryState.getLongestStreak() : 0;

            mLoaderData.categoryInfoHolder.categoryInfoList.add(categoryInfo);

            mLoaderData.categoryInfoHolder.allCorrectTotal = countCorrect;
            // The incorrect count is everything that is not counted as correct, including
            // unanswered cards and cards without a state. For example, 10 flashcards with 7
            // correct give 3 incorrect.
            mLoaderData.categoryInfoHolder.allIncorrectTotal = mLoaderData.flashcardAssets.size() - countCorrect;
            mLoaderData.categoryInfoHolder.allTime = totalTimeInSeconds;
        }

        // If the quiz was not found, this is the LoaderData with its empty defaults.
        return mLoaderData;
    }
}
