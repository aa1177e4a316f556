/*
 * Click listener that hands the clicked view, together with the fragment and attachment captured
 * at construction, to AssetDescriptionFragment.onAttachmentActionClick, which handles the click.
 */
package com.qualadex.android.fragment;

import android.view.View;

import com.qualadex.android.model.AttachmentAsset;

public final class AttachmentActionClickListener implements View.OnClickListener {
    public final AssetDescriptionFragment fragment;
    public final AttachmentAsset attachment;

    public AttachmentActionClickListener(AssetDescriptionFragment fragment, AttachmentAsset attachment) {
        this.fragment = fragment;
        this.attachment = attachment;
    }

    @Override
    public final void onClick(View view) {
        AssetDescriptionFragment.onAttachmentActionClick(fragment, attachment, view);
    }
}
