/*
 * Ties one taggable item to its asset holder, so a click passes both, with the clicked view, to
 * the holder type's static handleClick.
 */
package com.qualadex.android.adapter;

import android.view.View;

import com.qualadex.android.model.Taggable;

public final class TagAssetClickListener implements View.OnClickListener {
    public final TagAssetsAdapter.AssetHolder holder;
    public final Taggable taggable;

    public TagAssetClickListener(TagAssetsAdapter.AssetHolder holder, Taggable taggable) {
        this.holder = holder;
        this.taggable = taggable;
    }

    @Override
    public void onClick(View v) {
        TagAssetsAdapter.AssetHolder.handleClick(holder, taggable, v);
    }
}
