/*
 * Loads the purchase data for a catalog page: the receipt for the page's purchase order and that
 * order's add-on and extension catalogs, packed in a Parcelable holder. As a side effect, the page
 * asset passed in is filled with its marquee assets. The result is kept in a field, so starts
 * after a completed load do not load again.
 */
package com.qualadex.android.loader;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.content.AsyncTaskLoader;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.model.BaseAsset;
import com.qualadex.android.model.CatalogPageAsset;
import com.qualadex.android.model.PurchaseOrderAsset;
import com.qualadex.android.model.PurchaseReceiptAsset;

import java.util.ArrayList;

public class CatalogPageDataLoader extends AsyncTaskLoader<CatalogPageDataLoader.CatalogPageData> {
    private CatalogPageData mCatalogPageData;
    private CatalogPageAsset mCatalogPageAsset;

    /**
     * Holds one load result; it is parcelled as receipt, add-ons, extensions, and writeToParcel
     * and the Parcel constructor must keep that order in step or restored objects are corrupted.
     */
    public static class CatalogPageData implements Parcelable {
        public static final Creator<CatalogPageData> CREATOR = new Creator<CatalogPageData>() {
            @Override
			public CatalogPageData createFromParcel(Parcel in) {
                return new CatalogPageData(in);
            }

            @Override
			public CatalogPageData[] newArray(int size) {
                return new CatalogPageData[size];
            }
        };
        /**
         * Both lists start empty, so a load with no page or no order yields empty lists rather
         * than null.
         */
        public ArrayList<PurchaseOrderAsset> addOns = new ArrayList();
        public ArrayList<PurchaseOrderAsset> extensions = new ArrayList();
        public PurchaseReceiptAsset purchaseReceiptAsset;

        public CatalogPageData() {}

        @Override
		public int describeContents() {
            return 0;
        }

        @Override
		public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(this.purchaseReceiptAsset, flags);
            dest.writeTypedList(this.addOns);
            dest.writeTypedList(this.extensions);
        }

        protected CatalogPageData(Parcel in) {
            this.purchaseReceiptAsset = (PurchaseReceiptAsset) in.readParcelable(PurchaseReceiptAsset.class.getClassLoader());
            // Lists restored from a parcel are new lists built by createTypedArrayList from
            // PurchaseOrderAsset.CREATOR.
            this.addOns = in.createTypedArrayList(PurchaseOrderAsset.CREATOR);
            this.extensions = in.createTypedArrayList(PurchaseOrderAsset.CREATOR);
        }
    }

    @Override
	protected void onStartLoading() {
        Debug.v();
        // The field is set at the end of every load, even one with empty data, so a single
        // completed load stops later starts from reloading.
        if (this.mCatalogPageData == null) {
            forceLoad();
        }
    }

    public CatalogPageDataLoader(@NonNull Context context, @Nullable CatalogPageAsset catalogPageAsset) {
        super(context);
        Debug.v();
        this.mCatalogPageAsset = catalogPageAsset;
    }

    @Override
	public CatalogPageData loadInBackground() {
        Debug.v();
        CatalogPageData catalogPageData = new CatalogPageData();
        Context context = getContext();
        Debug.v("mCatalogPageAsset: %s", (Object) this.mCatalogPageAsset);
        // A null page asset yields a holder with no receipt and empty lists.
        if (this.mCatalogPageAsset != null) {
            // Changes the asset passed to the constructor, so the caller's object gains the
            // marquee assets.
            this.mCatalogPageAsset.setMarqueeAssets(AssetHelper.loadCatalogPageMarqueeAssets(context, this.mCatalogPageAsset.getId()));
            BaseAsset purchaseOrderAsset = AssetHelper.loadPurchaseOrder(context.getContentResolver(), this.mCatalogPageAsset.getPurchaseOrderId());
            Debug.v("purchaseOrderAsset: %s", (Object) purchaseOrderAsset);
            // If the page's purchase order is not found, the receipt stays null and both lists
            // stay empty.
            if (purchaseOrderAsset != null) {
                PurchaseReceiptAsset purchaseReceiptAsset = AssetHelper.loadPurchaseReceiptCatalog(context, purchaseOrderAsset.getId(), false);
                catalogPageData.purchaseReceiptAsset = purchaseReceiptAsset;
                Debug.v("purchaseReceiptAsset: %s", (Object) purchaseReceiptAsset);
                // Add-ons and extensions come from the same query with different type strings,
                // both limited to this order's id.
                catalogPageData.addOns = AssetHelper.loadPurchaseOrderCatalogs(context, "Add On", purchaseOrderAsset.getId());
                catalogPageData.extensions = AssetHelper.loadPurchaseOrderCatalogs(context, "Extension", purchaseOrderAsset.getId());
                Debug.v("addOns: %s", catalogPageData.addOns);
                Debug.v("extensions: %s", catalogPageData.extensions);
            }
        }
        // Caching the result here is what lets onStartLoading skip later loads.
        mCatalogPageData = catalogPageData;
        return catalogPageData;
    }
}
