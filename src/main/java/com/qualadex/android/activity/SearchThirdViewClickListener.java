/*
 * Forwards a view click to onSuggestTopicClick on the captured search activity and passes the
 * clicked view through unchanged.
 */
package com.qualadex.android.activity;

import android.view.View;

public final class SearchThirdViewClickListener implements View.OnClickListener {
    public SearchThirdViewClickListener(SearchActivity searchActivity) {
        activity = searchActivity;
    }

    @Override
    public final void onClick(View view) {
        SearchActivity.onSuggestTopicClick(activity, view);
    }

    public final SearchActivity activity;
}
