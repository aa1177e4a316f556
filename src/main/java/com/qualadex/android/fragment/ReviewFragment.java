/*
 * Base for review screens that list reviewed flashcards. onCreate builds the ReviewAdapter and,
 * based on the navigation item's destination, starts one to three loaders. onCreateLoader maps
 * each loader id to its loader class, and onLoadFinished stores the result in the shared fields
 * and calls updateView with that id. Subclasses extend updateView, which is marked @CallSuper so
 * this version still updates the adapter. Leaving the screen logs a quiz-review analytics event.
 */
package com.qualadex.android.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.adapter.ReviewAdapter;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.loader.CategoriesLoader;
import com.qualadex.android.loader.CustomQuizReviewLoader;
import com.qualadex.android.loader.FlashcardAssetsLoader;
import com.qualadex.android.loader.ScenarioReviewLoader;
import com.qualadex.android.model.CategoryInfoHolder;
import com.qualadex.android.model.FlashcardAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.TopicAsset;
import com.qualadex.android.ui.RecyclerViewListDivider;

import java.util.ArrayList;
import java.util.HashMap;

abstract class ReviewFragment extends BaseFragment {
    /**
     * Loader ids are passed back in onLoadFinished and updateView to tell the results apart, so
     * each must differ from any other id used with the same loader manager.
     */
    public static final int LOADER_CATEGORY = 101;
    public static final int LOADER_FLASHCARDS = 102;
    public static final int LOADER_CUSTOM_QUIZ_REVIEW = 103;
    public static final int LOADER_SCENARIO_REVIEW = 104;

    protected ReviewAdapter mAdapter;
    protected CategoryInfoHolder mCategoryInfoHolder;
    protected ArrayList<FlashcardAsset> mFlashcards;
    protected RecyclerView mRecyclerView;
    protected TopicAsset mTopicAsset;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Debug.v();

