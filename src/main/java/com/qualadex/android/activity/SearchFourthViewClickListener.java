/*
 * Forwards a view click to onClearRecentSearchesClick on the captured search activity and passes
 * the clicked view through unchanged.
 */
package com.qualadex.android.activity;

import android.view.View;

public final class SearchFourthViewClickListener implements View.OnClickListener {
    public SearchFourthViewClickListener(SearchActivity searchActivity) {
        activity = searchActivity;
    }

    @Override
    public final void onClick(View view) {
        SearchActivity.onClearRecentSearchesClick(activity, view);
    }

    public final SearchActivity activity;
}
