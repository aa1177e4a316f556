/*
 * Forwards a View click to AssetDescriptionFragment.startSeriesFromIndex with the fragment, a raw
 * ArrayList and an int position, all fixed at construction.
 */
package com.qualadex.android.fragment;

import android.view.View;

import java.util.ArrayList;

public final class AssetDescriptionPositionClickListener implements View.OnClickListener {
    public final AssetDescriptionFragment fragment;

    /**
     * Raw type, so element types are not checked here; the constructor stores the caller's
     * reference directly.
     */
    public final ArrayList items;

    public final int position;

    public AssetDescriptionPositionClickListener(AssetDescriptionFragment fragment, ArrayList items, int position) {
        this.fragment = fragment;
        this.items = items;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        AssetDescriptionFragment.startSeriesFromIndex(fragment, items, position, view);
    }
}
