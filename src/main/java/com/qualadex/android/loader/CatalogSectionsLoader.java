/*
 * Assembles the catalog sections for the current purchase on a loader thread. loadInBackground
 * loads the active user and the purchase data's catalog asset. It puts a recommended section first
 * when the user has recommended pages, then adds each stored section of that catalog that has at
 * least one page for the user. The result is kept in mItems, so onStartLoading forces a load only
 * until one finishes.
 */
package com.qualadex.android.loader;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.loader.content.AsyncTaskLoader;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.PurchaseOrderHelper;
import com.qualadex.android.R;
import com.qualadex.android.UserHelper;
import com.qualadex.android.model.BaseAsset;
import com.qualadex.android.model.CatalogPageAsset;
import com.qualadex.android.model.CatalogSectionAsset;
import com.qualadex.android.model.UserAsset;

import java.util.ArrayList;

public class CatalogSectionsLoader extends AsyncTaskLoader<ArrayList<CatalogSectionAsset>> {
	
	/**
	 * Result of the last finished load; null until then, and an empty list still counts as a
	 * result.
	 */
	private ArrayList<CatalogSectionAsset> mItems;
	
	public CatalogSectionsLoader(@NonNull Context context) {
	    super(context);
	    Debug.v();
	}
	
	@NonNull
	@Override
	public ArrayList<CatalogSectionAsset> loadInBackground() {
		Debug.v();

		Context context = getContext();
		ArrayList<CatalogSectionAsset> items = new ArrayList<>();
		UserAsset userAsset = AssetHelper.loadUser(context, UserHelper.getActiveUser(context));

		// Without an active user or a catalog asset nothing is added, and an empty list is
		// returned and cached.
		if (userAsset != null) {
			BaseAsset catalogAsset = PurchaseOrderHelper.getInstance(context)
				.getPurchaseData()
				.catalogAsset;

			Debug.v("catalogAsset: %s", catalogAsset);

			if (catalogAsset != null) {
				Debug.v("Loading recommended pages");

				// Find and add section that houses all recommendations

				ArrayList<CatalogPageAsset> recommendedCatalogPageAssets
						= AssetHelper.loadCatalogPageRecommendedAssets(context, catalogAsset.getId(), userAsset.getId());

				if (recommendedCatalogPageAssets.size() > 0) {
					// Built in memory rather than loaded, with only a title and pages set; adding
					// it before the loop keeps it at the top.
					CatalogSectionAsset recommendedCatalogSectionAsset = new CatalogSectionAsset();
					recommendedCatalogSectionAsset.setTitle(context.getString(R.string.catalog_recommended_addon));
					recommendedCatalogSectionAsset.setCatalogPageAssets(recommendedCatalogPageAssets);
					items.add(recommendedCatalogSectionAsset);
				}

				// Find and add section that houses all CatalogPageAssets found in this CatalogAsset

				Debug.v("Load sections");

				ArrayList<CatalogSectionAsset> catalogSectionAssets
						= AssetHelper.loadCatalogSectionAssets(context, catalogAsset.getId());

				for (CatalogSectionAsset catalogSectionAsset : catalogSectionAssets) {
					Debug.v("catalogSectionAsset: %s", catalogSectionAsset);

					// Save list of CatalogPageAssets if any exist
					ArrayList<CatalogPageAsset> catalogPageAssets
							= AssetHelper.loadCatalogPageAssets(context, catalogSectionAsset.getId(), userAsset.getId());
					int catalogPageAssetsCount = catalogPageAssets.size();
					Debug.v("size: %d", catalogPageAssetsCount);
					// Sections without pages are skipped: for three sections holding 2, 0 and 5
					// pages, two are added in their loaded order.
					if (catalogPageAssetsCount > 0) {
						catalogSectionAsset.setCatalogPageAssets(catalogPageAssets);
						items.add(catalogSectionAsset);
					}
				}

			}
		}
		
		Debug.v("items: %s", items);
		
		// Cache and return
		mItems = items;
		return items;
	}
	
	@Override
	protected void onStartLoading() {
		// Starts a load only when nothing is cached; once a result exists, restarting does not
		// reload.
		if (mItems == null) {
			forceLoad();
		}
	}
}
