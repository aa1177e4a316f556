/*
 * Click listener that binds a fragment and a content source at construction and, on each click,
 * forwards both with the clicked view to AssetDescriptionFragment.openContentSource.
 */
package com.qualadex.android.fragment;

import android.view.View;

import com.qualadex.android.model.ContentSourceAsset;

public final class ContentSourceClickListener implements View.OnClickListener {
    public final AssetDescriptionFragment fragment;
    public final ContentSourceAsset contentSource;

    public ContentSourceClickListener(AssetDescriptionFragment fragment, ContentSourceAsset contentSource) {
        this.fragment = fragment;
        this.contentSource = contentSource;
    }

    @Override
    public final void onClick(View view) {
        AssetDescriptionFragment.openContentSource(fragment, contentSource, view);
    }
}
