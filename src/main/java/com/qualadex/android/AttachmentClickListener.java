/*
 * Binds an attachment, its owning base asset and a Context to a view click, so that each click
 * calls UiHelper.onAttachmentClicked with all three plus the clicked view.
 */
package com.qualadex.android;

import android.content.Context;
import android.view.View;

import com.qualadex.android.model.AttachmentAsset;
import com.qualadex.android.model.BaseAsset;

public final class AttachmentClickListener
        implements View.OnClickListener {
        /**
         * Set once at construction; being final, each listener instance forwards the same
         * attachment on every click.
         */
        public final AttachmentAsset attachment;
	public final Context context;
	public final BaseAsset baseAsset;

	public AttachmentClickListener(
            final Context context, final AttachmentAsset attachment,
			final BaseAsset baseAsset) {
		this.context = context;
		this.attachment = attachment;
		this.baseAsset = baseAsset;
	}

	@Override
	public final void onClick(final View view) {
            UiHelper.onAttachmentClicked(this.context, this.attachment, this.baseAsset, view);
	}
}
