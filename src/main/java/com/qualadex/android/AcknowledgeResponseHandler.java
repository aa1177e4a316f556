/*
 * Adapts the billing library's acknowledgement callback to a static handler, passing the
 * BillingResult unchanged to PurchaseHelper.onPurchaseAcknowledged.
 */
package com.qualadex.android;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

public final class AcknowledgeResponseHandler
        implements AcknowledgePurchaseResponseListener {
    @Override
    public final void onAcknowledgePurchaseResponse(
            final BillingResult result) {
        PurchaseHelper.onPurchaseAcknowledged(result);
    }
}
