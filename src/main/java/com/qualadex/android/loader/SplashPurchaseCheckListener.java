/*
 * Carries an asynchronous Play Billing purchases query back to
 * SplashActivityLoader$1.onSubscriptionPurchasesResult. The loader, Context and BillingClient are
 * captured at construction and passed along with the billing result and purchase list, so the
 * static handler works with the same client that issued the query. It differs from
 * SplashPurchaseRestoreListener only in the handler it calls.
 */
package com.qualadex.android.loader;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.List;

public final class SplashPurchaseCheckListener implements PurchasesResponseListener {
    public final SplashActivityLoader$1 loader;
    public final Context context;
    public final BillingClient billingClient;

    public SplashPurchaseCheckListener(SplashActivityLoader$1 loader, Context context, BillingClient billingClient) {
        this.loader = loader;
        this.context = context;
        this.billingClient = billingClient;
    }

    @Override
    public final void onQueryPurchasesResponse(BillingResult billingResult, List list) {
        SplashActivityLoader$1.onSubscriptionPurchasesResult(loader, context, billingClient, billingResult, list);
    }
}
