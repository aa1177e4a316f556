/*
 * Turns an asynchronous Play Billing product-details response into a static call on
 * SplashActivityLoader$1.onTrialPeriodResult. The loader and Context are captured at construction
 * so that the handler still has them when the response arrives later. The response is passed
 * through together with them.
 */
package com.qualadex.android.loader;

import android.content.Context;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetailsResponseListener;

import java.util.List;

public final class SplashProductDetailsListener implements ProductDetailsResponseListener {
    public final SplashActivityLoader$1 loader;
    public final Context context;

    public SplashProductDetailsListener(SplashActivityLoader$1 loader, Context context) {
        this.loader = loader;
        this.context = context;
    }

    @Override
    public final void onProductDetailsResponse(BillingResult billingResult, List list) {
        SplashActivityLoader$1.onTrialPeriodResult(loader, context, billingResult, list);
    }
}
