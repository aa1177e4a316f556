/*
 * Forwards each Play Billing purchase update, with its result and purchase list unchanged, to the
 * static SplashActivityLoader.handleBillingResult. The listener keeps no state of its own.
 */
package com.qualadex.android.loader;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

public final class PurchasesUpdateListener implements PurchasesUpdatedListener {
    @Override
    public final void onPurchasesUpdated(BillingResult billingResult, List list) {
        SplashActivityLoader.handleBillingResult(billingResult, list);
    }
}
