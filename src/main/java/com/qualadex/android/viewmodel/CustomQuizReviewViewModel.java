/*
 * Loads the flashcards of the user quiz named by the navigation item passed to setArguments and
 * sums them up for a single category: how many were answered correctly, how many were not, the
 * total seconds spent, and the longest streak from the stored category state. setArguments must
 * run before doWork, because doWork reads the stored item's resource id and name.
 */
package com.qualadex.android.viewmodel;

import android.content.Context;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.model.CategoryInfo;
import com.qualadex.android.model.CategoryInfoHolder;
import com.qualadex.android.model.CategoryState;
import com.qualadex.android.model.FlashcardAsset;
import com.qualadex.android.model.NavigationItemAsset;

import java.util.ArrayList;

public class CustomQuizReviewViewModel extends BaseViewModel<CustomQuizReviewViewModel.Data> {

    private NavigationItemAsset mNavigationItemAsset;

    @Override
    public Data doWork(Context appContext) {
        Debug.v();

        Data data = new Data();

        // Flashcard assets/Category info
        ArrayList<FlashcardAsset> flashcardAssets = AssetHelper.loadUserQuizFlashcards(appContext, mNavigationItemAsset.getResourceId());
        data.flashcardAssets = flashcardAssets;
        int allCorrectTotal = 0;
        int allTime = 0;
        for (FlashcardAsset f : flashcardAssets) {
            // getCorrect can return null; a null answer is not counted as correct, so it ends up
            // in the incorrect total below.
            if (f.getCorrect() != null && f.getCorrect()) {
                allCorrectTotal++;
            }
            allTime = allTime + f.getTimeInSeconds();
        }

        // Get state to load streak
        CategoryState categoryState = AssetHelper.loadCategoryState(appContext, mNavigationItemAsset.getResourceId());

        // Group that we're populating
        CategoryInfo category = new CategoryInfo();
        category.setName(mNavigationItemAsset.getName());
        // When no category state is stored, the streak is reported as 0.
        category.longestStreak = categoryState != null ? categoryState.getLongestStreak() : 0;
        data.categoryInfoHolder.categoryInfoList.add(category);

        // Util variables
        data.categoryInfoHolder.allCorrectTotal = allCorrectTotal;
        // Incorrect means every card not counted as correct, including unanswered ones; for
        // example, 10 cards with 7 correct gives 3.
        data.categoryInfoHolder.allIncorrectTotal = data.flashcardAssets.size() - allCorrectTotal;
        data.categoryInfoHolder.allTime = allTime;

        return data;
    }

    public void setArguments(NavigationItemAsset navigationItemAsset) {
        Debug.v("navigation item: %s", navigationItemAsset);

        mNavigationItemAsset = navigationItemAsset;
    }

    public static class Data {
        public CategoryInfoHolder categoryInfoHolder = new CategoryInfoHolder();
        public ArrayList<FlashcardAsset> flashcardAssets = new ArrayList<>();
    }
}
