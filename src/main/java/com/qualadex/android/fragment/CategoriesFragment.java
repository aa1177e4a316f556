/*
 * Lists categories in a vertical RecyclerView for the navigation item's destination, filling the
 * adapter with results from a CategoriesLoader. The arguments carry the navigation item, a filter
 * state, a screen title and a flag passed to the loader. The filter state also survives recreation
 * through the saved instance state. The adapter is built in onCreate before any view exists and
 * attached in onViewCreated. It receives the latest CategoryInfoHolder in updateView, which both a
 * finished load and every resume call, while each onStart discards the categories loader and
 * starts it afresh.
 */
package com.qualadex.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.TodoListHelper;
import com.qualadex.android.adapter.CategoriesItemAdapter;
import com.qualadex.android.loader.CategoriesLoader;
import com.qualadex.android.model.CategoryInfoHolder;
import com.qualadex.android.model.FilterState;
import com.qualadex.android.model.NavigationDestination;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.ui.RecyclerViewListDivider;

/**
 * A fragment screen for viewing categories.
 */
public class CategoriesFragment extends BaseFragment {
    // region Member Variables

    private final static String ARGS_DISPLAY_PARENT_CATEGORY = "args_display_parent_category";
    private final static String ARGS_CATEGORY_TITLE = "args_category_title";
    private final static String ARGS_FILTER_STATE = "args_filter_state";

    /**
     * Loader id for categories. onCreateLoader and onLoadFinished hand any other id to the base
     * class.
     */
    private final static int LOADER_CATEGORIES = 100;

    RecyclerView mRecyclerView;
    LinearLayoutManager mLinearLayoutManager;
    /**
     * Starts as an empty holder, so the updateView call in onResume has something to give the
     * adapter before the first load finishes.
     */
    CategoryInfoHolder mCategoryInfoHolder = new CategoryInfoHolder();
    CategoriesItemAdapter mAdapter;
    FilterState mFilterState;
    /**
     * Screen title. It stays null until onResume fills in the destination-based default, which is
     * then kept.
     */
    String mTitle;
    boolean mDisplayParentCategory;

    // endregion Member Variables

    // region Setup

