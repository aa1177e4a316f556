package com.qualadex.android.fragment;

/**
 * Runs the refresh directly on whichever thread executes this task.
 */
public final class CatalogPageRefreshTask implements Runnable {
    public final CatalogPageFragment$3 handler;

    public CatalogPageRefreshTask(CatalogPageFragment$3 handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        CatalogPageFragment$3.runRefresh(handler);
    }
}
