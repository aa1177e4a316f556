package com.qualadex.android.adapter;

import android.view.View;

import com.fentetec.mobile.sdk.model.Message;

/**
 * This class handles clicks in a FentetecMessageStreamAdapter.MessageViewHolder.
 */
public final class MessageViewClickListener implements View.OnClickListener {

    public final FentetecMessageStreamAdapter.MessageViewHolder holder;
    /**
     * The message object is captured at construction. A click reports it even if the holder later
     * shows another, unless a new listener is set.
     */
    public final Message message;

    /**
     * Pass in the holder and message that this click listener should use on the click event.
     * @param holder The holder that was clicked.
     * @param message The message shown by the holder.
     */
    public MessageViewClickListener(FentetecMessageStreamAdapter.MessageViewHolder holder,
                                    Message message) {
        this.holder = holder;
        this.message = message;
    }

    /**
     * Forwards the stored holder and message to MessageViewHolder.handleMessageClick.
     */
    @Override
    public void onClick(View v) {
        // Pass this new event to the actual click handler:
        FentetecMessageStreamAdapter.MessageViewHolder.handleMessageClick(holder, message, v);
    }
}
