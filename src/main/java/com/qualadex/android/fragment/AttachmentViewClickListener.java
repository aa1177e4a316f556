/*
 * Click listener that passes the fragment and attachment captured at construction, plus the
 * clicked view, to AssetDescriptionFragment.onAttachmentViewClick, which handles the click.
 */
package com.qualadex.android.fragment;

import android.view.View;

import com.qualadex.android.model.AttachmentAsset;

public final class AttachmentViewClickListener implements View.OnClickListener {
    public final AssetDescriptionFragment fragment;
    public final AttachmentAsset attachment;

    public AttachmentViewClickListener(AssetDescriptionFragment fragment, AttachmentAsset attachment) {
        this.fragment = fragment;
        this.attachment = attachment;
    }

    @Override
    public final void onClick(View view) {
        AssetDescriptionFragment.onAttachmentViewClick(fragment, attachment, view);
    }
}
