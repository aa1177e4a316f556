package com.qualadex.android.fragment;

import android.database.ContentObserver;

import com.qualadex.android.Debug;

/**
 * Watches the user's purchase receipts for CatalogPageFragment. A change (a purchase, an
 * activation or a removal synced in) is handed to the fragment's main-thread handler, which
 * reloads the page.
 */
class CatalogPageReceiptsObserver extends ContentObserver {
    final CatalogPageFragment fragment;

    CatalogPageReceiptsObserver(final CatalogPageFragment fragment) {
        // Told on a binder thread; the refresh is posted to the fragment's handler.
        super(null);
        this.fragment = fragment;
    }

    static void runRefresh(CatalogPageReceiptsObserver handler) {
        handler.fragment.reloadCatalogPage();
    }

    @Override
    public void onChange(boolean selfChange) {
        Debug.v("selfChange: %b", selfChange);
        this.fragment.mHandler.post(new CatalogPageRefreshTask(this));
    }
}
