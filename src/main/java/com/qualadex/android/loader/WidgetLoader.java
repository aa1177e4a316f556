/*
 * Loads the navigation items of one navigation group for a dashboard widget. Ids returned by
 * Utils.getHiddenNavItemIdsTieredUsers are excluded, the parent item's dashboard-name bundle extra
 * is copied onto each item, and per-item counts are filled in when requested. One Data instance is
 * reused across loads. Its refreshViews is true, and its list is replaced, only when the new list
 * differs by equals from the stored one or a cancellation set mForceRefresh. A group id of zero
 * disables loading on start.
 */
package com.qualadex.android.loader;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.content.AsyncTaskLoader;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.Utils;
import com.qualadex.android.model.NavigationItemAsset;

import java.util.ArrayList;
import java.util.List;

public class WidgetLoader extends AsyncTaskLoader<WidgetLoader.Data> {

    public static class Data {
        public ArrayList<NavigationItemAsset> navigationItemAssets;
        public boolean refreshViews;
    }

    /**
     * Package-visible so that WidgetRecommendedQueueLoader can copy the bundle extra from it and
     * share the refresh logic.
     */
    NavigationItemAsset mNavigationItemAsset;
    private final int mNavigationGroupAssetId;
    private final boolean mIncludeNavItemCounts;
    /**
     * The same object is returned from every load, so consumers see updates through one reference.
     * Its list starts null and equals(null) is false, so the first load always refreshes.
     */
    Data mData;
    /** Set when a load is cancelled, since it may already have replaced the stored list. */
    volatile boolean mForceRefresh;

    public WidgetLoader(@NonNull Context context, @NonNull NavigationItemAsset navigationItemAsset, int navigationGroupAssetId, boolean includeNavItemCounts) {
        super(context);
        this.mNavigationItemAsset = navigationItemAsset;
        this.mNavigationGroupAssetId = navigationGroupAssetId;
        this.mIncludeNavItemCounts = includeNavItemCounts;
        this.mData = new Data();
    }

    @Override
    protected void onStartLoading() {
        // Zero means no group to load. WidgetRecommendedQueueLoader passes zero and overrides this
        // method.
        if ((this.mNavigationGroupAssetId != 0)) {
            forceLoad();
        }
    }

    @Override
    @Nullable
    public Data loadInBackground() {
        Context context = getContext();

        List<Integer> hiddenRestrictedContentNavItemIds = Utils.getHiddenNavItemIdsTieredUsers(context);
        ArrayList<NavigationItemAsset> navigationItemAssets = AssetHelper.loadNavigationItemsByGroupIdWithOwnership(context, this.mNavigationGroupAssetId, hiddenRestrictedContentNavItemIds);

        for (NavigationItemAsset navigationItemAssetTwo : navigationItemAssets) {
            Utils.copyDashboardNameBundleExtra(this.mNavigationItemAsset, navigationItemAssetTwo);
            if (this.mIncludeNavItemCounts) {
                AssetHelper.setNavItemCounts(context, navigationItemAssetTwo);
            }
        }

        // For example, if two loads return equal lists, the second reports refreshViews false and
        // keeps the earlier list object.
        this.mData.refreshViews = this.mForceRefresh || !navigationItemAssets.equals(this.mData.navigationItemAssets);
        // Cleared right after use, so one cancellation forces a single refresh.
        this.mForceRefresh = false;
        if (this.mData.refreshViews) {
            this.mData.navigationItemAssets = navigationItemAssets;
        }

        return this.mData;
    }

    @Override
    public void onCanceled(@Nullable Data data) {
        // Makes the next completed load report refreshViews true regardless of whether the lists
        // are equal.
        this.mForceRefresh = true;
    }

}
