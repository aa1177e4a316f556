package com.qualadex.android.fragment;

import com.qualadex.android.Callback;

import java.util.concurrent.ExecutorService;

/**
 * Background task, run on its own executor, that refreshes the user and receipts after a purchase
 * through the fragment's static helper; the helper shuts the executor down when it is done.
 */
public final class PurchaseCompletionTask implements Runnable {
    public final BaseUpgradeFragment fragment;
    public final Callback callback;
    public final ExecutorService executor;

    public PurchaseCompletionTask(BaseUpgradeFragment fragment, Callback callback, ExecutorService executor) {
        this.fragment = fragment;
        this.callback = callback;
        this.executor = executor;
    }

    @Override
    public void run() {
        BaseUpgradeFragment.onPurchaseSyncRequested(fragment, callback, executor);
    }
}
