/*
 * Builds what the resume views show, from stored state. The latest category state picks the
 * category, and its flashcards give the total and how many have a state. The navigation item takes
 * its extras from the first flashcard_categories item of the category's type and then points at
 * the category. Purchase data decides the lock. The two methods share no state;
 * startFlashcardCategories changes the item it is given before handing it, with the flashcards, to
 * FragmentFactory.
 */
package com.qualadex.android.appwidget;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.PurchaseOrderHelper;
import com.qualadex.android.model.CategoryAsset;
import com.qualadex.android.model.CategoryState;
import com.qualadex.android.model.FlashcardAsset;
import com.qualadex.android.model.FlashcardStatus;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.ProgressMeterData;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * What "resume" offers (the dashboard widget and the home-screen app widget): the flashcard
 * category the user last studied, how far they got and whether it is theirs; and the start of
 * that category's flashcards.
 */
public final class AppWidgetResumeHelper {

    private AppWidgetResumeHelper() {
    }

    /**
     * The category to resume; empty (no category) when the user has studied none.
     */
    public static class ResumeData {
        /**
         * Null for the empty result, which returns before anything else is set, so the item stays
         * null, both counts stay 0 and locked stays false.
         */
        @Nullable
        public CategoryAsset categoryAsset;
        @Nullable
        public NavigationItemAsset navigationItemAsset;
        /**
         * Counts flashcards for which AssetHelper.flashcardHasState returns true with a last
         * argument of 0; each flashcard adds at most one, so this never exceeds total.
         */
        public int answered;
        public int total;
        /**
         * True when purchase data has no id set or the set lacks this category's id.
         */
        public boolean locked;
    }

    @NonNull
    public static ResumeData getResumeData(@NonNull Context context) {
        ResumeData resumeData = new ResumeData();

        // No stored state and a state whose category fails to load both end in the empty result.
        CategoryState categoryState = AssetHelper.loadLatestCategoryState(context);
        CategoryAsset categoryAsset = categoryState == null ? null
                : AssetHelper.loadCategory(context, categoryState.getCategoryId(), false, false);

        Debug.v("categoryState: %s, categoryAsset: %s", categoryState, categoryAsset);

        if (categoryAsset == null) {
            return resumeData;
        }
        resumeData.categoryAsset = categoryAsset;

        ArrayList<FlashcardAsset> flashcardAssets = AssetHelper.loadFlashcards(context, categoryAsset.getId(), false);
        resumeData.total = flashcardAssets.size();
        for (FlashcardAsset flashcardAsset : flashcardAssets) {
            if (AssetHelper.flashcardHasState(context, flashcardAsset.getId(), categoryAsset.getId(), 0)) {
                resumeData.answered++;
            }
        }

        // The category's own flashcard item, under its type's item when there is one.
        NavigationItemAsset navigationItemAsset = new NavigationItemAsset();
        // Only the first type item is used, since the loop breaks after one; with no items the new
        // item keeps its own extras.
        for (NavigationItemAsset typeItem : AssetHelper.loadNavigationItems(context, "flashcard_categories", categoryAsset.getCategoryTypeId())) {
            navigationItemAsset.getExtraBundle().putAll(typeItem.getExtraBundle());
            break;
        }
        // The same name, destination and resource id that startFlashcardCategories writes, set
        // after the extras are copied.
        navigationItemAsset.setName(categoryAsset.getName());
        navigationItemAsset.setNavigationDestination("flashcard_category");
        navigationItemAsset.setResourceId(categoryAsset.getId());
        resumeData.navigationItemAsset = navigationItemAsset;

        HashSet<Integer> purchasedCategoryIds = PurchaseOrderHelper.getInstance(context).getPurchaseData().purchasedCategoryIds;
        // For example, purchased ids {3, 7} and category 7 give unlocked, category 5 gives locked,
        // and a null set locks every category.
        resumeData.locked = purchasedCategoryIds == null || !purchasedCategoryIds.contains(categoryAsset.getId());

        return resumeData;
    }

    /**
     * Opens the flashcards of the category, its progress meter counting them all as unanswered.
     */
    public static void startFlashcardCategories(@NonNull Activity activity, @NonNull NavigationItemAsset navigationItemAsset,
                                                @NonNull CategoryAsset categoryAsset, @NonNull ArrayList<FlashcardAsset> flashcardAssets) {
        Debug.v("categoryAsset: %s, flashcards: %d", categoryAsset, flashcardAssets.size());

        // Overwrites whatever name, destination and id the caller's item held; the caller's own
        // object is changed.
        navigationItemAsset.setName(categoryAsset.getName());
        navigationItemAsset.setNavigationDestination("flashcard_category");
        navigationItemAsset.setResourceId(categoryAsset.getId());

        ProgressMeterData progressMeterData = new ProgressMeterData(activity, flashcardAssets.size(), 0, 0, 0, false,
                FlashcardStatus.getInstance(activity).unanswered);

        FragmentFactory.setFragment(activity, navigationItemAsset, flashcardAssets, progressMeterData);
    }
}
