/*
 * Binds a topic, its base asset and a Context to a view click, calling UiHelper.onTopicClicked
 * with them and the clicked view, in the same way as AttachmentClickListener.
 */
package com.qualadex.android;

import android.content.Context;
import android.view.View;

import com.qualadex.android.model.BaseAsset;
import com.qualadex.android.model.TopicAsset;

public final class TopicClickListener
        implements View.OnClickListener {
        public final Context context;
        public final TopicAsset topic;
        public final BaseAsset baseAsset;

	/**
	 * The order context, topic, baseAsset matches the forwarded call.
	 */
	public TopicClickListener(
            final Context context, final TopicAsset topic,
			final BaseAsset baseAsset) {
		this.context = context;
		this.topic = topic;
		this.baseAsset = baseAsset;
	}

	@Override
	public final void onClick(final View view) {
            UiHelper.onTopicClicked(this.context, this.topic, this.baseAsset, view);
	}
}
