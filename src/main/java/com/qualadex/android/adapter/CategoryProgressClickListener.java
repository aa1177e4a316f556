package com.qualadex.android.adapter;

import android.view.View;

import com.qualadex.android.model.CategoryInfo;

/**
 * This class handles clicks in a ProgressAdapter.CategoryHolder.
 */
public final class CategoryProgressClickListener implements View.OnClickListener {

    public final ProgressAdapter.CategoryHolder holder;
    /**
     * Fixed at construction. A click reports this category even if the holder later shows another,
     * unless a new listener is set.
     */
    public final CategoryInfo category;

    /**
     * Pass in the holder and categoryInfo this class needs to do its logic on the click event.
     * @param holder The holder that was clicked.
     * @param category The category shown by the holder.
     */
    public CategoryProgressClickListener(ProgressAdapter.CategoryHolder holder,
                                         CategoryInfo category) {
        this.holder = holder;
        this.category = category;
    }

    /**
     * Forwards the stored holder and category to handleCategoryClick.
     */
    @Override
    public void onClick(View v) {
        // Pass this new event to the actual click handler:
        ProgressAdapter.CategoryHolder.handleCategoryClick(holder, category, v);
    }
}
