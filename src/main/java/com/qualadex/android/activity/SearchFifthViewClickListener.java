/*
 * Forwards a view click to onUpgradeBannerClick on the captured search activity and passes the
 * clicked view through unchanged.
 */
package com.qualadex.android.activity;

import android.view.View;

public final class SearchFifthViewClickListener implements View.OnClickListener {
    public SearchFifthViewClickListener(SearchActivity searchActivity) {
        activity = searchActivity;
    }

    @Override
    public final void onClick(View view) {
        SearchActivity.onUpgradeBannerClick(activity, view);
    }

    public final SearchActivity activity;
}
