/*
 * Adapts the billing library's consume callback, passing the BillingResult and the purchase token
 * it reports straight to PurchaseHelper.onPurchaseConsumed.
 */
package com.qualadex.android;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;

public final class ConsumeResponseHandler implements ConsumeResponseListener {
    @Override
    public final void onConsumeResponse(
            final BillingResult result,
            final String purchaseToken) {
        PurchaseHelper.onPurchaseConsumed(result, purchaseToken);
    }
}
