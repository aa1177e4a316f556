/*
 * Runnable that, when run, calls CatalogPageReceiptsObserver.runRefresh with the observer given at
 * construction.
 */
package com.qualadex.android.fragment;

public final class CatalogPageRefreshTask implements Runnable {
    public final CatalogPageReceiptsObserver handler;

    public CatalogPageRefreshTask(CatalogPageReceiptsObserver handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        CatalogPageReceiptsObserver.runRefresh(handler);
    }
}
