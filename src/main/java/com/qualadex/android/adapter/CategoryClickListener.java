package com.qualadex.android.adapter;

import android.view.View;

import com.qualadex.android.model.CategoryInfo;

/**
 * This class handles clicks on category items of the CategoriesItemAdapter.
 */
public final class CategoryClickListener implements View.OnClickListener {

    public final CategoriesItemAdapter adapter;
    /**
     * Fixed at construction. A click reports this category even if the item is rebound, unless a
     * new listener is set.
     */
    public final CategoryInfo category;

    /**
     * Pass in the adapter and asset this click listener requires to do its logic.
     * @param adapter The adapter this listener belongs to.
     * @param category The category associated with the clicked item.
     */
    public CategoryClickListener(CategoriesItemAdapter adapter,
                                 CategoryInfo category) {
        this.adapter = adapter;
        this.category = category;
    }

    /**
     * No check on the category is made here. Every click goes straight to onCategoryLockClick.
     */
    @Override
    public void onClick(View v) {
        CategoriesItemAdapter.onCategoryLockClick(adapter, category, v);
    }
}
