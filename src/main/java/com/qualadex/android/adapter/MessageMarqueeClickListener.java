package com.qualadex.android.adapter;

import android.view.View;

import com.fentetec.mobile.sdk.model.Message;

/**
 * This class handles clicks on messages of the WidgetMessagesMarqueeAdapter.
 * See WidgetMessagesMarqueeAdapter -> MessageHolder.
 */
public final class MessageMarqueeClickListener implements View.OnClickListener {

    public final WidgetMessagesMarqueeAdapter.MessageHolder holder;
    /**
     * The message object is captured at construction. A click reports it even if the holder later
     * shows another message, unless a new listener is set.
     */
    public final Message message;

    /**
     * Pass in the holder and message this class needs to do its logic on the click event.
     * @param holder The holder that was clicked.
     * @param message The message shown by the holder.
     */
    public MessageMarqueeClickListener(WidgetMessagesMarqueeAdapter.MessageHolder holder,
                                       Message message) {
        this.holder = holder;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        // Pass this new event to the actual click handler:
        WidgetMessagesMarqueeAdapter.MessageHolder.handleMessageClick(holder, message, v);
    }
}
