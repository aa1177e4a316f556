/*
 * Captures a topic header layout, its position and the topic, and on click passes them with the
 * view to the layout type's static onHeaderClick.
 */
package com.qualadex.android.adapter;

import android.view.View;

import com.qualadex.android.model.TopicAsset;

public final class TopicHeaderClickListener implements View.OnClickListener {
    public final TopicAdapter.TopicHeaderLayout layout;
    public final int position;
    public final TopicAsset topic;

    public TopicHeaderClickListener(TopicAdapter.TopicHeaderLayout layout, int position, TopicAsset topic) {
        this.layout = layout;
        this.position = position;
        this.topic = topic;
    }

    @Override
    public void onClick(View v) {
        TopicAdapter.TopicHeaderLayout.onHeaderClick(layout, position, topic, v);
    }
}
