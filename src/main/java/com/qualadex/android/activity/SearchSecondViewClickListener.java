/*
 * Forwards a view click to onSuggestionClick on the captured search activity and passes the
 * clicked view through unchanged.
 */
package com.qualadex.android.activity;

import android.view.View;

public final class SearchSecondViewClickListener implements View.OnClickListener {
    public SearchSecondViewClickListener(SearchActivity searchActivity) {
        activity = searchActivity;
    }

    @Override
    public final void onClick(View view) {
        SearchActivity.onSuggestionClick(activity, view);
    }

    public final SearchActivity activity;
}
