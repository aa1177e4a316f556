package com.qualadex.android.adapter;

import android.view.View;

import com.qualadex.android.model.AttachmentAsset;

/**
 * This class handles clicks on attachments in a DeckListAdapter.AssetItemHolder.
 */
public final class AssetItemAttachmentClickListener implements View.OnClickListener {

    public final DeckListAdapter.AssetItemHolder holder;
    /**
     * Fixed at construction. A click reports this attachment even if the holder is rebound, unless
     * a new listener replaces this one.
     */
    public final AttachmentAsset attachment;

    /**
     * Pass in the holder and attachment this class needs to do its logic on the click event.
     * @param holder The holder that was clicked.
     * @param attachment The clicked attachment.
     */
    public AssetItemAttachmentClickListener(DeckListAdapter.AssetItemHolder holder,
                                            AttachmentAsset attachment) {
        this.holder = holder;
        this.attachment = attachment;
    }

    /**
     * Forwards the stored holder and attachment to handleAttachmentClick.
     */
    @Override
    public void onClick(View v) {
        // Pass this new event to the actual click handler:
        DeckListAdapter.AssetItemHolder.handleAttachmentClick(holder, attachment, v);
    }
}
