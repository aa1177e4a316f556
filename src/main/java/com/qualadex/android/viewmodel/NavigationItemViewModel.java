/*
 * Loads the navigation items for the group id set through setNavigationGroupAssetId and fills in
 * each item's counts before returning the list. If the setter is never called, the id is 0.
 */
package com.qualadex.android.viewmodel;

import android.content.Context;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.model.NavigationItemAsset;

import java.util.ArrayList;

public class NavigationItemViewModel extends BaseViewModel<ArrayList<NavigationItemAsset>> {

    private int mNavigationGroupAssetId;

    @Override
    public ArrayList<NavigationItemAsset> doWork(Context appContext) {
        ArrayList<NavigationItemAsset> navigationItemAssets = AssetHelper.loadNavigationItemsByGroupIdWithOwnership(appContext,
                mNavigationGroupAssetId, null);

        // Each item is updated in place, so the returned list holds the same objects with their
        // counts set.
        for (NavigationItemAsset navigationItemAsset : navigationItemAssets) {
            AssetHelper.setNavItemCounts(appContext, navigationItemAsset);
        }

        return navigationItemAssets;
    }

    public void setNavigationGroupAssetId(int navigationGroupAssetId) {
        mNavigationGroupAssetId = navigationGroupAssetId;
    }
}
