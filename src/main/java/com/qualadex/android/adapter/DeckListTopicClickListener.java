package com.qualadex.android.adapter;

import android.view.View;

import com.qualadex.android.model.TopicAsset;

/**
 * This class handles clicks on topics in a DeckListAdapter.AssetItemHolder.
 */
public final class DeckListTopicClickListener implements View.OnClickListener {

    public final DeckListAdapter.AssetItemHolder holder;
    /**
     * Fixed at construction. A click reports this topic even if the holder is rebound, unless a
     * new listener replaces this one.
     */
    public final TopicAsset topic;

    /**
     * Pass in the holder and topic this class needs to do its logic on the click event.
     * @param holder The holder that was clicked.
     * @param topic The clicked topic.
     */
    public DeckListTopicClickListener(DeckListAdapter.AssetItemHolder holder,
                                      TopicAsset topic) {
        this.holder = holder;
        this.topic = topic;
    }

    /**
     * Forwards the stored holder and topic to handleTopicClick.
     */
    @Override
    public void onClick(View v) {
        // Pass this new event to the actual click handler:
        DeckListAdapter.AssetItemHolder.handleTopicClick(holder, topic, v);
    }
}
