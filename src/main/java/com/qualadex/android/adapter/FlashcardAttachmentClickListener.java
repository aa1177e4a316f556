/*
 * Carries the flashcard adapter and one attachment so that a click reaches the adapter's static
 * onAttachmentClick with both of them and the clicked view as the last argument.
 */
package com.qualadex.android.adapter;

import android.view.View;

import com.qualadex.android.model.AttachmentAsset;

public final class FlashcardAttachmentClickListener implements View.OnClickListener {
    public final FlashcardAdapter adapter;
    public final AttachmentAsset attachment;

    public FlashcardAttachmentClickListener(FlashcardAdapter adapter, AttachmentAsset attachment) {
        this.adapter = adapter;
        this.attachment = attachment;
    }

    @Override
    public void onClick(View view) {
        FlashcardAdapter.onAttachmentClick(adapter, attachment, view);
    }
}
