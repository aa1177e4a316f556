package com.qualadex.android.adapter;

import android.view.View;

import com.qualadex.android.model.SavedSearch;

/**
 * This class handles clicks on items of the RecentSearchesAdapter.
 * See RecentSearchesAdapter -> RecentSearchHolder.
 */
public final class RecentSearchClickListener implements View.OnClickListener {

    public final RecentSearchesAdapter.RecentSearchHolder holder;
    /**
     * Fixed at construction. A click reports this saved search even if the holder later shows
     * another, unless a new listener is set.
     */
    public final SavedSearch search;

    /**
     * Pass in the holder and search this class needs to do its logic on the click event.
     * @param holder The holder that was clicked.
     * @param search The saved search shown by the holder.
     */
    public RecentSearchClickListener(RecentSearchesAdapter.RecentSearchHolder holder,
                                     SavedSearch search) {
        this.holder = holder;
        this.search = search;
    }

    /**
     * Forwards the stored search to the stored holder's openSearch.
     */
    @Override
    public void onClick(View v) {
        // Pass this new event to the actual click handler:
        holder.openSearch(search, v);
    }
}
