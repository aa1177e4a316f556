/*
 * Shows the results of a finished quiz: a title, the root category label, a PerformanceStatsView
 * and, through ReviewFragment, the list of reviewed flashcards. ReviewFragment starts the loaders
 * and calls updateView as each result arrives. This class then takes the first loaded category as
 * the quiz's category, walks up to its root category for the label, and refreshes the stats view.
 * For quiz grouping reviews it titles the page with the navigation item's name, hides the longest
 * streak, and computes the correct count and average time itself from the loaded flashcards.
 */
package com.qualadex.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.model.CategoryAsset;
import com.qualadex.android.model.CategoryInfo;
import com.qualadex.android.model.FlashcardAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.ui.PerformanceStatsView;

public class QuizReviewFragment extends ReviewFragment {
    /**
     * This is the first entry of the loaded category list. It stays null until a category result
     * arrives, so the first setData call in onViewCreated may receive null.
     */
    private CategoryInfo mParentCategoryInfo;
    private PerformanceStatsView mPerformanceStatsView;
    private TextView mQuizCategory;
    private TextView mQuizTitle;

    /**
     * Recursively obtains the root category of the specified category.
     *
     * @param category the category for which to obtain the root category
     *
     * @return the root category of the specified category
     */
    private CategoryAsset getRootCategory(@NonNull CategoryAsset category) {
        // A parent id of 0 marks a top-level category. Each step loads the parent and recurses.
        // For example, if category 7 has parent 5, 5 has parent 2, and 2 has parent 0, the result
        // is category 2. If a parent fails to load, the last category that did load is returned.
        int parentId = category.getParentCategoryId();
        if (parentId != 0) {
            CategoryAsset parentCategory = AssetHelper.loadCategory(mContext.getContentResolver(),
                    parentId, false, false);
            if (parentCategory != null) {
                category = getRootCategory(parentCategory);
            }
        }

        return category;
    }

    public static QuizReviewFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset) {
        Debug.v("navigationItemAsset: %s", navigationItemAsset);
        Bundle args = new Bundle();
        args.putParcelable("key_navigation_item_asset", navigationItemAsset);

        QuizReviewFragment fragment = new QuizReviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void updateQuizTitle() {
        Debug.v();

        if (mCategoryInfoHolder == null || mCategoryInfoHolder.categoryInfoList.size() == 0) {
            return;
        }

        mParentCategoryInfo = mCategoryInfoHolder.categoryInfoList.get(0);
        if (mParentCategoryInfo != null) {
            // Hide the category label when the parent category is itself the root category.
            CategoryAsset rootCategory = getRootCategory(mParentCategoryInfo);
            // The root is detected by comparing names; a root whose name is null is never treated
            // as the current category.
            boolean isRootCategory = rootCategory.getName() != null &&
                    rootCategory.getName().equals(mParentCategoryInfo.getName());

            mQuizTitle.setText(mParentCategoryInfo.getName());
            if (isRootCategory) {
                mQuizCategory.setVisibility(View.GONE);
            } else {
                mQuizCategory.setText(rootCategory.getName());
            }
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_review_quiz, container, false);
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set in onResume, so the toolbar title is applied again each time the fragment returns to
        // the foreground.
        setToolbarTitle(getString(R.string.quiz_results));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mQuizCategory = view.findViewById(R.id.lbl_quiz_category);
        mQuizTitle = view.findViewById(R.id.lbl_quiz_title);

        mPerformanceStatsView = view.findViewById(R.id.performance_stats);
        // setData is called here and again in updateView, because category and flashcard data may
        // arrive before or after the view exists.
        mPerformanceStatsView.setData(mNavigationItemAsset, mCategoryInfoHolder, mParentCategoryInfo, false, true);

        // If reviewing quiz grouping, display the navigation item name instead of category name.
        if("internal_quiz_grouping_review".equals(mNavigationItemAsset.getNavigationDestination())) {
            mQuizTitle.setText(mNavigationItemAsset.getName());
            mPerformanceStatsView.setLongestStreakVisible(false);
            view.findViewById(R.id.lbl_longest_streak).setVisibility(View.GONE);
        }
    }

    /**
     * Updates the view based on loader ID.
     *
     * @param loaderId the ID of the loader
     */
    @Override
    public void updateView(int loaderId) {
        super.updateView(loaderId);

        Debug.v("loaderId: %d", loaderId);
        if (mAdapter == null) {
            return;
        }

        // Scenario results need nothing here beyond what the superclass does.
        switch (loaderId) {
            case LOADER_CUSTOM_QUIZ_REVIEW:
            case LOADER_FLASHCARDS:
            case LOADER_CATEGORY:
                updateQuizTitle();

                if (mPerformanceStatsView != null) {
                    mPerformanceStatsView.setData(mNavigationItemAsset, mCategoryInfoHolder, mParentCategoryInfo, false, true);
                    if ("internal_quiz_grouping_review".equals(mNavigationItemAsset.getNavigationDestination())) {
                        // Example: 3 flashcards with correctness true, false and null and times of
                        // 10, 20 and 35 seconds give a correct count of 2, since null counts as
                        // wrong. The average is 65 / 3 = 21 seconds by integer division, and an
                        // empty list yields 0 instead of dividing by zero.
                        int total = mFlashcards.size();

                        int correct = 0;
                        int totalTimeInSeconds = 0;

                        for (FlashcardAsset flashcardAsset : mFlashcards) {
                            if (Boolean.TRUE.equals(flashcardAsset.getCorrect())) {
                                correct++;
                            }

                            totalTimeInSeconds += flashcardAsset.getTimeInSeconds();
                        }

                        int averageTimeInSeconds = (total != 0) ? (totalTimeInSeconds / total) : 0;

                        mPerformanceStatsView.startPerformanceSectionAnimations(correct, total, 0,
                                averageTimeInSeconds, null);
                    }
                }

                break;
        }
    }
}
