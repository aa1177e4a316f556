/*
 * Shows a short list of flashcard category progress rows, at most three, inside a performance
 * widget that can be locked. onCreateLoader maps loader id 100 to a CategoriesLoader and passes
 * other ids to the superclass. onViewCreated builds the list and wires the click targets to
 * listeners from createClickListenerProgress or createClickListenerUpgrade. It then calls
 * renderData with whatever data was kept from an earlier load. renderData stores each new
 * CategoryInfoHolder and pushes its category list into the ProgressAdapter.
 */
package com.qualadex.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.adapter.ProgressAdapter;
import com.qualadex.android.loader.CategoriesLoader;
import com.qualadex.android.model.CategoryInfoHolder;
import com.qualadex.android.model.DashboardWidgetAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.ui.RecyclerViewListDivider;

public class WidgetPerformanceCategory extends WidgetPerformanceBase {

    // Reference to the widget fixed values
    private static final int LIST_LIMIT = 3;

    // Member variables
    private ProgressAdapter mProgressAdapter;
    private RecyclerView mRecyclerViewProgressCategory;
    /**
     * Last loaded data, kept so a recreated view can be filled again without waiting for a new
     * load; it stays null until the first load.
     */
    private CategoryInfoHolder mCategoryInfoHolder;

    // --------------------------------------------------
    // Factory methods
    // --------------------------------------------------

    public static WidgetPerformanceCategory newInstance(@NonNull NavigationItemAsset navigationItemAsset,
                                                        @NonNull DashboardWidgetAsset dashboardWidgetAsset) {
        Debug.v("dashboardWidgetAsset: %s", dashboardWidgetAsset);
        WidgetPerformanceCategory fragment = new WidgetPerformanceCategory();
        setArguments(fragment, navigationItemAsset, dashboardWidgetAsset);
        return fragment;
    }

    // --------------------------------------------------
    // Fragment Life Cycle Methods
    // --------------------------------------------------

    @NonNull
    @Override
    public Loader<?> onCreateLoader(final int id, Bundle args) {
        Debug.v("id: %d", id);
        switch (id) {
            case 100: {
                // Built from createNavigationItem() and fixed arguments: null for the third, false
                // for the fourth, and the three flashcard names as given. The incoming args Bundle
                // is not used for this id.
                return new CategoriesLoader(
                        mContext,
                        createNavigationItem(),
                        null,
                        false,
                        "flashcard_categories",
                        "flashcards",
                        "flashcard_quickstart"
                );
            }
            default: {
                return super.onCreateLoader(id, args);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Debug.v();

        // Reference to the main view
        mView = inflater.inflate(R.layout.fragment_widget_performance_category, container, false);

        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Debug.v();

        // Show the view all text
        View viewAllTextView = mView.findViewById(R.id.view_all);
        viewAllTextView.setVisibility(View.VISIBLE);

        // Reference to the RecyclerView
        mRecyclerViewProgressCategory = mView.findViewById(R.id.recycler_view_progress_category);

        // Create the adapter
        mProgressAdapter = new ProgressAdapter(mContext, mNavigationItemAsset, mFragmentManager);

        // Initialize RecyclerView attributes
        mRecyclerViewProgressCategory.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerViewProgressCategory.addItemDecoration(new RecyclerViewListDivider(mContext));
        // With nested scrolling off, this short list does not take part in its parent's nested
        // scrolling.
        mRecyclerViewProgressCategory.setNestedScrollingEnabled(false);
        mRecyclerViewProgressCategory.setAdapter(mProgressAdapter);

        // Open the progress view, or the upgrade screen when locked
        View widgetClickView = mView.findViewById(R.id.widget_click);
        // When progress is locked, the whole widget opens the upgrade screen; otherwise it uses
        // the progress listener. The view-all button below always gets the progress listener,
        // whether or not progress is locked.
        widgetClickView.setOnClickListener(isProgressLocked() ? createClickListenerUpgrade() : createClickListenerProgress());

        // Add a click listener to the view all button
        Button viewAllButton = mView.findViewById(R.id.view_all_button);
        viewAllButton.setOnClickListener(createClickListenerProgress());

        // Show the lock overlay over locked items
        if (isProgressLocked()) {
            // The overlay is only ever made visible here; in every other case it keeps the state
            // declared in the layout.
            ViewGroup lockOverlay = mView.findViewById(R.id.lock_overlay);
            lockOverlay.setVisibility(View.VISIBLE);
        }

        // Render the loaded data
        renderData(mCategoryInfoHolder);
    }

    /**
     * Takes the loader result as Object; a null result leaves both the stored holder and the list
     * untouched. A non-null result uses mProgressAdapter, which exists only once onViewCreated has
     * run.
     */
    @Override
    void renderData(Object data) {
        Debug.v();

        // Update the completed view with the loaded data
        if (data != null) {
            mCategoryInfoHolder = (CategoryInfoHolder) data;
            // The full category list is passed along with LIST_LIMIT (3) as the row limit.
            mProgressAdapter.updateData(mCategoryInfoHolder.categoryInfoList, LIST_LIMIT);
        }
    }
}
