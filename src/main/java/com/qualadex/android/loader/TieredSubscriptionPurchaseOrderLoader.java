/*
 * Loads the purchase orders for a tiered subscription on a background thread. Since onStartLoading
 * calls forceLoad on every start and nothing is cached, each start repeats the load.
 */
package com.qualadex.android.loader;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.loader.content.AsyncTaskLoader;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.model.PurchaseOrderAsset;

import java.util.ArrayList;

public class TieredSubscriptionPurchaseOrderLoader extends AsyncTaskLoader<ArrayList<PurchaseOrderAsset>> {
    public TieredSubscriptionPurchaseOrderLoader(@NonNull Context context) {
        super(context);

        Debug.v();
    }

    @Override
    protected void onStartLoading() {
        Debug.v();

        forceLoad();
    }

    @Override
    public ArrayList<PurchaseOrderAsset> loadInBackground() {
        Debug.v();

        final Context context = getContext();
        final ArrayList<PurchaseOrderAsset> purchaseOrderAssets = AssetHelper.loadPurchaseOrdersForTieredSubscription(context);

        // size() is called on the result, so the helper must return a non-null list.
        Debug.v("size: %d", purchaseOrderAssets.size());

        return purchaseOrderAssets;
    }
}
