/*
 * Forwards a view click to onVoiceIconClick on the captured search activity and passes the clicked
 * view through unchanged.
 */
package com.qualadex.android.activity;

import android.view.View;

public final class SearchViewClickListener implements View.OnClickListener {
    public SearchViewClickListener(SearchActivity searchActivity) {
        activity = searchActivity;
    }

    @Override
    public final void onClick(View view) {
        SearchActivity.onVoiceIconClick(activity, view);
    }

    public final SearchActivity activity;
}
