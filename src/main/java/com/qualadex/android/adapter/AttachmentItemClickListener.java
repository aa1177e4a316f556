/*
 * Binds one attachment to one search-result holder and, on click, hands both plus the clicked view
 * to the holder type's static handleClick.
 */
package com.qualadex.android.adapter;

import android.view.View;

import com.qualadex.android.model.AttachmentAsset;

public final class AttachmentItemClickListener implements View.OnClickListener {
    public final SearchResultsFragmentAdapter.AttachmentItemHolder holder;
    /**
     * The field is final, so a holder that shows a different attachment needs a new listener.
     */
    public final AttachmentAsset attachment;

    public AttachmentItemClickListener(SearchResultsFragmentAdapter.AttachmentItemHolder holder, AttachmentAsset attachment) {
        this.holder = holder;
        this.attachment = attachment;
    }

    @Override
    public void onClick(View v) {
        SearchResultsFragmentAdapter.AttachmentItemHolder.handleClick(holder, attachment, v);
    }
}
