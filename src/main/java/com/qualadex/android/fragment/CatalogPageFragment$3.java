package com.qualadex.android.fragment;

import android.database.ContentObserver;

import com.qualadex.android.Debug;

/**
 * Watches the user's purchase receipts for CatalogPageFragment. A change (a purchase, an
 * activation or a removal synced in) is handed to the fragment's main-thread handler, which
 * reloads the page.
 */
class CatalogPageFragment$3 extends ContentObserver {
    final CatalogPageFragment this$0;

    CatalogPageFragment$3(final CatalogPageFragment this$0) {
        // Told on a binder thread; the refresh is posted to the fragment's handler.
        super(null);
        this.this$0 = this$0;
    }

    static void runRefresh(CatalogPageFragment$3 handler) {
        handler.this$0.reloadCatalogPage();
    }

    @Override
    public void onChange(boolean selfChange) {
        Debug.v("selfChange: %b", selfChange);
        this.this$0.mHandler.post(new CatalogPageRefreshTask(this));
    }
}
