/*
 * Sends a View click to AssetDescriptionFragment.saveRatingClicked, passing the fragment held
 * since construction and the clicked view.
 */
package com.qualadex.android.fragment;

import android.view.View;

public final class AssetDescriptionClickListener implements View.OnClickListener {
    public final AssetDescriptionFragment fragment;

    public AssetDescriptionClickListener(AssetDescriptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        AssetDescriptionFragment.saveRatingClicked(fragment, view);
    }
}
