/*
 * Forwards a View click to AssetDescriptionFragment.resetSeriesAttachments with the fragment and
 * the list stored at construction.
 */
package com.qualadex.android.fragment;

import android.view.View;

import java.util.ArrayList;

public final class AssetDescriptionSelectionClickListener implements View.OnClickListener {
    public final AssetDescriptionFragment fragment;

    /**
     * The constructor keeps the caller's list reference, so changes made to that list later are
     * visible when the click arrives.
     */
    public final ArrayList items;

    public AssetDescriptionSelectionClickListener(AssetDescriptionFragment fragment, ArrayList items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public final void onClick(View view) {
        AssetDescriptionFragment.resetSeriesAttachments(fragment, items, view);
    }
}
