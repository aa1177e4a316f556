package com.qualadex.android.fragment;

import com.qualadex.android.Callback;

/**
 * Relays the completion flag unchanged to CatalogFragment.reloadCatalogLoader for the captured
 * fragment.
 */
public final class CatalogCompletedCallback implements Callback {
    public final CatalogFragment fragment;

    public CatalogCompletedCallback(CatalogFragment fragment) {
        this.fragment = fragment;
    }

    @Override // com.qualadex.android.Callback
    public final void onCompleted(boolean z) {
        CatalogFragment.reloadCatalogLoader(fragment, z);
    }
}
