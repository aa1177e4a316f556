package com.qualadex.android.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fentetec.mobile.sdk.model.Message;

/**
 * This class handles clicks on messages of the FentetecMessageStreamAdapter.
 */
public final class MessageStreamClickListener implements View.OnClickListener {

    public final FentetecMessageStreamAdapter adapter;
    /**
     * Copied at construction and never updated. It does not follow later moves of the message
     * within the list.
     */
    public final int position;
    public final Message message;
    /**
     * All four values are fixed when the listener is made and reach handleMessageClick together. A
     * rebound item needs a new listener to report a different message.
     */
    public final RecyclerView recyclerView;

    /**
     * Pass in the values this listener passes on to the click handler.
     * @param adapter The owning FentetecMessageStreamAdapter.
     * @param position The position of the clicked message.
     * @param message The clicked message.
     * @param recyclerView The RecyclerView the message is shown in.
     */
    public MessageStreamClickListener(FentetecMessageStreamAdapter adapter, int position,
                                      Message message, RecyclerView recyclerView) {
        this.adapter = adapter;
        this.position = position;
        this.message = message;
        this.recyclerView = recyclerView;
    }

    /**
     * This passes the click logic to FentetecMessageStreamAdapter.handleMessageClick.
     * @param v The clicked View object.
     */
    @Override
    public void onClick(View v) {
        // Pass this new event to the actual click handler:
        FentetecMessageStreamAdapter.handleMessageClick(adapter, position, message, recyclerView, v);
    }
}
