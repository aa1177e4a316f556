/*
 * Forwards a click on a topic rating layout to that layout type's static onRatingClick, with the
 * captured layout and the clicked view.
 */
package com.qualadex.android.adapter;

import android.view.View;

public final class TopicRatingClickListener implements View.OnClickListener {
    public final TopicAdapter.TopicRatingLayout layout;

    public TopicRatingClickListener(TopicAdapter.TopicRatingLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        TopicAdapter.TopicRatingLayout.onRatingClick(layout, v);
    }
}
