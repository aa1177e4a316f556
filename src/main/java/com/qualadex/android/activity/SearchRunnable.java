/*
 * When run, calls trackCompletedSearch on the captured search activity and carries no other state.
 */
package com.qualadex.android.activity;

public final class SearchRunnable implements Runnable {
    public SearchRunnable(SearchActivity searchActivity) {
        activity = searchActivity;
    }

    @Override
    public final void run() {
        SearchActivity.trackCompletedSearch(activity);
    }

    public final SearchActivity activity;
}