    public static CategoriesFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset) {
        // Uses the navigation item's own name as the title, with no filter and without the parent
        // category display.
        return newInstance(navigationItemAsset, navigationItemAsset.getName(), false);
    }

    public static CategoriesFragment newInstance(
            @NonNull NavigationItemAsset navigationItemAsset,
            @NonNull String title,
            boolean displayParentCategory) {
        Debug.v();
        CategoriesFragment fragment = new CategoriesFragment();
        setupInstance(navigationItemAsset, fragment, null, title, displayParentCategory);
        return fragment;
    }

    /**
     * Fills the arguments of an already created instance, including one of a subclass. A null
     * filter state is stored as is and replaced by a default in onCreate.
     */
    static void setupInstance(@NonNull NavigationItemAsset navigationItemAsset,
                              @NonNull CategoriesFragment fragment,
                              @Nullable FilterState filterState,
                              @NonNull String title,
                              boolean displayParentCategory) {
        Debug.v();
        Bundle args = new Bundle();
        args.putParcelable("key_navigation_item_asset", navigationItemAsset);
        args.putParcelable(ARGS_FILTER_STATE, filterState);
        args.putString(ARGS_CATEGORY_TITLE, title);
        args.putBoolean(ARGS_DISPLAY_PARENT_CATEGORY, displayParentCategory);
        fragment.setArguments(args);
    }

    // endregion Setup

    // region Overrides

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Debug.v();
        Bundle bundle = getArguments();
        if (bundle != null) {
            Debug.v("bundle");
            // Arguments are read first. A saved state then overrides the filter state, so the
            // value saved before recreation wins.
            mFilterState = bundle.getParcelable(ARGS_FILTER_STATE);
            mTitle = bundle.getString(ARGS_CATEGORY_TITLE);
            mDisplayParentCategory = bundle.getBoolean(ARGS_DISPLAY_PARENT_CATEGORY);
        }
        if (savedInstanceState != null) {
            Debug.v("savedInstanceState");
            // A saved state without this key yields null here, which the default below replaces.
            mFilterState = savedInstanceState.getParcelable(ARGS_FILTER_STATE);
        }
        if (mFilterState == null) {
            // No filter state given, assume no filter.
            mFilterState = new FilterState(mContext);
        }
        // Built before onViewCreated attaches it, and it captures the filter state resolved above.
        mAdapter = setupAdapter();

        // Update to do list items.
        TodoListHelper.updateTodoListItemStatesForTodoItemType(mContext, "view_asset_type",
                mNavigationItemAsset.getNavigationDestination(), mNavigationItemAsset.getResourceId());
    }

    @NonNull
    @Override
    public Loader<?> onCreateLoader(int id, Bundle args) {
        Debug.v();
        switch (id) {
            case LOADER_CATEGORIES:
                // The flag from the arguments is passed to the loader unchanged.
                return new CategoriesLoader(mContext, mNavigationItemAsset, mDisplayParentCategory);
            default:
                return super.onCreateLoader(id, args);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_categories, container, false);
        return mView;
    }

    @Override
    public void onLoadFinished(@NonNull Loader loader, Object object) {
        Debug.v();
        switch (loader.getId()) {
            case LOADER_CATEGORIES:
                // A result that is not a CategoryInfoHolder, including null, is ignored, and the
                // previous holder is kept.
                if (object instanceof CategoryInfoHolder) {
                    mCategoryInfoHolder = (CategoryInfoHolder) object;
                    updateView(loader.getId());
                }
                break;
            default:
                super.onLoadFinished(loader, object);
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Debug.v();
    }

    @Override
    public void onResume() {
        super.onResume();
        Debug.v();
        // Set the toolbar title.
        if (mTitle == null) {
            // Computed on the first resume and cached in mTitle, so later resumes reuse it.
            mTitle = getDefaultScreenTitle();
        }
        setToolbarTitle(mTitle);
        // Pushes the current holder on every resume, even before a new load result arrives.
        updateView(LOADER_CATEGORIES);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        Debug.v();
        // Save onto Bundle so Fragment can be restored (e.g. Rotation changes).
        outState.putParcelable(ARGS_FILTER_STATE, mFilterState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Destroying before restarting drops the old loader, so each start reloads the categories
        // instead of reusing the last result.
        mLoaderManager.destroyLoader(LOADER_CATEGORIES);
        mLoaderManager.restartLoader(LOADER_CATEGORIES, null, CategoriesFragment.this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        // Configure linear layout manager and recycler view.
        mLinearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView = view.findViewById(R.id.category_list);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.addItemDecoration(new RecyclerViewListDivider(mContext));
        // The adapter from onCreate is reused, so a recreated view gets the same adapter instance.
        mRecyclerView.setAdapter(mAdapter);
    }

    // endregion Overrides

    // region Helpers

    private String getDefaultScreenTitle() {
        // The first matching check wins, and quiz and user quiz share one title. Example: a
        // flashcard destination yields practice_questions, and an unrecognized one yields
        // empty_value.
        String navigationDestination = mNavigationItemAsset.getNavigationDestination();

        int titleResourceId;
        if (NavigationDestination.isFlashcard(navigationDestination)) {
            titleResourceId = R.string.practice_questions;
        }
        else if (NavigationDestination.isTerminology(navigationDestination)) {
            titleResourceId = R.string.terminology;
        }
        else if (NavigationDestination.isQuiz(navigationDestination)
                || NavigationDestination.isUserQuiz(navigationDestination)) {
            titleResourceId = R.string.quizzes;
        }
        else if (NavigationDestination.isScenario(navigationDestination)) {
            titleResourceId = R.string.scenarios;
        }
        else if (NavigationDestination.isLearningModule(navigationDestination)) {
            titleResourceId = R.string.learning_modules;
        }
        else {
            titleResourceId = R.string.empty_value;
        }

        return mContext.getString(titleResourceId);
    }

    // endregion Helpers

    // region BaseFragment

    @Override
    public void updateView(int loaderId) {
        Debug.v();
        // Be sure the activity has not ended.
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (mAdapter != null) {
                // Always update the category info in case it changed.
                mAdapter.setCategoryInfo(mCategoryInfoHolder);
            }
        }
    }

    // endregion BaseFragment

    // region Adapters

    protected CategoriesItemAdapter setupAdapter() {
        // Protected so a subclass can supply another adapter. It reads mFilterState, so it must
        // run after the filter state is resolved.
        return new CategoriesItemAdapter(mContext, mFragmentManager, mNavigationItemAsset, mFilterState);
    }

    // endregion Adapters

}
