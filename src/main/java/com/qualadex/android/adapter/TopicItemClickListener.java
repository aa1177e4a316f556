/*
 * Ties one topic to its search-result holder, so a click passes both, with the clicked view, to
 * the holder type's static handleClick.
 */
package com.qualadex.android.adapter;

import android.view.View;

import com.qualadex.android.model.TopicAsset;

public final class TopicItemClickListener implements View.OnClickListener {
    public final SearchResultsFragmentAdapter.TopicItemHolder holder;
    public final TopicAsset topic;

    public TopicItemClickListener(SearchResultsFragmentAdapter.TopicItemHolder holder, TopicAsset topic) {
        this.holder = holder;
        this.topic = topic;
    }

    @Override
    public void onClick(View view) {
        SearchResultsFragmentAdapter.TopicItemHolder.handleClick(holder, topic, view);
    }
}
