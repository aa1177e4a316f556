package com.qualadex.android.adapter;

import android.view.View;

import com.qualadex.android.model.CategoryInfo;

/**
 * This class handles clicks in a CategoriesItemAdapter.CategoryItemHolder.
 */
public final class CategoryItemClickListener implements View.OnClickListener {

    public final CategoriesItemAdapter.CategoryItemHolder holder;
    /**
     * Fixed at construction. A click reports this category even if the holder later shows another,
     * unless a new listener is set.
     */
    public final CategoryInfo category;

    /**
     * Pass in the holder and category that this class should use on the click event.
     * @param holder The holder that was clicked.
     * @param category The category shown by the holder.
     */
    public CategoryItemClickListener(CategoriesItemAdapter.CategoryItemHolder holder,
                                     CategoryInfo category) {
        this.holder = holder;
        this.category = category;
    }

    /**
     * Forwards the stored holder and category to CategoryItemHolder.onItemClick.
     */
    @Override
    public void onClick(View v) {
        // Pass this new event to the actual click handler:
        CategoriesItemAdapter.CategoryItemHolder.onItemClick(holder, category, v);
    }
}
