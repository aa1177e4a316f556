/*
 * On each view click, passes the asset description and the Context captured at construction,
 * followed by the clicked view, to UiHelper.onAssetDescriptionClicked.
 */
package com.qualadex.android;

import android.content.Context;
import android.view.View;

import com.qualadex.android.model.AssetDescription;

public final class UiAssetClickListener implements View.OnClickListener {
	public final AssetDescription asset;
	public final Context context;

	/**
	 * The asset comes before the Context here, the reverse of TopicClickListener and
	 * AttachmentClickListener.
	 */
	public UiAssetClickListener(final AssetDescription asset, final Context context) {
		this.asset = asset;
		this.context = context;
	}

	@Override
	public final void onClick(final View view) {
		UiHelper.onAssetDescriptionClicked(this.asset, this.context, view);
	}
}
