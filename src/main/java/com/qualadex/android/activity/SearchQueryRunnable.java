/*
 * Defers setting a query: when run, it passes the captured query string to setVoiceQuery on the
 * captured search activity.
 */
package com.qualadex.android.activity;

public final class SearchQueryRunnable implements Runnable {
    public SearchQueryRunnable(SearchActivity searchActivity, String query) {
        activity = searchActivity;
        this.query = query;
    }

    @Override
    public final void run() {
        SearchActivity.setVoiceQuery(activity, query);
    }

    public final String query;

    public final SearchActivity activity;
}
