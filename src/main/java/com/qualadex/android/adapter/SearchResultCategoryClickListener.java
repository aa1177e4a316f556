/*
 * Captures a category item holder, the category's name and its info, and on click passes them with
 * the view to the category holder type's static handleClick.
 */
package com.qualadex.android.adapter;

import android.view.View;

import com.qualadex.android.model.CategoryInfo;

public final class SearchResultCategoryClickListener implements View.OnClickListener {
    public final SearchResultsFragmentAdapter.CategoryItemHolder holder;
    /**
     * The name is passed as given, apart from category; nothing here ties the two together.
     */
    public final String categoryName;
    public final CategoryInfo category;

    public SearchResultCategoryClickListener(SearchResultsFragmentAdapter.CategoryItemHolder holder, String categoryName, CategoryInfo category) {
        this.holder = holder;
        this.categoryName = categoryName;
        this.category = category;
    }

    @Override
    public void onClick(View v) {
        SearchResultsFragmentAdapter.CategoryItemHolder.handleClick(holder, categoryName, category, v);
    }
}
