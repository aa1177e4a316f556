/*
 * Sends a click on a search-result item to the item holder type's static handleClick, passing the
 * holder captured at construction and the clicked view.
 */
package com.qualadex.android.adapter;

import android.view.View;

public final class ItemHolderClickListener implements View.OnClickListener {
    public final SearchResultsFragmentAdapter.ItemHolder holder;

    public ItemHolderClickListener(SearchResultsFragmentAdapter.ItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        SearchResultsFragmentAdapter.ItemHolder.handleClick(holder, v);
    }
}
