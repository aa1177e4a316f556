/*
 * Completion callback that relays the flag it receives unchanged, with the captured fragment, to
 * CatalogPageFragment.onCatalogPageCompleted.
 */
package com.qualadex.android.fragment;

import com.qualadex.android.Callback;

public final class CatalogPageCompletedCallback implements Callback {
    public final CatalogPageFragment fragment;

    public CatalogPageCompletedCallback(CatalogPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override // com.qualadex.android.Callback
    public final void onCompleted(boolean z) {
        CatalogPageFragment.onCatalogPageCompleted(fragment, z);
    }
}
