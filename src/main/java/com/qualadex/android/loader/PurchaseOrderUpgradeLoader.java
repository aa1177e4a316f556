package com.qualadex.android.loader;

import android.content.ContentResolver;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.loader.content.AsyncTaskLoader;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.model.PurchaseOrderAsset;

import java.util.ArrayList;

/**
 * Loads the store purchase orders of a type (e.g. "Subscription", "Tiered Pricing") that the user
 * can upgrade to: those above the highest one the user owns, not owned. Every start reloads them.
 */
public class PurchaseOrderUpgradeLoader extends AsyncTaskLoader<ArrayList<PurchaseOrderAsset>> {

    private final String mTypeName;

    public PurchaseOrderUpgradeLoader(@NonNull Context context, @NonNull String typeName) {
        super(context);

        mTypeName = typeName;

        Debug.v("typeName: %s", typeName);
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }

    @Override
    public ArrayList<PurchaseOrderAsset> loadInBackground() {
        ContentResolver resolver = getContext().getContentResolver();

        PurchaseOrderAsset highestOwned = AssetHelper.loadPurchaseOrderHighestOwned(resolver, null, mTypeName);
        ArrayList<PurchaseOrderAsset> purchaseOrderAssets = AssetHelper.loadPurchaseOrdersAvailable(resolver, null, mTypeName, highestOwned, true,
                false);

        Debug.v("highestOwned: %s, purchaseOrders: %d", highestOwned, purchaseOrderAssets.size());

        return purchaseOrderAssets;
    }
}
