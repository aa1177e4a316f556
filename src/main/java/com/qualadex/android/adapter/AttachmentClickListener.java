package com.qualadex.android.adapter;

import android.view.View;

/**
 * This class handles clicks on items of the AttachmentsAdapter.
 * See AttachmentsAdapter -> AttachmentHolder.
 */
public final class AttachmentClickListener implements View.OnClickListener {

    /**
     * Both references are fixed at construction, so every click on this listener reports the same
     * adapter and holder.
     */
    public final AttachmentsAdapter adapter;
    public final AttachmentsAdapter.AttachmentHolder holder;

    /**
     * Pass in the adapter and holder that this class should use on the click event.
     * @param adapter The adapter the holder belongs to.
     * @param holder The holder that was clicked.
     */
    public AttachmentClickListener(AttachmentsAdapter adapter, AttachmentsAdapter.AttachmentHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    /**
     * All click logic lives in AttachmentsAdapter.handleItemClick, which receives the stored
     * adapter and holder plus the clicked view.
     */
    @Override
    public void onClick(View v) {
        // Pass this new event to the actual click handler:
        AttachmentsAdapter.handleItemClick(adapter, holder, v);
    }
}