        // The adapter is built before any loader starts, so a result delivered later finds it in
        // place.
        mAdapter = new ReviewAdapter(mContext, mNavigationItemAsset);
        String navigationDestination = mNavigationItemAsset.getNavigationDestination();
        // The destination must not be null, since a switch on a null String throws
        // NullPointerException. A destination not listed here starts no loaders, so the screen
        // gets no data.
        switch (navigationDestination) {
            case "internal_custom_quiz_review":
                mLoaderManager.initLoader(LOADER_CUSTOM_QUIZ_REVIEW, null, ReviewFragment.this);
                break;
            case "internal_quiz_review": {
                mLoaderManager.initLoader(LOADER_CATEGORY, null, ReviewFragment.this);
                mLoaderManager.initLoader(LOADER_FLASHCARDS, null, ReviewFragment.this);
                break;
            }
            case "internal_quiz_grouping_review":
                mLoaderManager.initLoader(LOADER_FLASHCARDS, null, ReviewFragment.this);
                break;
            case "internal_scenario_review": {
                mLoaderManager.initLoader(LOADER_CATEGORY, null, ReviewFragment.this);
                mLoaderManager.initLoader(LOADER_FLASHCARDS, null, ReviewFragment.this);
                mLoaderManager.initLoader(LOADER_SCENARIO_REVIEW, null, ReviewFragment.this);
                break;
            }
        }
    }

    @Override
    @NonNull
    public Loader<?> onCreateLoader(int loaderId, Bundle args) {
        Debug.v();

        switch (loaderId) {
            case LOADER_CATEGORY:
                /*
                 * Clone the NavigationItemAsset with the desired category ID.
                 */
                NavigationItemAsset categoryNavigationItemAsset = new NavigationItemAsset(mNavigationItemAsset);
                Bundle extras = categoryNavigationItemAsset.getExtraBundle();
                // The navigation item's resource id is passed as the category id in the extras of
                // the copy handed to CategoriesLoader.
                extras.putInt("extra_categories_category_id", mNavigationItemAsset.getResourceId());
                return new CategoriesLoader(mContext, categoryNavigationItemAsset, null, false);

            case LOADER_FLASHCARDS:
                return new FlashcardAssetsLoader(mContext, mNavigationItemAsset);

            case LOADER_CUSTOM_QUIZ_REVIEW:
                return new CustomQuizReviewLoader(mContext, mNavigationItemAsset);

            case LOADER_SCENARIO_REVIEW:
                return new ScenarioReviewLoader(mContext, mNavigationItemAsset);
        }

        // Ids not listed here fall through to BaseFragment.
        return super.onCreateLoader(loaderId, args);
    }

    @Override
    public void onDestroy() {
        HashMap<String, String> properties = new HashMap<>();
        // Grouping reviews log the event with no properties; other reviews include the resource id
        // as the quiz category id.
        if (!"internal_quiz_grouping_review".equals(mNavigationItemAsset.getNavigationDestination())) {
            properties.put(getString(R.string.property_quiz_category_id), String.valueOf(mNavigationItemAsset.getResourceId()));
        }
        Analytics.getInstance().trackEvent(R.string.event_reviewed_quiz, properties);

        super.onDestroy();
    }

    @Override
    public void onLoadFinished(@NonNull Loader loader, Object data) {
        int loaderId = loader.getId();

        Debug.v("loaderId: %d, data: %s", loaderId, data);

        // A null result is ignored, which leaves any earlier data in place and skips updateView.
        if (data == null) {
            return;
        }

        switch (loaderId) {
            case LOADER_CATEGORY:
                mCategoryInfoHolder = (CategoryInfoHolder) data;
                updateView(LOADER_CATEGORY);
                break;
            case LOADER_FLASHCARDS:
                // This is an unchecked cast: FlashcardAssetsLoader results are taken to be an
                // ArrayList of FlashcardAsset.
                mFlashcards = (ArrayList<FlashcardAsset>) data;
                updateView(LOADER_FLASHCARDS);
                break;
            case LOADER_CUSTOM_QUIZ_REVIEW:
                // One result carries both the categories and the flashcards, so both fields are
                // replaced before a single updateView call.
                CustomQuizReviewLoader.LoaderData loaderData = (CustomQuizReviewLoader.LoaderData) data;
                mCategoryInfoHolder = loaderData.categoryInfoHolder;
                mFlashcards = loaderData.flashcardAssets;
                updateView(LOADER_CUSTOM_QUIZ_REVIEW);
                break;
            case LOADER_SCENARIO_REVIEW:
                // Scenario results are only stored; neither this class's updateView nor
                // QuizReviewFragment's acts on them.
                mTopicAsset = (TopicAsset) data;
                updateView(LOADER_SCENARIO_REVIEW);
                break;
            default:
                super.onLoadFinished(loader, data);
                break;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Debug.v();

        mRecyclerView = view.findViewById(R.id.recycler_view);

        // Set up the recycler view.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        // The default LinearLayoutManager lays rows out vertically, with a divider between them.
        mRecyclerView.addItemDecoration(new RecyclerViewListDivider(mContext));

        // Attach the adapter.
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Updates the view based on loader ID.
     *
     * @param loaderId the ID of the loader
     */
    @Override
    @CallSuper
    public void updateView(int loaderId) {
        Debug.v("loaderId: %d", loaderId);
        switch (loaderId) {
            // Category results leave the list unchanged; only flashcard data is pushed to the
            // adapter.
            case LOADER_CATEGORY:
                break;
            case LOADER_FLASHCARDS:
            case LOADER_CUSTOM_QUIZ_REVIEW:
                if (mAdapter != null) {
                    mAdapter.updateFlashcards(mFlashcards);
                    // Gives accessibility services the row count, for example "List length: 12"
                    // when the adapter reports twelve items.
                    mRecyclerView.setContentDescription("List length: " + mAdapter.getItemCount());
                }
                break;
        }
    }
}
