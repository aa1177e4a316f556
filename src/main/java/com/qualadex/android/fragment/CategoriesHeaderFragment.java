package com.qualadex.android.fragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualadex.android.Debug;
import com.qualadex.android.adapter.CategoriesHeaderAdapter;
import com.qualadex.android.adapter.CategoriesItemAdapter;
import com.qualadex.android.model.FilterState;
import com.qualadex.android.model.NavigationItemAsset;

/**
 * The categories of a question type (flashcards, terms, quizzes, scenarios), listed under the
 * answer filter the user picked; a subcategory opens with the same filter.
 */
public class CategoriesHeaderFragment extends CategoriesFragment {

    private static final String KEY_ONBOARDING_FLOW = "key_onboarding_flow";

    public static CategoriesHeaderFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset) {
        return newInstance(navigationItemAsset, null, navigationItemAsset.getName(), false);
    }

    /**
     * @param filterState The filter to start with, or null for none.
     */
    public static CategoriesHeaderFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset,
                                                       @Nullable FilterState filterState,
                                                       @Nullable String title,
                                                       boolean displayParentCategory) {
        Debug.v();
        CategoriesHeaderFragment fragment = new CategoriesHeaderFragment();
        setupInstance(navigationItemAsset, fragment, filterState, title, displayParentCategory);
        return fragment;
    }

    /**
     * @return The list with the filter header (its counts, the filters and Quick Start) above the
     * categories.
     */
    @Override
    protected CategoriesItemAdapter setupAdapter() {
        return new CategoriesHeaderAdapter(mContext, mFragmentManager, mNavigationItemAsset, mFilterState, false);
    }

    /**
     * The category tour is over: the item no longer counts as onboarding, and the list is shown
     * again.
     */
    static void onTourDismissed(@NonNull CategoriesHeaderFragment fragment) {
        Debug.v();
        fragment.mNavigationItemAsset.getExtraBundle().remove(KEY_ONBOARDING_FLOW);
        fragment.updateView(0);
    }
}
